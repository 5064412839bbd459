package fr.norvodor.cpcframework.cpcpowermgmt.cone.manufacturers;

import android.content.Context;

import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmtBase;
import fr.norvodor.cpcframework.hdkcone.ExpansionPort;

/**
 * The {@code Agrident} class handles peripherals powering for Agrident manufacturer and CONE
 * back-office
 */
public class Agrident {

    /**
     * Cached result of the last setPower call in this process. getPower returns it as is, since no
     * pin is read back. It starts false, so a fresh process reports off whatever the hardware
     * state.
     */
    protected static boolean sPowerState = false;

    // --=<>=--------------------------------------------------------------------------------------

    /**
     * Power on/off a device connected to the CONE
     *
     * @param context        Application context
     * @param interfaceValue Interface on which the peripheral is connected
     * @param modelValue     Peripheral model
     * @param power          If true, power on, power off otherwise
     */
    public static void setPower(Context context, PowerMgmt.Interfaces interfaceValue,
                                PowerMgmt.Models modelValue, boolean power) {
        // The model is never checked; it is only passed on to invalidParams. Any model is powered
        // on ExpansionPort, and the cast fails for a non-CONE interface.
        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.InterfacesCone interfaceNumber =
                (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.InterfacesCone) interfaceValue;

        switch (interfaceNumber) {
            case ExpansionPort:
                // GPIO 3 and GPIO 1 are always set together to the same level, and the flag
                // changes only after both requests.
                ExpansionPort.sendIntentGpio3(context, power);
                ExpansionPort.sendIntentGpio1(context, power);
                sPowerState = power;
                break;

            default:
                PowerMgmtBase.invalidParams(null, null, modelValue, interfaceValue);
                break;
        }
    }

    // --=<>=--------------------------------------------------------------------------------------

    /**
     * Return the power state of a device connected to the CONE
     *
     * @param interfaceValue Interface on which the peripheral is connected
     * @param modelValue     Peripheral model
     * @return True if powered, false otherwise
     */
    public static boolean getPower(PowerMgmt.Interfaces interfaceValue, PowerMgmt.Models
            modelValue) {
        boolean state = false;

        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.InterfacesCone interfaceNumber =
                (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.InterfacesCone) interfaceValue;

        switch (interfaceNumber) {
            case ExpansionPort:
                // Returns the cached flag, not a hardware reading.
                state = sPowerState;
                break;

            default:
                PowerMgmtBase.invalidParams(null, null, modelValue, interfaceValue);
                break;
        }

        return state;
    }
}

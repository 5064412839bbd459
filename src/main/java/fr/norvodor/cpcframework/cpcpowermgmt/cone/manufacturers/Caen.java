package fr.norvodor.cpcframework.cpcpowermgmt.cone.manufacturers;

import android.content.Context;

import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmtBase;
import fr.norvodor.cpcframework.hdkcone.ExpansionPort;

/**
 * The {@code Caen} class handles peripherals powering for CAEN manufacturer and CONE back-office
 */
public class Caen {
    /**
     * Cached result of the last setPower call. getPower returns it as is, and it starts false.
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
        // The model is never checked and only goes to invalidParams. The cast fails for a non-CONE
        // interface.
        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.InterfacesCone interfaceNumber =
                (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.InterfacesCone) interfaceValue;

        switch (interfaceNumber) {
            case ExpansionPort:
                // GPIO 2, 3 and 4 are always set together to the same level, and the flag changes
                // only after all three requests.
                ExpansionPort.sendIntentGpio2(context, power);
                ExpansionPort.sendIntentGpio3(context, power);
                ExpansionPort.sendIntentGpio4(context, power);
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
                // Cached value, not read from the pins.
                state = sPowerState;
                break;

            default:
                PowerMgmtBase.invalidParams(null, null, modelValue, interfaceValue);
                break;
        }

        return state;
    }
}

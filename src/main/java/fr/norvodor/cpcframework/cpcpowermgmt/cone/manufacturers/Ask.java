package fr.norvodor.cpcframework.cpcpowermgmt.cone.manufacturers;

import android.content.Context;

import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmtBase;
import fr.norvodor.cpcframework.cpcpowermgmt.cone.utils.PowerUtils;

/**
 * The {@code Ask} class handles peripherals powering for ASK manufacturer and CONE back-office
 */
public class Ask {

    /**
     * Cached result of the last setPower call. getPower returns it without reading hardware, and
     * it starts false.
     */
    private static boolean sPowerState = false;

    // --=<>=--------------------------------------------------------------------------------------

    /**
     * Power on/off a device connected to the CONE
     *
     * @param context        Application context
     * @param listener       PowerUtils listener
     * @param interfaceValue Interface on which the peripheral is connected
     * @param modelValue     Peripheral model
     * @param power          If true, power on, power off otherwise
     */
    public static void setPower(Context context, PowerUtils.PowerUtilsNotifier listener, PowerMgmt
            .Interfaces interfaceValue, PowerMgmt.Models modelValue, boolean power) {
        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.InterfacesCone interfaceNumber =
                (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.InterfacesCone) interfaceValue;

        // The model is not checked, so any model on ExpansionPort drives the ASK line. Other
        // interfaces reach the empty default, where nothing is switched, reported or cached.
        switch (interfaceNumber) {
            case ExpansionPort:
                PowerUtils helper = PowerUtils.get(context, listener);
                helper.powerGpio(PowerUtils.Gpio.ASK, power);
                // Set right after the request, so it records what was asked rather than a
                // confirmed result.
                sPowerState = power;
                break;
            default:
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

        // Unlike setPower, an unknown interface here goes through invalidParams, and false is
        // returned.
        switch (interfaceNumber) {
            case ExpansionPort:
                state = sPowerState;
                break;
            default:
                PowerMgmtBase.invalidParams(null, null, modelValue, interfaceValue);
                break;
        }

        return state;
    }

}

/*
 * Switches and reads three outputs of the CONE expansion port for the built-in device. The model
 * picks the line (None uses GPIO 3, Led1 GPIO 1, Led2 GPIO 2), and ExpansionPort is the only
 * interface accepted. setPower sends the request as an ExpansionPort intent and records the
 * requested level in a static flag for that line. getPower reads the pin back from the hardware
 * and does not use those flags. Any other model or interface goes to PowerMgmtBase.invalidParams,
 * and getPower then returns false.
 */
package fr.norvodor.cpcframework.cpcpowermgmt.cone.manufacturers;

import android.content.Context;

import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmtBase;
import fr.norvodor.cpcframework.hdkcone.ExpansionPort;

/**
 * The {@code BuiltIn} class handles peripherals powering for BuiltIn device and CONE back-office
 */
public class BuiltIn {

    /**
     * Last level requested by setPower for Led1 on GPIO 1. getPower does not read this flag; it
     * reads the pin instead.
     */
    private static boolean sLed1PowerState = false;
    /**
     * Last level requested by setPower for Led2 on GPIO 2.
     */
    private static boolean sLed2PowerState = false;
    /**
     * Last level requested by setPower for the None model on GPIO 3.
     */
    private static boolean sExpansionPortPowerState = false;

    // --=<>=--------------------------------------------------------------------------------------

    /**
     * Power on/off a device connected to the CONE
     *
     * @param context        Application context
     * @param interfaceValue Interface on which the peripheral is connected
     * @param modelValue     Peripheral model
     * @param power          If true, power on, power off otherwise
     */
    public static void setPower(Context context, PowerMgmt.Interfaces interfaceValue, PowerMgmt
            .Models modelValue, boolean power) {
        // These casts throw ClassCastException for values that are not CONE enums, and a null
        // model makes the switch below throw NullPointerException.
        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.InterfacesCone interfaceNumber =
                (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.InterfacesCone) interfaceValue;
        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ModelsCone model =
                (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ModelsCone) modelValue;

        // The outer switch picks the line by model and the inner switch accepts only
        // ExpansionPort. Each flag is set only after its intent call returns, so an exception
        // there keeps the old value.
        switch (model) {
            case None:
                switch (interfaceNumber) {
                    case ExpansionPort:
                        // The requested level is sent as is, and getPower counts PIN_UP as on.
                        ExpansionPort.sendIntentGpio3(context, power);
                        sExpansionPortPowerState = power;
                        break;

                    default:
                        PowerMgmtBase.invalidParams(null, null, modelValue, interfaceValue);
                        break;
                }

                break;

            case Led1:
                switch (interfaceNumber) {
                    case ExpansionPort:
                        ExpansionPort.sendIntentGpio1(context, power);
                        sLed1PowerState = power;
                        break;

                    default:
                        PowerMgmtBase.invalidParams(null, null, modelValue, interfaceValue);
                        break;
                }

                break;

            case Led2:
                switch (interfaceNumber) {
                    case ExpansionPort:
                        ExpansionPort.sendIntentGpio2(context, power);
                        sLed2PowerState = power;
                        break;

                    default:
                        PowerMgmtBase.invalidParams(null, null, modelValue, interfaceValue);
                        break;
                }

                break;

            // Any model other than None, Led1 or Led2 changes no pin and no flag.
            default:
                PowerMgmtBase.invalidParams(null, null, modelValue, interfaceValue);
                break;
        }
    }

    // --=<>=--------------------------------------------------------------------------------------

    /**
     * Return the power state of a device connected to the CONE
     *
     * @param context        Application context
     * @param interfaceValue Interface on which the peripheral is connected
     * @param modelValue     Peripheral model
     * @return True if powered, false otherwise
     */
    public static boolean getPower(Context context, PowerMgmt.Interfaces interfaceValue,
                                   PowerMgmt.Models modelValue) {
        // This stays false when invalidParams is reached, so an unsupported pair reads the same as
        // a line that is off.
        boolean state = false;

        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.InterfacesCone interfaceNumber =
                (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.InterfacesCone) interfaceValue;
        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ModelsCone model =
                (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ModelsCone) modelValue;

        switch (model) {
            case None:
                switch (interfaceNumber) {
                    case ExpansionPort:
                        // Only a reading of exactly PIN_UP counts as on; any other value is
                        // reported as off.
                        state = (ExpansionPort.getPinState(context, ExpansionPort.EXTERNAL_GPIO_3)
                                == ExpansionPort.PIN_UP);
                        break;

                    default:
                        PowerMgmtBase.invalidParams(null, null, modelValue, interfaceValue);
                        break;
                }

                break;

            case Led1:
                switch (interfaceNumber) {
                    case ExpansionPort:
                        // Same test as for GPIO 3, here on EXTERNAL_GPIO_1, the line that
                        // sendIntentGpio1 drives for Led1.
                        state = (ExpansionPort.getPinState(context, ExpansionPort.EXTERNAL_GPIO_1)
                                == ExpansionPort.PIN_UP);
                        break;

                    default:
                        PowerMgmtBase.invalidParams(null, null, modelValue, interfaceValue);
                        break;
                }

                break;

            case Led2:
                switch (interfaceNumber) {
                    case ExpansionPort:
                        // Led2 reads EXTERNAL_GPIO_2, the line that setPower drives with
                        // sendIntentGpio2.
                        state = (ExpansionPort.getPinState(context, ExpansionPort.EXTERNAL_GPIO_2)
                                == ExpansionPort.PIN_UP);
                        break;

                    default:
                        PowerMgmtBase.invalidParams(null, null, modelValue, interfaceValue);
                        break;
                }

                break;

            default:
                PowerMgmtBase.invalidParams(null, null, modelValue, interfaceValue);
                break;
        }

        // Returns the pin comparison, or false for any pair rejected above.
        return state;
    }
}

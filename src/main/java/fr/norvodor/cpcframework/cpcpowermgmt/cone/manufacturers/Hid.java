package fr.norvodor.cpcframework.cpcpowermgmt.cone.manufacturers;

import android.content.Context;

import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmtBase;
import fr.norvodor.cpcframework.cpcpowermgmt.cone.utils.PowerUtils;
import fr.norvodor.cpcframework.hdkcone.ExpansionPort;

/**
 * The {@code Hid} class handles peripherals powering for HID manufacturer and CONE back-office
 */
public class Hid {

    /**
     * Cached result of the last setPower call. getPower returns it without reading hardware, and
     * it starts false.
     */
    protected static boolean sPowerState = false;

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
        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ModelsCone model =
                (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ModelsCone) modelValue;

        // Lfx10, MultiIso and IClassProx are all powered the same way, through the ICLASS helper
        // line or the expansion port.
        switch (model) {
            case Lfx10:
            case MultiIso:
            case IClassProx:
                switch (interfaceNumber) {
                    case UsbGpioPort:
                        PowerUtils.disableUsbDialog(context);

                        PowerUtils helper = PowerUtils.get(context, listener);
                        helper.powerGpio(PowerUtils.Gpio.ICLASS, power);

                        // Set right after the request, so it records what was asked rather than a
                        // confirmed result.
                        sPowerState = power;
                        break;

                    case ExpansionPort:
                        // GPIO 1 gets the inverse of power and GPIO 3 gets power itself. Powering
                        // on sets GPIO 1 low and GPIO 3 high, and both always change together
                        // here.
                        ExpansionPort.sendIntentGpio1(context, !power);
                        ExpansionPort.sendIntentGpio3(context, power);
                        sPowerState = power;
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
        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ModelsCone model =
                (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ModelsCone) modelValue;

        // Only Lfx10, MultiIso and IClassProx on ExpansionPort are answered. Other models and
        // UsbGpioPort go to invalidParams and return false, even where setPower accepts them.
        switch (model) {
            case Lfx10:
            case MultiIso:
            case IClassProx:
                switch (interfaceNumber) {
                    case ExpansionPort:
                        // The cached flag reflects whichever interface last set it, including
                        // UsbGpioPort.
                        state = sPowerState;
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

        return state;
    }
}

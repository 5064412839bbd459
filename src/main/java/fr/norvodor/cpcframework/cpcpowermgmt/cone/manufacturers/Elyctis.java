package fr.norvodor.cpcframework.cpcpowermgmt.cone.manufacturers;

import android.content.Context;

import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmtBase;
import fr.norvodor.cpcframework.cpcpowermgmt.cone.utils.PowerUtils;
import fr.norvodor.cpcframework.hdkcone.UsbGpioExpansionPort;

/**
 * The {@code Elyctis} class handles peripherals powering for Elyctis manufacturer and CONE
 * back-office
 */
public class Elyctis {

    /**
     * Written by both interface paths, but getPower reads the pin, so this flag is not what
     * callers get back.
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
    public static void setPower(Context context, PowerUtils.PowerUtilsNotifier listener, PowerMgmt.Interfaces
            interfaceValue, PowerMgmt.Models modelValue, boolean power) {
        // The casts fail for non-CONE values. A null model or interface makes the switch throw
        // NullPointerException.
        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.InterfacesCone interfaceNumber =
                (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.InterfacesCone) interfaceValue;
        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ModelsCone model =
                (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ModelsCone) modelValue;

        switch (model) {
            case Lf214:
                switch (interfaceNumber) {
                    case UsbGpioPort:
                        // The dialog is disabled before the helper is fetched and the RFID line
                        // driven, the same order as every UsbGpioPort path in these classes.
                        PowerUtils.disableUsbDialog(context);

                        PowerUtils helper = PowerUtils.get(context, listener);
                        helper.powerGpio(PowerUtils.Gpio.RFID, power);

                        sPowerState = power;
                        break;
                    case ExpansionPort:
                        // The line is active low, so power is inverted: true drives USB GPIO 2
                        // low. getPower applies the inverse when it reads pin 2.
                        UsbGpioExpansionPort.sendIntentUsbGpio2(context, !power);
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
     * @param context        Application context
     * @param interfaceValue Interface on which the peripheral is connected
     * @param modelValue     Peripheral model
     * @return True if powered, false otherwise
     */
    public static boolean getPower(Context context, PowerMgmt.Interfaces interfaceValue,
                                   PowerMgmt.Models modelValue) {
        // Stays false when the model or interface is rejected.
        boolean state = false;

        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.InterfacesCone interfaceNumber =
                (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.InterfacesCone) interfaceValue;
        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ModelsCone model =
                (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ModelsCone) modelValue;

        switch (model) {
            case Lf214:
                switch (interfaceNumber) {
                    case UsbGpioPort:
                    // Both interfaces are answered by one read of pin 2, whichever path powered
                    // the reader.
                    case ExpansionPort:
                        // Pin is active low: a low level means powered.
                        state = !UsbGpioExpansionPort.getPinState(context,
                                UsbGpioExpansionPort.GPIO_2);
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

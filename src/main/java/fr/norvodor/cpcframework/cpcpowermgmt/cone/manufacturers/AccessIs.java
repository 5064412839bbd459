package fr.norvodor.cpcframework.cpcpowermgmt.cone.manufacturers;

import android.content.Context;
import android.hardware.usb.UsbManager;

import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmtBase;
import fr.norvodor.cpcframework.cpcpowermgmt.cone.utils.PowerUtils;
import fr.norvodor.cpcframework.hdkcone.UsbGpioExpansionPort;

/**
 * The {@code AccessIs} class handles peripherals powering for AccessIS manufacturer and CONE
 * back-office
 */
public class AccessIs {

    /**
     * Cached result of the last setPower call in this process. It starts false and is never read
     * back from hardware. getPower reads the pin instead, so this flag and the reported state can
     * differ.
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
        // Both casts throw ClassCastException unless the caller passes the CONE subtypes. A null
        // model or interface makes the switch below throw NullPointerException.
        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.InterfacesCone interfaceNumber =
                (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.InterfacesCone) interfaceValue;
        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ModelsCone model =
                (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ModelsCone) modelValue;

        // Only ai310e on UsbGpioPort is powered here. Every other combination, including
        // ExpansionPort, goes to invalidParams and switches nothing.
        switch (model) {
            case ai310e:
                switch (interfaceNumber) {
                    case UsbGpioPort:
                        UsbManager usbManager = (UsbManager) context.getSystemService(Context
                                .USB_SERVICE);
                        PowerUtils helper = null;

                        usbManager.openDevice(null);

                        // The helper drives the OCR line, and the flag is updated right after the
                        // request, so it records what was asked rather than a confirmed result.
                        helper = PowerUtils.get(context, listener);
                        helper.powerGpio(PowerUtils.Gpio.OCR, power);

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
        // Stays false when the model or interface is rejected, so a false return covers both off
        // and invalid input.
        boolean state = false;

        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.InterfacesCone interfaceNumber =
                (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.InterfacesCone) interfaceValue;
        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ModelsCone model =
                (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ModelsCone) modelValue;

        // Unlike setPower, both UsbGpioPort and ExpansionPort are answered here, by the same pin
        // read.
        switch (model) {
            case ai310e:
                switch (interfaceNumber) {
                    case UsbGpioPort:
                    case ExpansionPort:
                        // Pin is active low: a low level means powered, hence the negation.
                        state = !UsbGpioExpansionPort.getPinState(context,
                                UsbGpioExpansionPort.GPIO_4);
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

/*
 * Powers the two reader models, Cr20 and Cr30, on the CONE and reports their state. setPower picks
 * the model, then the interface. On UsbGpioPort it disables the USB dialog and has the PowerUtils
 * helper drive a named GPIO: SMARTCARD for Cr20, SAM for Cr30. On ExpansionPort it sends an intent
 * for a USB GPIO line (4 for Cr20, 3 for Cr30) with the level inverted, because that line is
 * active low. getPower reads the same line back for either interface and inverts it. Any other
 * model or interface goes to PowerMgmtBase.invalidParams.
 */
package fr.norvodor.cpcframework.cpcpowermgmt.cone.manufacturers;

import android.content.Context;

import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmtBase;
import fr.norvodor.cpcframework.cpcpowermgmt.cone.utils.PowerUtils;
import fr.norvodor.cpcframework.hdkcone.UsbGpioExpansionPort;

/**
 * The {@code Gemalto} class handles peripherals powering for Cr30 and Cr20 manufacturer and  CONE back-office
 */
public class Gemalto {
    /**
     * CR20 internal power state
     */
    protected static boolean sCr20PowerState = false;

    /**
     * CR30 internal power state
     */
    protected static boolean sCr30PowerState = false;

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
        // These casts throw ClassCastException for values that are not CONE enums, and a null
        // model makes the switch below throw NullPointerException.
        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.InterfacesCone interfaceNumber =
                (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.InterfacesCone) interfaceValue;
        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ModelsCone model =
                (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ModelsCone) modelValue;

        // Each model writes only its own flag, so switching Cr30 leaves sCr20PowerState as it was.
        switch (model) {
            case Cr20:
                switch (interfaceNumber) {
                    case UsbGpioPort:
                        // The dialog is disabled before the helper is obtained and its GPIO is
                        // driven. The listener is only passed on to PowerUtils.get.
                        PowerUtils.disableUsbDialog(context);
                        PowerUtils helper = PowerUtils.get(context, listener);
                        helper.powerGpio(PowerUtils.Gpio.SMARTCARD, power);

                        sCr20PowerState = power;
                        break;

                    case ExpansionPort:
                        // The level is inverted because the line is active low. With power=true,
                        // false is sent to USB GPIO 4; getPower then reads false and returns true.
                        UsbGpioExpansionPort.sendIntentUsbGpio4(context, !power);
                        sCr20PowerState = power;
                        break;

                    default:
                        PowerMgmtBase.invalidParams(null, null, modelValue, interfaceValue);
                        break;
                }

                break;

            case Cr30:
                switch (interfaceNumber) {
                    case UsbGpioPort:
                        PowerUtils.disableUsbDialog(context);
                        PowerUtils helper = PowerUtils.get(context, listener);
                        // Cr30 drives the SAM GPIO through the helper, while Cr20 drives
                        // SMARTCARD.
                        helper.powerGpio(PowerUtils.Gpio.SAM, power);

                        sCr30PowerState = power;
                        break;

                    case ExpansionPort:
                        // Cr30 uses USB GPIO 3 with the same inversion, so each reader is switched
                        // on its own line.
                        UsbGpioExpansionPort.sendIntentUsbGpio3(context, !power);
                        sCr30PowerState = power;
                        break;

                    default:
                        PowerMgmtBase.invalidParams(null, null, modelValue, interfaceValue);
                        break;
                }

                break;

            // Any model other than Cr20 or Cr30 changes no line and no flag.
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
        // a reader that is off.
        boolean state = false;

        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.InterfacesCone interfaceNumber =
                (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.InterfacesCone) interfaceValue;
        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ModelsCone model =
                (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ModelsCone) modelValue;

        // The answer comes from the pin, not from the static flags. Both interfaces read the same
        // line for a given model, so the result does not show which path powered the reader.
        switch (model) {
            case Cr20:
                switch (interfaceNumber) {

                    case UsbGpioPort:
                    case ExpansionPort:
                        // Pin is active low
                        state = !UsbGpioExpansionPort.getPinState(context,
                                UsbGpioExpansionPort.GPIO_4);
                        break;

                    default:
                        PowerMgmtBase.invalidParams(null, null, modelValue, interfaceValue);
                        break;
                }

                break;

            // Cr30 reads GPIO_3, the line that its ExpansionPort path in setPower drives.
            case Cr30:
                switch (interfaceNumber) {
                    case UsbGpioPort:
                    case ExpansionPort:
                        // Pin is active low
                        state = !UsbGpioExpansionPort.getPinState(context,
                                UsbGpioExpansionPort.GPIO_3);
                        break;

                    default:
                        PowerMgmtBase.invalidParams(null, null, modelValue, interfaceValue);
                        break;
                }

                break;

            // Any other model returns false after invalidParams.
            default:
                PowerMgmtBase.invalidParams(null, null, modelValue, interfaceValue);
                break;
        }

        // Returns the inverted pin reading, or false for any pair rejected above.
        return state;
    }
}

package fr.norvodor.cpcframework.cpcpowermgmt.cone.manufacturers;

import android.content.Context;

import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmtBase;
import fr.norvodor.cpcframework.cpcpowermgmt.cone.utils.PowerUtils;
import fr.norvodor.cpcframework.hdkcone.UsbGpioExpansionPort;

/**
 * Class handling Integrated Biometrics fingerprint readers
 */
public class IntegratedBiometrics {

    /**
     * Last power value requested through setPower for a supported model and interface. It starts
     * false and is left unchanged when parameters are rejected. getPower reads the pin instead of
     * this field.
     */
    protected static boolean sPowerState = false;

    /**
     * Power fingerPrint
     *
     * @param c    Application context
     * @param n    PowerUtils notifier
     * @param iFac Interface. Possible interfaces depends on device hardware and model
     * @param mod  Model
     * @param pow  power value: true -> power ON, false -> power OFF
     */
    public static void setPower(Context c, PowerUtils.PowerUtilsNotifier n, PowerMgmt.Interfaces iFac, PowerMgmt.Models mod, boolean pow) {
        // A non-Cone interface or model throws ClassCastException here. A null one throws
        // NullPointerException at the switch.
        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.InterfacesCone interfaceMod = (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.InterfacesCone) iFac;
        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ModelsCone model = (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ModelsCone) mod;

        //Switch on model
        switch (model) {
            //Columbo
            case Columbo:
                //Apply command for each interface
                switch (interfaceMod) {
                    case UsbGpioPort:
                        // This runs on power off as well as power on, before the GPIO changes.
                        // When called via FingerPrintReader, this is the second call.
                        PowerUtils.disableUsbDialog(c);
                        PowerUtils.get(c, n).powerGpio(PowerUtils.Gpio.FINGER_PRINT, pow);
                        sPowerState = pow;
                        break;
                    case ExpansionPort:
                        // GPIO is active low
                        UsbGpioExpansionPort.sendIntentUsbGpio1(c, !pow);
                        sPowerState = pow;
                        break;
                    //Unknown interface
                    default:
                        PowerMgmtBase.invalidParams(null, null, mod, iFac);
                        break;
                }
                break;
            default:
                PowerMgmtBase.invalidParams(null, null, mod, iFac);
                break;
        }
    }

    /**
     * Get if FingerPrint is power ON/OFF
     *
     * @param c    Application context
     * @param iFac Interface. Possible interfaces depends on device hardware and model
     * @param mod  Model
     * @return power state ON: true, OFF: false
     */
    public static boolean getPower(Context c, PowerMgmt.Interfaces iFac, PowerMgmt.Models mod) {
        boolean powerState = false;
        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.InterfacesCone interfaceMod = (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.InterfacesCone) iFac;
        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ModelsCone model = (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ModelsCone) mod;

        //Switch on model
        switch (model) {
            //Columbo
            case Columbo:
                switch (interfaceMod) {
                    //Same action for ExpasionPort and UsbGpioPort
                    case ExpansionPort:
                    case UsbGpioPort:
                        // Both interfaces read back pin 1 of the expansion port, inverted because
                        // the line is active low. This holds even though UsbGpioPort switches
                        // power through PowerUtils.
                        powerState = !(UsbGpioExpansionPort.getPinState(c, UsbGpioExpansionPort.GPIO_1));
                        break;
                    //Unknown interface
                    default:
                        PowerMgmtBase.invalidParams(null, null, mod, iFac);
                        break;
                }
                break;
            default:
                PowerMgmtBase.invalidParams(null, null, mod, iFac);
                break;
        }

        return powerState;
    }

}

package fr.norvodor.cpcframework.cpcpowermgmt.cone.manufacturers;

import android.content.Context;

import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmtBase;
import fr.norvodor.cpcframework.hdkcone.Barcode;

/**
 * Class handling Opticon barcode readers
 */
public class Opticon {

    /**
     * Last power value sent for a supported model and interface. It starts false and stays
     * unchanged on rejected parameters. getPower asks Barcode instead of reading this field.
     */
    protected static boolean sPowerState = false;

    /**
     * Power barcode scanner
     *
     * @param c    Application context
     * @param iFac Interface. Possible interfaces depends on device hardware and model
     * @param mod  Model
     * @param pow  power value: true -> power ON, false -> power OFF
     */

    public static void setPower(Context c, PowerMgmt.Interfaces iFac, PowerMgmt.Models mod, boolean pow) {
        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.InterfacesCone interfaceMod = (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.InterfacesCone) iFac;
        // A non-Cone interface or model throws ClassCastException. A null one throws
        // NullPointerException at the switch.
        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ModelsCone model = (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ModelsCone) mod;

        switch (model) {
            case Mdi3100:
                switch (interfaceMod) {
                    case ScannerPort:
                        // The trigger is released first on both power on and power off, so the
                        // power change is always sent with the trigger off.
                        Barcode.sendIntentScanTrigger(c, false);
                        Barcode.sendIntentScanPower(c, pow);
                        sPowerState = pow;
                        break;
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
     * Get if barcode scanner is power ON/OFF
     *
     * @param c    Application context
     * @param iFac Interface. Possible interfaces depends on device hardware and model
     * @param mod  Model
     * @return power state ON: true, OFF: false
     */
    public static boolean getPower(Context c, PowerMgmt.Interfaces iFac, PowerMgmt.Models mod) {
        // Stays false for every rejected model or interface.
        boolean powerState = false;
        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.InterfacesCone interfaceMod = (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.InterfacesCone) iFac;
        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ModelsCone model = (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ModelsCone) mod;

        switch (model) {
            case Mdi3100:
                switch (interfaceMod) {
                    case ScannerPort:
                        // Read from Barcode, not from sPowerState.
                        powerState = Barcode.getScanPower(c);
                        break;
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

package fr.norvodor.cpcframework.cpcpowermgmt.cone.peripheraltypes;

import android.content.Context;

import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmtBase;
import fr.norvodor.cpcframework.cpcpowermgmt.cone.manufacturers.IntegratedBiometrics;
import fr.norvodor.cpcframework.cpcpowermgmt.cone.utils.PowerUtils;

/**
 * Class handling fingerprint readers
 */
public class FingerPrintReader {
    /**
     * Power FingerPrintReader
     * @param c Application context
     * @param iFac Interface. Possible interfaces depends on device hardware and model
     * @param mod Model
     * @param n PowerUtils notifier
     * @param manuFactor Manufactor defining peripheral
     * @param pow power value: true -> power ON, false -> power OFF
     */

    public static void setPower(Context c, PowerUtils.PowerUtilsNotifier n, PowerMgmt.Manufacturers manuFactor,
                                PowerMgmt.Interfaces iFac, PowerMgmt.Models mod, boolean pow){

        // A non-Cone manufacturer throws ClassCastException, and null throws NullPointerException
        // at the switch.
        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ManufacturersCone manufacturer = (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ManufacturersCone) manuFactor;

        switch (manufacturer){
            case IntegratedBiometrics:
                // This runs before IntegratedBiometrics checks model and interface, so it happens
                // even when those are then rejected, and on power off too. IntegratedBiometrics
                // calls it again for UsbGpioPort.
                PowerUtils.disableUsbDialog(c);
                // The notifier is forwarded here only; getPower takes none.
                IntegratedBiometrics.setPower(c, n,  iFac, mod, pow);
                break;

            default:
                PowerMgmtBase.invalidParams(null,manuFactor,mod,iFac);
                break;
        }
    }

    /**
     * Get if FingerPrint is power ON/OFF
     * @param c Application context
     * @param manuFactor manufactor defining peripheral
     * @param iFac Interface. Possible interfaces depends on device hardware and model
     * @param mod Model
     * @return power state ON: true, OFF: false
     */
    public static boolean getPower(Context c, PowerMgmt.Manufacturers manuFactor,
                                   PowerMgmt.Interfaces iFac, PowerMgmt.Models mod) {
        // Stays false when the manufacturer is rejected.
        boolean powerState = false;
        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ManufacturersCone manufacturer = (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ManufacturersCone) manuFactor;

        switch (manufacturer){
            case IntegratedBiometrics:
                powerState = IntegratedBiometrics.getPower(c, iFac, mod);
                break;

            default:
                PowerMgmtBase.invalidParams(null,manuFactor,mod,iFac);
                break;
        }

        return powerState;
    }

}

package fr.norvodor.cpcframework.cpcpowermgmt.cone.peripheraltypes;

import android.content.Context;

import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmtBase;
import fr.norvodor.cpcframework.cpcpowermgmt.cone.manufacturers.AccessIs;
import fr.norvodor.cpcframework.cpcpowermgmt.cone.utils.PowerUtils;

/**
 * Class handling OCR readers
 */
public class OcrReader {
    /**
     * Power OCR Reader
     * @param c Application context
     * @param n PowerUtils notifier
     * @param iFac Interface. Possible interfaces depends on device hardware and model
     * @param mod Model
     * @param manuFactor Manufactor defining peripheral
     * @param pow power value: true -> power ON, false -> power OFF
     */

    public static void setPower(Context c, PowerUtils.PowerUtilsNotifier n, PowerMgmt.Manufacturers manuFactor,
                                PowerMgmt.Interfaces iFac, PowerMgmt.Models mod, boolean pow){

        // A non-Cone manufacturer throws ClassCastException, and null throws NullPointerException.
        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ManufacturersCone manufacturer = (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ManufacturersCone) manuFactor;

        switch (manufacturer){
            case AccessIs:
                // This is called before AccessIs validates model and interface, so it runs even
                // when those are rejected, and on power off as well.
                PowerUtils.disableUsbDialog(c);
                // The notifier goes only to setPower; AccessIs.getPower takes none.
                AccessIs.setPower(c, n, iFac, mod, pow);
                break;

            default:
                // Only AccessIs is handled; any other manufacturer changes nothing.
                PowerMgmtBase.invalidParams(null,manuFactor,mod,iFac);
                break;
        }
    }

    /**
     * Get if OCR Reader is power ON/OFF
     * @param c Application context
     * @param manuFactor manufactor defining peripheral
     * @param iFac Interface. Possible interfaces depends on device hardware and model
     * @param mod Model
     * @return power state ON: true, OFF: false
     */
    public static boolean getPower(Context c, PowerMgmt.Manufacturers manuFactor,
                                   PowerMgmt.Interfaces iFac, PowerMgmt.Models mod) {
        // Stays false when the manufacturer is not AccessIs.
        boolean powerState = false;
        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ManufacturersCone manufacturer = (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ManufacturersCone) manuFactor;

        switch (manufacturer){
            case AccessIs:
                powerState = AccessIs.getPower(c, iFac, mod);
                break;

            default:
                PowerMgmtBase.invalidParams(null,manuFactor,mod,iFac);
                break;
        }

        return powerState;
    }

}

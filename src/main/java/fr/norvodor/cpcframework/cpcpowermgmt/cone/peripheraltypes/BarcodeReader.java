package fr.norvodor.cpcframework.cpcpowermgmt.cone.peripheraltypes;

import android.content.Context;

import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmtBase;
import fr.norvodor.cpcframework.cpcpowermgmt.cone.manufacturers.Opticon;

/**
 * Class handling barcode readers
 */
public class BarcodeReader {
    /**
     * Power BarcodeReader
     *
     * @param c          Application context
     * @param iFac       Interface. Possible interfaces depends on device hardware and model
     * @param mod        Model
     * @param manuFactor Manufactor defining peripheral
     * @param pow        power value: true -> power ON, false -> power OFF
     */

    public static void setPower(Context c, PowerMgmt.Manufacturers manuFactor,
                                PowerMgmt.Interfaces iFac, PowerMgmt.Models mod, boolean pow) {

        // The cast throws ClassCastException for a non-Cone manufacturer, and the switch throws
        // NullPointerException for null. Only the manufacturer is checked here; Opticon validates
        // model and interface.
        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ManufacturersCone manufacturer = (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ManufacturersCone) manuFactor;

        switch (manufacturer) {
            case Opticon:
                // Opticon takes no notifier, so this method accepts none.
                Opticon.setPower(c, iFac, mod, pow);
                break;

            default:
                // Here the manufacturer is passed to invalidParams; the manufacturer classes pass
                // null in that slot.
                PowerMgmtBase.invalidParams(null, manuFactor, mod, iFac);
                break;
        }
    }

    /**
     * Get if BarcodeReader is power ON/OFF
     *
     * @param c          Application context
     * @param manuFactor manufactor defining peripheral
     * @param iFac       Interface. Possible interfaces depends on device hardware and model
     * @param mod        Model
     * @return power state ON: true, OFF: false
     */
    public static boolean getPower(Context c, PowerMgmt.Manufacturers manuFactor,
                                   PowerMgmt.Interfaces iFac, PowerMgmt.Models mod) {
        // False is returned when the manufacturer is rejected.
        boolean powerState = false;
        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ManufacturersCone manufacturer = (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ManufacturersCone) manuFactor;

        switch (manufacturer) {
            case Opticon:
                powerState = Opticon.getPower(c, iFac, mod);
                break;

            default:
                PowerMgmtBase.invalidParams(null, manuFactor, mod, iFac);
                break;
        }

        return powerState;
    }

}

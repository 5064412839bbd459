/*
 * Picks the manufacturer handler for a Cizi barcode reader and forwards the context, interface,
 * model and requested value to it. Opticon is the only handler. Any other manufacturer gets no
 * action, and getPower returns false for it.
 */
package fr.norvodor.cpcframework.cpcpowermgmt.cizi.peripheraltypes;

import android.content.Context;

import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt;
import fr.norvodor.cpcframework.cpcpowermgmt.cizi.PowerMgmt.ManufacturersCizi;
import fr.norvodor.cpcframework.cpcpowermgmt.cizi.manufacturers.Opticon;

/**
 * Power management for Barcode reader peripheral
 */
public class BarcodeReader {

    /**
     * Power a barcode reader
     */
    public static void setPower(Context context, PowerMgmt.Manufacturers manufact, PowerMgmt.Interfaces interfac,
                                PowerMgmt.Models model, boolean value) {
        // Needs a ManufacturersCizi value. Another platform's enum throws ClassCastException, and
        // null throws NullPointerException at the switch.
        ManufacturersCizi manufacturer = (ManufacturersCizi) manufact;

        switch (manufacturer) {
            case Opticon:
                // The manufacturer is not forwarded. Opticon checks the model and interface
                // itself.
                Opticon.setPower(context, interfac, model, value);
                break;
            // An unmatched manufacturer is ignored here, without calling invalidParams.
            default:
                break;
        }
    }

    /**
     * Get power state of the barcode reader
     *
     * @return True if barcode reader is powered on, false otherwise
     */
    public static boolean getPower(Context context, PowerMgmt.Manufacturers manufact, PowerMgmt.Interfaces interfac,
                                   PowerMgmt.Models model) {
        // Stays false when no manufacturer case matches.
        boolean powerState = false;
        ManufacturersCizi manufacturer = (ManufacturersCizi) manufact;

        switch (manufacturer) {
            case Opticon:
                powerState = Opticon.getPower(context, interfac, model);
                break;
            default:
                break;
        }

        return powerState;
    }
}

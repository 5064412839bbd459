package fr.norvodor.cpcframework.cpcpowermgmt.cone.peripheraltypes;

import android.content.Context;

import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmtBase;
import fr.norvodor.cpcframework.cpcpowermgmt.cone.manufacturers.BuiltIn;

/**
 * Class to Power ExpansionPort
 */

public class ExpansionPort {

    /**
     * Power ExpansionPort
     *
     * @param c          Application context
     * @param iFac       Interface. Possible interfaces depends on device hardware and model
     * @param mod        Model
     * @param manuFactor Manufactor defining peripheral
     * @param pow        power value: true -> power ON, false -> power OFF
     */

    public static void setPower(Context c, PowerMgmt.Manufacturers manuFactor,
                                PowerMgmt.Interfaces iFac, PowerMgmt.Models mod, boolean pow) {

        // A non-Cone manufacturer throws ClassCastException, and null throws NullPointerException.
        // Model and interface checks are left to BuiltIn.
        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ManufacturersCone manufacturer = (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ManufacturersCone) manuFactor;

        switch (manufacturer) {
            case BuiltIn:
                // BuiltIn receives no peripheral type, so this call is identical to Led.setPower
                // with the same interface and model. What BuiltIn switches depends only on iFac
                // and mod.
                BuiltIn.setPower(c, iFac, mod, pow);
                break;

            default:
                PowerMgmtBase.invalidParams(null, manuFactor, mod, iFac);
                break;
        }
    }

    /**
     * Get if ExpansionPort is power ON/OFF
     *
     * @param c          Application context
     * @param manuFactor manufactor defining peripheral
     * @param iFac       Interface. Possible interfaces depends on device hardware and model
     * @param mod        Model
     * @return power state ON: true, OFF: false
     */
    public static boolean getPower(Context c, PowerMgmt.Manufacturers manuFactor,
                                   PowerMgmt.Interfaces iFac, PowerMgmt.Models mod) {
        // Stays false if the manufacturer is not BuiltIn.
        boolean powerState = false;
        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ManufacturersCone manufacturer = (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ManufacturersCone) manuFactor;

        switch (manufacturer) {
            case BuiltIn:
                powerState = BuiltIn.getPower(c, iFac, mod);
                break;

            default:
                PowerMgmtBase.invalidParams(null, manuFactor, mod, iFac);
                break;
        }

        return powerState;
    }

}

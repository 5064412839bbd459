package fr.norvodor.cpcframework.cpcpowermgmt.cone.peripheraltypes;

import android.content.Context;

import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmtBase;
import fr.norvodor.cpcframework.cpcpowermgmt.cone.manufacturers.BuiltIn;

/**
 * Class handling Led
 */
public class Led {
    /**
     * Power Led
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
        // Model and interface are checked by BuiltIn.
        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ManufacturersCone manufacturer = (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ManufacturersCone) manuFactor;

        switch (manufacturer) {
            case BuiltIn:
                // Same call as ExpansionPort.setPower. BuiltIn gets no peripheral type, so what it
                // switches depends only on iFac and mod.
                BuiltIn.setPower(c, iFac, mod, pow);
                break;

            default:
                PowerMgmtBase.invalidParams(null, manuFactor, mod, iFac);
                break;
        }
    }

    /**
     * Get if Led is power ON/OFF
     *
     * @param c          Application context
     * @param manuFactor manufactor defining peripheral
     * @param iFac       Interface. Possible interfaces depends on device hardware and model
     * @param mod        Model
     * @return power state ON: true, OFF: false
     */
    public static boolean getPower(Context c, PowerMgmt.Manufacturers manuFactor,
                                   PowerMgmt.Interfaces iFac, PowerMgmt.Models mod) {
        // Stays false when the manufacturer is not BuiltIn.
        boolean powerState = false;
        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ManufacturersCone manufacturer = (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ManufacturersCone) manuFactor;

        switch (manufacturer) {
            case BuiltIn:
                // Reads through the same BuiltIn getter as ExpansionPort, with the same arguments.
                powerState = BuiltIn.getPower(c, iFac, mod);
                break;

            default:
                PowerMgmtBase.invalidParams(null, manuFactor, mod, iFac);
                break;
        }

        return powerState;
    }

}

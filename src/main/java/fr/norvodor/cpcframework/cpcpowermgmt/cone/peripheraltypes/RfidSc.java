package fr.norvodor.cpcframework.cpcpowermgmt.cone.peripheraltypes;

import android.content.Context;

import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmtBase;
import fr.norvodor.cpcframework.cpcpowermgmt.cone.manufacturers.Agrident;
import fr.norvodor.cpcframework.cpcpowermgmt.cone.manufacturers.Ask;
import fr.norvodor.cpcframework.cpcpowermgmt.cone.manufacturers.Caen;
import fr.norvodor.cpcframework.cpcpowermgmt.cone.manufacturers.Elyctis;
import fr.norvodor.cpcframework.cpcpowermgmt.cone.manufacturers.Gemalto;
import fr.norvodor.cpcframework.cpcpowermgmt.cone.manufacturers.Hid;
import fr.norvodor.cpcframework.cpcpowermgmt.cone.utils.PowerUtils;

/**
 * Class handling individual RfidSc 
 */
public class RfidSc {
    /**
     * Power RfidSc
     *
     * @param c          Application context
     * @param n          PowerUtils notifier
     * @param iFac       Interface. Possible interfaces depends on device hardware and model
     * @param mod        Model
     * @param manuFactor Manufactor defining peripheral
     * @param pow        power value: true -> power ON, false -> power OFF
     */

    public static void setPower(Context c, PowerUtils.PowerUtilsNotifier n, PowerMgmt.Manufacturers manuFactor,
                                PowerMgmt.Interfaces iFac, PowerMgmt.Models mod, boolean pow) {

        // A non-Cone manufacturer throws ClassCastException, and null throws NullPointerException.
        // Model and interface are checked by each manufacturer class.
        fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ManufacturersCone manufacturer = (fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ManufacturersCone) manuFactor;

        // Agrident and Caen take no notifier; Ask, Elyctis, Gemalto and Hid are given n. A
        // manufacturer added here also needs a case in getPower, or its state is rejected there
        // and reads false.
        switch (manufacturer) {
            case Agrident:
                Agrident.setPower(c, iFac, mod, pow);
                break;

            case Ask:
                Ask.setPower(c, n, iFac, mod, pow);
                break;

            case Caen:
                Caen.setPower(c, iFac, mod, pow);
                break;

            case Elyctis:
                Elyctis.setPower(c, n, iFac, mod, pow);
                break;

            case Gemalto:
                Gemalto.setPower(c, n, iFac, mod, pow);
                break;

            case Hid:
                Hid.setPower(c, n, iFac, mod, pow);
                break;

            default:
                // Any manufacturer not listed is rejected here, including ones valid for other
                // peripheral types.
                PowerMgmtBase.invalidParams(null, manuFactor, mod, iFac);
                break;
        }
    }

    /**
     * Get if RfidSc is power ON/OFF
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

        // Only the Elyctis and Gemalto getters take the Context; the others are given only the
        // interface and model.
        switch (manufacturer) {
            case Agrident:
                powerState = Agrident.getPower(iFac, mod);
                break;

            case Ask:
                powerState = Ask.getPower(iFac, mod);
                break;

            case Caen:
                powerState = Caen.getPower(iFac, mod);
                break;

            case Elyctis:
                powerState = Elyctis.getPower(c, iFac, mod);
                break;

            case Gemalto:
                powerState = Gemalto.getPower(c, iFac, mod);
                break;

            case Hid:
                powerState = Hid.getPower(iFac, mod);
                break;

            default:
                PowerMgmtBase.invalidParams(null, manuFactor, mod, iFac);
                break;
        }

        return powerState;
    }

}

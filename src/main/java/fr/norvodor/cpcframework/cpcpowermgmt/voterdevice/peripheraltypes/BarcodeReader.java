package fr.norvodor.cpcframework.cpcpowermgmt.voterdevice.peripheraltypes;

import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmtBase;
import fr.norvodor.cpcframework.cpcpowermgmt.voterdevice.PowerMgmt.ManufacturersVoterDevice;
import fr.norvodor.cpcframework.cpcpowermgmt.voterdevice.manufacturers.Opticon;

/**
 * Barcode Reader
 *
 */
public class BarcodeReader {


    /**
     * Repartitions the calls to the manufacturers according to the parameter's values
     * @param manufacturer parameter
     * @param interfaceType parameter
     * @param model parameter
     * @param powerValue parameter
     */
    public static void setPower(PowerMgmt.Manufacturers manufacturer, PowerMgmt.Interfaces interfaceType, PowerMgmt.Models model, boolean powerValue)
    {
        // Opticon is the only manufacturer routed here, and every other value goes to
        // invalidParams. A type outside ManufacturersVoterDevice fails at the cast.
        switch ((ManufacturersVoterDevice)manufacturer) {
            case Opticon:
                Opticon.setPower(interfaceType, model, powerValue);
                break;
            default:
                PowerMgmtBase.invalidParams(null, manufacturer, model, interfaceType);
                break;
        }
    }

    /**
     * Repartitions the calls to the manufacturers according to the parameter's values
     * @param manufacturer parameter
     * @param interfaceType parameter
     * @param model parameter
     */
    public static boolean getPower(PowerMgmt.Manufacturers manufacturer, PowerMgmt.Interfaces interfaceType, PowerMgmt.Models model)
    {
        // Left false if the manufacturer is rejected, so callers cannot tell an unsupported
        // manufacturer from an unpowered reader.
        boolean powerState = false;

        switch ((ManufacturersVoterDevice)manufacturer) {
            case Opticon:
                // The interface is checked inside Opticon, so Pin18 is the only interface accepted
                // along this path.
                powerState = Opticon.getPower(interfaceType, model);
                break;
            default:
                PowerMgmtBase.invalidParams(null, manufacturer, model, interfaceType);
                break;
        }

        return powerState;
    }

}

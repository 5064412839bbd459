package fr.norvodor.cpcframework.cpcpowermgmt.voterdevice.peripheraltypes;

import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmtBase;
import fr.norvodor.cpcframework.cpcpowermgmt.voterdevice.PowerMgmt.ManufacturersVoterDevice;
import fr.norvodor.cpcframework.cpcpowermgmt.voterdevice.manufacturers.Gemalto;

/**
 * Smart card
 *
 */
public class SmartCard {

    /**
     * Repartitions the calls to the manufacturers according to the parameter's values
     * @param manufacturer parameter
     * @param interfaceType parameter
     * @param model parameter
     * @param powerValue parameter
     */
    public static void setPower(PowerMgmt.Manufacturers manufacturer, PowerMgmt.Interfaces interfaceType, PowerMgmt.Models model, boolean powerValue)
    {
        switch ((ManufacturersVoterDevice)manufacturer) {
            case Gemalto:
                Gemalto.setPower(interfaceType, model, powerValue);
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
        boolean powerState = false;

        switch ((ManufacturersVoterDevice)manufacturer) {
            case Gemalto:
                powerState = Gemalto.getPower(interfaceType, model);
                break;
            default:
                PowerMgmtBase.invalidParams(null, manufacturer, model, interfaceType);
                break;
        }

        return powerState;
    }

}

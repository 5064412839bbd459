package fr.norvodor.cpcframework.cpcpowermgmt.voterdevice.manufacturers;

import fr.norvodor.cpcframework.cpchdkvoterdevice.Gpio;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmtBase;
import fr.norvodor.cpcframework.cpcpowermgmt.voterdevice.PowerMgmt.InterfacesVoterDevice;

/**
 * Repartitions the methods for this kind of manufacturers
 *
 */
public class Elyctis {

    protected static boolean sPowerState = false;

    /**
     * Power ON / OFF according to the parameters
     * @param interfaceType parameter
     * @param model parameter
     * @param powerValue parameter
     */
    public static void setPower(PowerMgmt.Interfaces interfaceType, PowerMgmt.Models model, boolean powerValue) {
        // The model never selects a pin and is passed on only for error reporting. The cast fails
        // for a type outside InterfacesVoterDevice, and a null interface fails at the switch.
        switch ((InterfacesVoterDevice)interfaceType) {
            case Pin12:
                // The pin is active low
                Gpio.setPin(Gpio.GPIO_12, !powerValue);
                break;
            default:
                PowerMgmtBase.invalidParams(null, null, model, interfaceType);
                break;
        }
    }

    /**
     * Retrieve the Power state according to the parameters
     * @param interfaceType parameter
     * @param model parameter
     * @return boolean PowerState
     */
    public static boolean getPower(PowerMgmt.Interfaces interfaceType, PowerMgmt.Models model) {
        // Returned unchanged, so false, when the interface is not Pin12.
        boolean powerState = false;

        switch ((InterfacesVoterDevice)interfaceType) {
            case Pin12:
                // This mirrors the inversion in setPower: a reading of 0 means powered, and any
                // other value means off.
                if (Gpio.getPin(Gpio.GPIO_12) == 0) {
                    powerState = true;
                } else {
                    powerState = false;
                }
                break;
            default:
                PowerMgmtBase.invalidParams(null, null, model, interfaceType);
                break;
        }

        return powerState;
    }
}

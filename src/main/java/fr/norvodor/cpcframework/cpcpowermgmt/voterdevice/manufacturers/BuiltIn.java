package fr.norvodor.cpcframework.cpcpowermgmt.voterdevice.manufacturers;

import fr.norvodor.cpcframework.cpchdkvoterdevice.Gpio;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmtBase;
import fr.norvodor.cpcframework.cpcpowermgmt.voterdevice.PowerMgmt.InterfacesVoterDevice;

/**
 * Repartitions the methods for this kind of manufacturers
 *
 */
public class BuiltIn {

    protected static boolean sPowerState = false;

    /**
     * Power ON / OFF according to the parameters
     * @param interfaceType parameter
     * @param model parameter
     * @param powerValue parameter
     */
    public static void setPower(PowerMgmt.Interfaces interfaceType, PowerMgmt.Models model, boolean powerValue) {
        // Only Pin20 is handled. The cast fails for an interface type outside
        // InterfacesVoterDevice, and a null interface fails at the switch.
        switch ((InterfacesVoterDevice)interfaceType) {
            case Pin20:
                // Active high: true drives GPIO_20 high, unlike the inverted pins of the other
                // voter-device manufacturers.
                Gpio.setPin(Gpio.GPIO_20, powerValue);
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
        // Stays false when the interface is rejected.
        boolean powerState = false;

        switch ((InterfacesVoterDevice)interfaceType) {
            case Pin20:
                // Only a reading of exactly 1 counts as powered; any other value reads as off.
                if (Gpio.getPin(Gpio.GPIO_20) == 1) {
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

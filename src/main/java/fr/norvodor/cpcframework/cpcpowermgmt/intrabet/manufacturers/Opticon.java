/*
 * Switches and reads the Opticon peripheral's power line on GPIO 137, which is active high:
 * setPower writes powerValue unchanged, and getPower reports on only when the pin reads 1. Pin137
 * is the only interface handled; any other is passed to invalidParams with the model, and getPower
 * then returns false.
 */
package fr.norvodor.cpcframework.cpcpowermgmt.intrabet.manufacturers;

import fr.norvodor.cpcframework.cpchdkintrabet.Gpio;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmtBase;
import fr.norvodor.cpcframework.cpcpowermgmt.intrabet.PowerMgmt.InterfacesIntrabet;

public class Opticon {

    protected static boolean sPowerState = false;

    public static void setPower(PowerMgmt.Interfaces interfaceType, PowerMgmt.Models model, boolean powerValue) {

        InterfacesIntrabet interfaceIntrabet = (InterfacesIntrabet) interfaceType;

        switch (interfaceIntrabet) {
            case Pin137:
                Gpio.setPin(Gpio.GPIO_137, powerValue);
                break;
            default:
                PowerMgmtBase.invalidParams(null, null, model, interfaceType);
                break;
        }

    }

    public static boolean getPower(PowerMgmt.Interfaces interfaceType, PowerMgmt.Models model) {
        boolean powerState = false;
        InterfacesIntrabet interfaceIntrabet = (InterfacesIntrabet) interfaceType;

        switch (interfaceIntrabet) {
            case Pin137:
                // Any reading other than 1, including 0, is reported as off.
                if (Gpio.getPin(Gpio.GPIO_137) == 1){
                    powerState = true;
                }
                else{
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

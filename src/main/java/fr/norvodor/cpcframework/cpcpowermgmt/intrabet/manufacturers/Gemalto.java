/*
 * Drives the Gemalto peripheral's power line on GPIO 24, which is active low, so the value written
 * and the value read are both inverted relative to the power state. Pin24 is the only interface
 * handled; any other is passed to invalidParams, and getPower then returns false.
 */
package fr.norvodor.cpcframework.cpcpowermgmt.intrabet.manufacturers;

import fr.norvodor.cpcframework.cpchdkintrabet.Gpio;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmtBase;
import fr.norvodor.cpcframework.cpcpowermgmt.intrabet.PowerMgmt.InterfacesIntrabet;

public class Gemalto {

    protected static boolean sPowerState = false;

    public static void setPower(PowerMgmt.Interfaces interfaceType, PowerMgmt.Models model, boolean powerValue) {

        InterfacesIntrabet interfaceIntrabet = (InterfacesIntrabet) interfaceType;

        switch (interfaceIntrabet) {
            case Pin24:
                // active low
                Gpio.setPin(Gpio.GPIO_24, !powerValue);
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
            case Pin24:
                // active low
                if (Gpio.getPin(Gpio.GPIO_24) == 0){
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

/*
 * Powers the Quectel module through three lines: GPIO 131 follows powerValue, GPIO 150 is pulsed
 * high when turning on, and GPIO 149 is the status line that getPower reports. Turning on blocks
 * the calling thread until the status reads 1 plus 150 ms, or roughly 3 seconds at most. Turning
 * off only writes GPIO 131 low and leaves GPIO 150 untouched.
 */
package fr.norvodor.cpcframework.cpcpowermgmt.intrabet.manufacturers;

import android.os.SystemClock;

import fr.norvodor.cpcframework.cpchdkintrabet.Gpio;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmtBase;
import fr.norvodor.cpcframework.cpcpowermgmt.intrabet.PowerMgmt.InterfacesIntrabet;

public class Quectel {

    protected static boolean sPowerState = false;

    /**
     * Longest wait, in milliseconds of SystemClock.uptimeMillis, for GPIO 149 to read 1 after GPIO
     * 150 is raised.
     */
    private static final long TIMEOUT = 3000;

    public static void setPower(PowerMgmt.Interfaces interfaceType, PowerMgmt.Models model, boolean powerValue) {

        InterfacesIntrabet interfaceIntrabet = (InterfacesIntrabet) interfaceType;

        switch (interfaceIntrabet) {
            case Pin150:
                Gpio.setPin(Gpio.GPIO_131, powerValue);
                if (powerValue) {
                    Gpio.setPin(Gpio.GPIO_150, true);

                    // Wait for the status pin to go high, or the timeout
                    long now = SystemClock.uptimeMillis();
                    long start = now;
                    // Polls every 10 ms. If the status reads 1 after 400 ms, the loop ends and the
                    // pulse lasts about 400 + 150 = 550 ms; if the status never reads 1, the loop
                    // stops after about 3000 ms.
                    while (Gpio.getPin(Gpio.GPIO_149) == 0 && (now - start) < TIMEOUT) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        now = SystemClock.uptimeMillis();
                    }
                    // The extra 150 ms is spent only when the status went high, so after a timeout
                    // GPIO 150 drops at once.
                    if (Gpio.getPin(Gpio.GPIO_149) == 1) {
                        try {
                            Thread.sleep(150);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    Gpio.setPin(Gpio.GPIO_150, false);
                }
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
            case Pin150:
                // Reads the status line rather than GPIO 131, so this can return false after a
                // setPower(true) that timed out.
                if (Gpio.getPin(Gpio.GPIO_149) == 1){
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

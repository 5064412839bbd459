/*
 * Powers each peripheral of the intrabet and voter device tables through a factory-built manager,
 * checking both get() and the level read back from the device's GPIO line after power on and after
 * power off. Two more tests cover the intrabet WWAN modem: one where a thread standing in for the
 * modem raises its status line once the power key line goes high, and one where the status line
 * stays low and powerOn must give up after clock time passes. The device model set before each
 * build decides which manager the factory returns.
 */
package fr.norvodor.cpcframework.cpcpowermgmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import fr.norvodor.RunningClock;
import fr.norvodor.cpcframework.cpchdkintrabet.Gpio;
import fr.norvodor.cpcframework.cpcpowermgmt.intrabet.PowerMgmt.InterfacesIntrabet;
import fr.norvodor.cpcframework.cpcpowermgmt.intrabet.PowerMgmt.ManufacturersIntrabet;
import fr.norvodor.cpcframework.cpcpowermgmt.intrabet.PowerMgmt.ModelsIntrabet;
import fr.norvodor.cpcframework.cpcpowermgmt.intrabet.PowerMgmt.PeripheralTypesIntrabet;
import fr.norvodor.cpcframework.cpcpowermgmt.voterdevice.PowerMgmt.InterfacesVoterDevice;
import fr.norvodor.cpcframework.cpcpowermgmt.voterdevice.PowerMgmt.ManufacturersVoterDevice;
import fr.norvodor.cpcframework.cpcpowermgmt.voterdevice.PowerMgmt.ModelsVoterDevice;
import fr.norvodor.cpcframework.cpcpowermgmt.voterdevice.PowerMgmt.PeripheralTypesVoterDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.Arrays;
import java.util.function.IntUnaryOperator;

/**
 * Intrabet and voter device: peripherals powered through GPIO lines
 */
@RunWith(RobolectricTestRunner.class)
public class GpioPowerMgmtTest {

    /**
     * Type, manufacturer, model, interface, then the line and its level when powered
     */
    private static final Object[][] INTRABET = {
            {PeripheralTypesIntrabet.BarcodeReader, ManufacturersIntrabet.Opticon, ModelsIntrabet.Mdl1000,
                    InterfacesIntrabet.Pin137, Gpio.GPIO_137, 1},
            {PeripheralTypesIntrabet.Printer, ManufacturersIntrabet.Gebe, ModelsIntrabet.Gpt4352,
                    InterfacesIntrabet.Pin65, Gpio.GPIO_65, 0},
            {PeripheralTypesIntrabet.SmartCard, ManufacturersIntrabet.Gemalto, ModelsIntrabet.Gemcore,
                    InterfacesIntrabet.Pin24, Gpio.GPIO_24, 0},
            {PeripheralTypesIntrabet.SDcard, ManufacturersIntrabet.BuiltIn, ModelsIntrabet.None,
                    InterfacesIntrabet.Pin26, Gpio.GPIO_26, 1},
            {PeripheralTypesIntrabet.Gps, ManufacturersIntrabet.GpsMan, ModelsIntrabet.GPSXX,
                    InterfacesIntrabet.Pin128, Gpio.GPIO_128, 1},
    };

    private static final Object[][] VOTER_DEVICE = {
            {PeripheralTypesVoterDevice.BarcodeReader, ManufacturersVoterDevice.Opticon,
                    ModelsVoterDevice.Mdl1000, InterfacesVoterDevice.Pin18, 18, 0},
            {PeripheralTypesVoterDevice.SmartCard, ManufacturersVoterDevice.Gemalto,
                    ModelsVoterDevice.Gemcore, InterfacesVoterDevice.Pin12, 12, 0},
            {PeripheralTypesVoterDevice.Rfid, ManufacturersVoterDevice.Elyctis,
                    ModelsVoterDevice.MultiSlot, InterfacesVoterDevice.Pin12, 12, 0},
            {PeripheralTypesVoterDevice.FingerPrint, ManufacturersVoterDevice.Futronic,
                    ModelsVoterDevice.FS81, InterfacesVoterDevice.Pin137, 137, 0},
            {PeripheralTypesVoterDevice.Speaker, ManufacturersVoterDevice.BuiltIn,
                    ModelsVoterDevice.None, InterfacesVoterDevice.Pin20, 20, 1},
    };

    /**
     * No context is set, which these two devices accept, unlike CONE and CIZI. Rows may be longer
     * than four cells; only the first four are read here.
     */
    private static PowerMgmt build(Object[] peripheral) {
        return PowerMgmtFactory.get()
                .setPeripheralTypes((PowerMgmt.PeripheralTypes) peripheral[0])
                .setManufacturers((PowerMgmt.Manufacturers) peripheral[1])
                .setModels((PowerMgmt.Models) peripheral[2])
                .setInterfaces((PowerMgmt.Interfaces) peripheral[3])
                .build();
    }

    /**
     * readLine is the getPin of the device's own Gpio class, because each Gpio class loads a
     * different native library.
     */
    private static void powerEach(Object[][] peripherals, IntUnaryOperator readLine) {
        for (Object[] peripheral : peripherals) {
            // The whole row becomes the assertion message, so a failure names the peripheral.
            String name = Arrays.toString(peripheral);
            int line = (Integer) peripheral[4];
            int levelOn = (Integer) peripheral[5];
            PowerMgmt powerMgmt = build(peripheral);

            powerMgmt.powerOn();
            assertTrue(name, powerMgmt.get());
            assertEquals(name, levelOn, readLine.applyAsInt(line));

            powerMgmt.powerOff();
            assertFalse(name, powerMgmt.get());
            assertEquals(name, 1 - levelOn, readLine.applyAsInt(line));
        }
    }

    @Test
    public void powersTheIntrabetPeripherals() {
        ShadowBuild.setModel("INTRABET");
        powerEach(INTRABET, Gpio::getPin);
    }

    @Test
    public void powersTheVoterDevicePeripherals() {
        ShadowBuild.setModel("CITEID");
        // Fully qualified because the imported Gpio is the intrabet's.
        powerEach(VOTER_DEVICE, fr.norvodor.cpcframework.cpchdkvoterdevice.Gpio::getPin);
    }

    private static PowerMgmt buildWwan() {
        ShadowBuild.setModel("INTRABET");
        Gpio.setPin(Gpio.GPIO_149, false);
        return build(new Object[]{PeripheralTypesIntrabet.Wwan, ManufacturersIntrabet.Quectel,
                ModelsIntrabet.M95, InterfacesIntrabet.Pin150});
    }

    @Test
    public void startsTheWwanOnceItsStatusLineRises() {
        PowerMgmt wwan = buildWwan();
        // The modem raises its status line when its power key line is pulsed
        Thread modem = new Thread(() -> {
            while (Gpio.getPin(Gpio.GPIO_150) == 0) {
                Thread.yield();
            }
            Gpio.setPin(Gpio.GPIO_149, true);
        });
        modem.start();

        wwan.powerOn();
        assertTrue(wwan.get());
        assertEquals(1, Gpio.getPin(Gpio.GPIO_131));
        assertEquals(0, Gpio.getPin(Gpio.GPIO_150));

        wwan.powerOff();
        assertEquals(0, Gpio.getPin(Gpio.GPIO_131));
    }

    @Test
    public void givesUpTheWwanStartWhenItsStatusLineStaysLow() throws Exception {
        PowerMgmt wwan = buildWwan();
        long start = SystemClock.uptimeMillis();

        // RunningClock runs powerOn on its own thread while advancing the clock 10 ms per step,
        // for up to 5000 steps or 50,000 ms. On a still clock, the start timeout would never
        // expire.
        RunningClock.call(() -> {
            wwan.powerOn();
            return null;
        });

        // The start is given up only after at least 3000 ms of clock time.
        assertTrue(SystemClock.uptimeMillis() - start >= 3000);
        assertFalse(wwan.get());
        // After giving up, the power key line is left low.
        assertEquals(0, Gpio.getPin(Gpio.GPIO_150));
    }
}

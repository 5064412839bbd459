/*
 * Checks how PowerMgmtFactory chooses and configures a manager. The device model picks the
 * implementation: CONE, CIZI, INTRABET, CITEID, or a dummy for anything else. CONE and CIZI refuse
 * to build without a context, and the builder's sleep times and peripheral settings reach the
 * built manager. Unset settings are named when powering, and the dummy throws when asked to power.
 */
package fr.norvodor.cpcframework.cpcpowermgmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.SystemClock;

import fr.norvodor.cpcframework.cpcpowermgmt.intrabet.PowerMgmt.InterfacesIntrabet;
import fr.norvodor.cpcframework.cpcpowermgmt.intrabet.PowerMgmt.ManufacturersIntrabet;
import fr.norvodor.cpcframework.cpcpowermgmt.intrabet.PowerMgmt.ModelsIntrabet;
import fr.norvodor.cpcframework.cpcpowermgmt.intrabet.PowerMgmt.PeripheralTypesIntrabet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.security.InvalidParameterException;

@RunWith(RobolectricTestRunner.class)
public class PowerMgmtFactoryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void buildsTheManagerOfTheDetectedDevice() {
        // create(context, null), create(context) and create() are all exercised. The CONE and CIZI
        // checks pass a context because their managers need one.
        ShadowBuild.setModel("CONE");
        assertTrue(PowerMgmtFactory.create(context, null)
                instanceof fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt);
        ShadowBuild.setModel("CIZI");
        assertTrue(PowerMgmtFactory.create(context)
                instanceof fr.norvodor.cpcframework.cpcpowermgmt.cizi.PowerMgmt);
        ShadowBuild.setModel("INTRABET");
        assertTrue(PowerMgmtFactory.create()
                instanceof fr.norvodor.cpcframework.cpcpowermgmt.intrabet.PowerMgmt);
        ShadowBuild.setModel("CITEID");
        assertTrue(PowerMgmtFactory.create()
                instanceof fr.norvodor.cpcframework.cpcpowermgmt.voterdevice.PowerMgmt);
        ShadowBuild.setModel("Pixel");
        // Any model not listed above, such as Pixel, falls back to the dummy.
        assertTrue(PowerMgmtFactory.create() instanceof PowerMgmtFactory.DummyPowerMgmt);
    }

    @Test
    public void coneAndCiziNeedAContext() {
        for (PowerMgmtFactory.Device device : new PowerMgmtFactory.Device[]{
                PowerMgmtFactory.Device.CONE, PowerMgmtFactory.Device.CIZI}) {
            try {
                // setContext is never called, so the context is null. The explicit device bypasses
                // model detection.
                PowerMgmtFactory.get().build(device);
                fail(device + " built without a context");
            } catch (NullPointerException expected) {
                // refused
            }
        }
    }

    @Test
    public void handsItsSettingsOnToTheManager() {
        ShadowBuild.setModel("INTRABET");
        PowerMgmt sdCard = PowerMgmtFactory.get()
                .setPeripheralTypes(PeripheralTypesIntrabet.SDcard)
                .setManufacturers(ManufacturersIntrabet.BuiltIn)
                .setModels(ModelsIntrabet.None)
                .setInterfaces(InterfacesIntrabet.Pin26)
                .setTimeToSleepAfterPowerOn(300)
                .setTimeToSleepAfterPowerOff(200)
                .build();

        // The waits advance Robolectric's clock exactly: 300 ms after powerOn, then 300 + 200 =
        // 500 ms from the start after powerOff.
        long start = SystemClock.uptimeMillis();
        sdCard.powerOn();
        assertEquals(300, SystemClock.uptimeMillis() - start);
        assertTrue(sdCard.get());
        sdCard.powerOff();
        assertEquals(500, SystemClock.uptimeMillis() - start);
        assertFalse(sdCard.get());
    }

    @Test
    public void refusesUnsetSettingsNamingThem() {
        // Models and interface are left unset. build still succeeds, and the missing settings are
        // reported only when powerOn runs, named in that order.
        PowerMgmt printer = PowerMgmtFactory.get()
                .setPeripheralTypes(PeripheralTypesIntrabet.Printer)
                .setManufacturers(ManufacturersIntrabet.Gebe)
                .build(PowerMgmtFactory.Device.INTRABET);
        try {
            printer.powerOn();
            fail("powered on with unset settings");
        } catch (InvalidParameterException e) {
            assertEquals("Not set : Models, Interface", e.getMessage());
        }
    }

    @Test
    public void anUnknownDeviceGetsADummyThatPowersNothing() {
        ShadowBuild.setModel("Pixel");
        // The dummy's builder accepts intrabet enums; the failure comes only at powerOn.
        PowerMgmt dummy = PowerMgmtFactory.get()
                .setPeripheralTypes(PeripheralTypesIntrabet.Printer)
                .setManufacturers(ManufacturersIntrabet.Gebe)
                .setModels(ModelsIntrabet.Gpt4352)
                .setInterfaces(InterfacesIntrabet.Pin65)
                .build();
        try {
            dummy.powerOn();
            fail("the dummy powered on");
        } catch (RuntimeException e) {
            assertEquals("Not implemented", e.getMessage());
        }
    }
}

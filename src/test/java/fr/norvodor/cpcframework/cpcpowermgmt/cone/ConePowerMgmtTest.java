/*
 * Checks the CONE manager against the requests its power service receives. Each row of
 * DIRECT_LINES is built and powered on and off, and the joined requests are compared with the
 * row's expected strings. A second test builds an invalid LED combination and checks three things:
 * it throws by default, it only reports when PowerMgmtBase's static switch is off, and in neither
 * case does it send a request. Every test starts with the CONE model set and the expansion board's
 * USB chip plugged in.
 */
package fr.norvodor.cpcframework.cpcpowermgmt.cone;

import static fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.InterfacesCone.ExpansionPort;
import static fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.InterfacesCone.ScannerPort;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmtBase;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmtFactory;
import fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ManufacturersCone;
import fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ModelsCone;
import fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.PeripheralTypesCone;
import fr.norvodor.cpcframework.hdkcone.ConeDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ConePowerMgmtTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Type, manufacturer, model, interface, then the requests of power on and of power off
     */
    private static final Object[][] DIRECT_LINES = {
            {PeripheralTypesCone.Led, ManufacturersCone.BuiltIn, ModelsCone.Led1, ExpansionPort,
                    "EXTERNAL_GPIO_1=true", "EXTERNAL_GPIO_1=false"},
            {PeripheralTypesCone.Led, ManufacturersCone.BuiltIn, ModelsCone.Led2, ExpansionPort,
                    "EXTERNAL_GPIO_2=true", "EXTERNAL_GPIO_2=false"},
            {PeripheralTypesCone.ExpansionPort, ManufacturersCone.BuiltIn, ModelsCone.None, ExpansionPort,
                    "EXTERNAL_GPIO_3=true", "EXTERNAL_GPIO_3=false"},
            {PeripheralTypesCone.BarcodeReader, ManufacturersCone.Opticon, ModelsCone.Mdi3100, ScannerPort,
                    "SCAN_TRIGGER=false SCAN_POWER=true", "SCAN_TRIGGER=false SCAN_POWER=false"},
            {PeripheralTypesCone.RfidSc, ManufacturersCone.Agrident, ModelsCone.Ucm108, ExpansionPort,
                    "EXTERNAL_GPIO_3=true EXTERNAL_GPIO_1=true", "EXTERNAL_GPIO_3=false EXTERNAL_GPIO_1=false"},
            {PeripheralTypesCone.RfidSc, ManufacturersCone.Caen, ModelsCone.Abr200, ExpansionPort,
                    "EXTERNAL_GPIO_2=true EXTERNAL_GPIO_3=true EXTERNAL_GPIO_4=true",
                    "EXTERNAL_GPIO_2=false EXTERNAL_GPIO_3=false EXTERNAL_GPIO_4=false"},
            {PeripheralTypesCone.RfidSc, ManufacturersCone.Hid, ModelsCone.Lfx10, ExpansionPort,
                    "EXTERNAL_GPIO_1=false EXTERNAL_GPIO_3=true", "EXTERNAL_GPIO_1=true EXTERNAL_GPIO_3=false"},
            {PeripheralTypesCone.RfidSc, ManufacturersCone.Hid, ModelsCone.IClassProx, ExpansionPort,
                    "EXTERNAL_GPIO_1=false EXTERNAL_GPIO_3=true", "EXTERNAL_GPIO_1=true EXTERNAL_GPIO_3=false"},
            {PeripheralTypesCone.RfidSc, ManufacturersCone.Elyctis, ModelsCone.Lf214, ExpansionPort,
                    "EXTERNAL_USB_GPIO_2=false", "EXTERNAL_USB_GPIO_2=true"},
            {PeripheralTypesCone.RfidSc, ManufacturersCone.Gemalto, ModelsCone.Cr20, ExpansionPort,
                    "EXTERNAL_USB_GPIO_4=false", "EXTERNAL_USB_GPIO_4=true"},
            {PeripheralTypesCone.RfidSc, ManufacturersCone.Gemalto, ModelsCone.Cr30, ExpansionPort,
                    "EXTERNAL_USB_GPIO_3=false", "EXTERNAL_USB_GPIO_3=true"},
            {PeripheralTypesCone.FingerPrintReader, ManufacturersCone.IntegratedBiometrics,
                    ModelsCone.Columbo, ExpansionPort, "EXTERNAL_USB_GPIO_1=false", "EXTERNAL_USB_GPIO_1=true"},
    };

    @Before
    public void setUp() {
        // CONE must be the model so that the factory's build() returns the CONE manager.
        ShadowBuild.setModel("CONE");
        // The expansion board's FTDI chip, for the lines of the USB GPIO port
        ConeDevice.plugUsb(context, 0x403, 0x6015, "FT201X", true);
    }

    /**
     * The context is required: without one, the CONE build throws NullPointerException.
     */
    private PowerMgmt build(Object[] peripheral) {
        return PowerMgmtFactory.get()
                .setContext(context)
                .setPeripheralTypes((PowerMgmt.PeripheralTypes) peripheral[0])
                .setManufacturers((PowerMgmt.Manufacturers) peripheral[1])
                .setModels((PowerMgmt.Models) peripheral[2])
                .setInterfaces((PowerMgmt.Interfaces) peripheral[3])
                .build();
    }

    @Test
    public void powersTheDirectLinesThroughThePowerService() {
        for (Object[] peripheral : DIRECT_LINES) {
            // Only the first four cells name the row in failure messages; the expected request
            // strings would only repeat the assertion.
            String name = Arrays.toString(Arrays.copyOf(peripheral, 4));
            PowerMgmt powerMgmt = build(peripheral);

            powerMgmt.powerOn();
            // Requests are joined with spaces in the order sent, so a row such as the Caen reader
            // expects GPIO_2, GPIO_3 and then GPIO_4. Polarity differs per line: the USB GPIO
            // lines are driven false to power on and true to power off, and the HID readers drive
            // EXTERNAL_GPIO_1 false while raising EXTERNAL_GPIO_3.
            assertEquals(name, peripheral[4], String.join(" ", ConeDevice.serve(context)));
            assertTrue(name, powerMgmt.get());

            powerMgmt.powerOff();
            // Power off reverses the same lines in the same order, and each serve returns only the
            // requests made since the previous one.
            assertEquals(name, peripheral[5], String.join(" ", ConeDevice.serve(context)));
            assertFalse(name, powerMgmt.get());
        }
    }

    @Test
    public void reportsInvalidCombinationsAndThrowsOnlyWhenAsked() {
        // Mdi3100 is the barcode reader's model, so pairing it with an LED is invalid. The message
        // names the model and the interface.
        PowerMgmt led = build(new Object[]{PeripheralTypesCone.Led, ManufacturersCone.BuiltIn,
                ModelsCone.Mdi3100, ExpansionPort});
        try {
            led.powerOn();
            fail("an invalid combination was powered");
        } catch (InvalidParameterException e) {
            assertEquals("Parameters are invalid : Mdi3100, ExpansionPort", e.getMessage());
        }

        // The flag is static and shared by every manager, so the finally block restores it to keep
        // other tests throwing.
        PowerMgmtBase.doThrowExceptionIfInvalidParameters = false;
        try {
            led.powerOn();
            // With throwing off, powerOn returns without powering anything, and get() stays false.
            assertFalse(led.get());
        } finally {
            PowerMgmtBase.doThrowExceptionIfInvalidParameters = true;
        }
        // Neither attempt sent a request to the power service.
        assertEquals(Collections.emptyList(), ConeDevice.requests(context));
    }
}

/*
 * Powers the CIZI barcode reader on and off, checking after each step the requests the Cone power
 * service received, in order, and the result of get().
 */
package fr.norvodor.cpcframework.cpcpowermgmt.cizi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmtFactory;
import fr.norvodor.cpcframework.hdkcone.ConeDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class CiziPowerMgmtTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void powersTheBarcodeReader() {
        ShadowBuild.setModel("CIZI");
        // A context is required for this device; without one the CIZI build throws
        // NullPointerException.
        fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt barcodeReader = PowerMgmtFactory.get()
                .setContext(context)
                .setPeripheralTypes(PowerMgmt.PeripheralTypesCizi.BarcodeReader)
                .setManufacturers(PowerMgmt.ManufacturersCizi.Opticon)
                .setModels(PowerMgmt.ModelsCizi.Mdi3100)
                .setInterfaces(PowerMgmt.InterfacesCizi.ScannerPort)
                .build();

        barcodeReader.powerOn();
        // Power on sends three requests, power, trigger and wakeup, in that order, while power off
        // sends only SCAN_POWER=false. The second serve returns only the requests made since the
        // first one.
        assertEquals("SCAN_POWER=true SCAN_TRIGGER=true SCAN_WAKEUP=true",
                String.join(" ", ConeDevice.serve(context)));
        assertTrue(barcodeReader.get());

        barcodeReader.powerOff();
        assertEquals("SCAN_POWER=false", String.join(" ", ConeDevice.serve(context)));
        assertFalse(barcodeReader.get());
    }
}

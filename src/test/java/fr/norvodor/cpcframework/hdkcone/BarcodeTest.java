/*
 * Checks the Barcode scanner lines. The setters return OK, the getters read back what was set, the
 * state is kept in CpcPrefs under "BarcodeCone", getReadGood follows the trigger, and the
 * sendIntent calls reach the cone power service as KEY=value requests.
 */
package fr.norvodor.cpcframework.hdkcone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import fr.norvodor.sdk.utils.core.CpcResult;
import fr.norvodor.sdk.utils.helpers.CpcPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BarcodeTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void drivesTheScannerLinesAndKeepsTheirState() {
        assertEquals(CpcResult.RESULT.OK, Barcode.setScanPower(context, true));
        assertEquals(CpcResult.RESULT.OK, Barcode.setScanTrigger(context, true));
        assertEquals(CpcResult.RESULT.OK, Barcode.setScanWakeup(context, false));

        assertTrue(Barcode.getScanPower(context));
        assertTrue(Barcode.getScanTrigger(context));
        assertFalse(Barcode.getScanWakeup(context));
        // A line that is set on is stored as 1 under its key, which here is "scan" for the power
        // line.
        assertEquals(1, new CpcPrefs(context).getPowerState("BarcodeCone", "scan"));
        // The scanner answers its trigger with a good read
        assertTrue(Barcode.getReadGood());

        Barcode.sendIntentScanPower(context, true);
        Barcode.sendIntentScanTrigger(context, false);
        Barcode.sendIntentScanWakeup(context, true);
        assertEquals(Arrays.asList("SCAN_POWER=true", "SCAN_TRIGGER=false", "SCAN_WAKEUP=true"),
                ConeDevice.requests(context));
    }

    @Test
    public void theTriggerIsActiveLow() {
        Barcode.setScanTrigger(context, true);
        assertTrue(Barcode.getReadGood());
        // Setting the trigger off clears the good read again.
        Barcode.setScanTrigger(context, false);
        assertFalse(Barcode.getReadGood());
    }

    @Test
    public void aLineNeverSetReadsOffAndIsDrivenOff() {
        // Triggered by a call that keeps no state
        Barcode.setScanTrigger(true);

        // With no stored state, the trigger reads off, the good read is false and the stored value
        // is 0, the same as for a line driven off.
        assertFalse(Barcode.getScanTrigger(context));
        assertFalse(Barcode.getReadGood());
        assertEquals(0, new CpcPrefs(context).getPowerState("BarcodeCone", "trigger"));
    }
}

/*
 * Checks ExpansionPort pins 1 to 4. setPin drives and stores a pin, getPin reads PIN_UP or
 * PIN_DOWN, getPinState returns the stored 1 or 0, and sendIntentGpio1 to 4 reach the cone power
 * service as EXTERNAL_GPIO_n requests. The last test enables input change notification and listens
 * for the broadcasts sent when pin 4 changes.
 */
package fr.norvodor.cpcframework.hdkcone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import fr.norvodor.sdk.utils.helpers.CpcPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExpansionPortTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void setsReadsAndStoresThePins() {
        assertEquals(ExpansionPort.ERROR_OK, ExpansionPort.setPin(context, 3, true));
        assertEquals(ExpansionPort.PIN_UP, ExpansionPort.getPin(3));
        assertEquals(1, ExpansionPort.getPinState(context, 3));

        assertEquals(ExpansionPort.ERROR_OK, ExpansionPort.setPin(context, 3, false));
        assertEquals(ExpansionPort.PIN_DOWN, ExpansionPort.getPin(3));
        assertEquals(0, ExpansionPort.getPinState(context, 3));

        ExpansionPort.sendIntentGpio1(context, true);
        ExpansionPort.sendIntentGpio2(context, false);
        ExpansionPort.sendIntentGpio3(context, true);
        ExpansionPort.sendIntentGpio4(context, false);
        assertEquals(Arrays.asList("EXTERNAL_GPIO_1=true", "EXTERNAL_GPIO_2=false",
                "EXTERNAL_GPIO_3=true", "EXTERNAL_GPIO_4=false"), ConeDevice.requests(context));
    }

    @Test
    public void refusesPinsOutsideOneToFour() {
        // Pins are numbered 1 to 4, so 0 just below and 5 just above are both refused, by getPin
        // as well.
        assertEquals(ExpansionPort.ERROR_WRONG_PARAMETER, ExpansionPort.setPin(context, 0, true));
        assertEquals(ExpansionPort.ERROR_WRONG_PARAMETER, ExpansionPort.setPin(context, 5, true));
        assertEquals(ExpansionPort.ERROR_WRONG_PARAMETER, ExpansionPort.getPin(5));
    }

    @Test
    public void aPinNeverSetIsStoredAsDown() {
        // A pin no test here sets reads 0 both ways, including the value stored under key "2" of
        // "ExpansionPort".
        assertEquals(0, ExpansionPort.getPinState(context, 2));
        assertEquals(0, new CpcPrefs(context).getPowerState("ExpansionPort", "2"));
    }

    /**
     * Idles the main looper and sleeps in 5 ms steps until count intents arrive or millis pass. It
     * then idles once more so a broadcast sent during the last sleep is still delivered.
     */
    private static void awaitBroadcasts(List<Intent> received, int count, long millis)
            throws InterruptedException {
        for (long waited = 0; waited < millis && received.size() < count; waited += 5) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void broadcastsEachChangeOfPin4() throws InterruptedException {
        final List<Intent> received = new ArrayList<>();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("fr.norvodor.broadcast.inputstatechange"));
        // Pin 4 starts down before notification is enabled, so the first change seen is a rise.
        ExpansionPort.setPin(context, 4, false);
        ExpansionPort port = new ExpansionPort();

        port.enableInputChangeNotif(context, true, 10);
        try {
            ExpansionPort.setPin(context, 4, true);
            // Waiting for two broadcasts while only one is expected spends the full 200 ms, which
            // shows that one change gives one broadcast.
            awaitBroadcasts(received, 2, 200);
            assertEquals(1, received.size());
            assertEquals(4, received.get(0).getIntExtra("EXTERNAL_GPIO", 0));
            assertEquals(1, received.get(0).getIntExtra("PIN_VAL", -1));

            ExpansionPort.setPin(context, 4, false);
            // Waits longer for the fall, which must arrive as the second broadcast with PIN_VAL 0.
            awaitBroadcasts(received, 2, 2000);
            assertEquals(0, received.get(1).getIntExtra("PIN_VAL", -1));
        } finally {
            // Notification is turned off in finally, so it does not carry on after the test even
            // when an assertion fails.
            port.enableInputChangeNotif(context, false);
        }
    }
}

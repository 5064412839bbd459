/*
 * Checks Sim against a SimSwitchBinder registered as the service bound for the SimSwitchService
 * intent. Once the binding completes, setActive switches the slot and getActive reads it back, and
 * dispose releases the binding made in the constructor.
 */
package fr.norvodor.cpcframework.hdkcone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;
import android.os.RemoteException;

import com.askey.simswitchservice.SimSwitchBinder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SimTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void installSimSwitchService() {
        // Registered before each test so that the bind made by new Sim receives this binder.
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.askey.simswitchservice.SimSwitchService")
                        .setPackage("com.askey.simswitchservice"),
                new ComponentName("com.askey.simswitchservice",
                        "com.askey.simswitchservice.SimSwitchService"),
                new SimSwitchBinder());
    }

    @Test
    public void switchesTheActiveSim() throws RemoteException {
        Sim sim = new Sim(context);
        // Idling the main looper lets the connection callback run. Without it the service is not
        // bound yet, as the last test shows.
        shadowOf(Looper.getMainLooper()).idle();

        sim.setActive(context, Sim.Slot.Two);
        assertEquals(Sim.Slot.Two, sim.getActive(context));
        sim.setActive(context, Sim.Slot.One);
        assertEquals(Sim.Slot.One, sim.getActive(context));

        // Reading the slot leaves the binding made at construction to dispose
        ServiceConnection own = shadowOf(context).getBoundServiceConnections().get(0);
        assertFalse(shadowOf(context).getUnboundServiceConnections().contains(own));
        sim.dispose();
        assertTrue(shadowOf(context).getUnboundServiceConnections().contains(own));
    }

    @Test
    public void cannotReadOrSwitchBeforeTheServiceIsBound() {
        Sim sim = new Sim(context);
        // Without idling, the binding has not completed, so getActive reports Unknown and
        // setActive throws NullPointerException.
        assertEquals(Sim.Slot.Unknown, sim.getActive(context));
        assertThrows(NullPointerException.class, () -> sim.setActive(context, Sim.Slot.Two));
    }
}

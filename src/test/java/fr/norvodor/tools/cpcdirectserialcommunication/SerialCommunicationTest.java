/*
 * Exercises the serial API against a plain temporary file, where what sendCom writes is then
 * waiting for receiveCom and is counted by getQueueStatus. One test gets a SerialCommunication
 * from SerialFactory through the bound serial service. The others use DirectSerialCommunication
 * directly on the file, covering open errors, the flow control lines, flush and receive timeouts.
 * Return codes are checked as numbers: 0 on open, byte counts on send and receive, and negative
 * values for failures.
 */
package fr.norvodor.tools.cpcdirectserialcommunication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import fr.norvodor.RunningClock;
import fr.norvodor.service.serial.SerialCommunicationBinder;
import fr.norvodor.tools.serialcommunication.SerialCommunication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SerialCommunicationTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application context = RuntimeEnvironment.getApplication();
    private String port;

    @Before
    public void setUp() throws IOException {
        // A plain file stands for the serial device: what is sent can be read back
        port = folder.newFile("ttyS9").getPath();
    }

    /**
     * Works for both kinds of port. The three bytes sent are counted by getQueueStatus and read
     * back whole into a larger buffer, after which the count drops to 0, and closing clears
     * isOpened.
     */
    private static void exchange(SerialCommunication serial) {
        assertTrue(serial.isOpened());
        byte[] frame = {0x02, 0x41, 0x03};
        assertEquals(3, serial.sendCom(frame, frame.length));
        assertEquals(3, serial.getQueueStatus());

        byte[] buf = new byte[16];
        assertEquals(3, serial.receiveCom(500, buf.length, buf));
        assertArrayEquals(frame, Arrays.copyOf(buf, 3));
        assertEquals(0, serial.getQueueStatus());

        serial.closeCom();
        assertFalse(serial.isOpened());
    }

    @Test
    public void theFactoryHandsOnTheSerialServiceOnceBound() {
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("fr.norvodor.service.serial.BIND").setPackage("fr.norvodor.service.serial"),
                new ComponentName("fr.norvodor.service.serial", "fr.norvodor.service.serial.SerialService"),
                new SerialCommunicationBinder());
        final SerialCommunication[] created = new SerialCommunication[1];

        // getInstance returns true at once, but it calls back only after the main looper runs the
        // connection, so the result stays null until the idle.
        assertTrue(SerialFactory.getInstance(context, serial -> created[0] = serial));
        assertNull(created[0]);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, created[0].openCom(port, 115200));
        exchange(created[0]);

        // Once the service is gone, calls fail instead of throwing
        shadowOf(context).getBoundServiceConnections().get(0).onServiceDisconnected(null);
        assertEquals(-1, created[0].sendCom(new byte[]{1}, 1));
    }

    @Test
    public void talksToASerialDeviceDirectly() {
        DirectSerialCommunication serial = new DirectSerialCommunication();
        assertEquals(0, serial.openCom(port, 9600));
        serial.setHardwareFlowControl(true);
        serial.setRts(true);
        // CTS reads true because the serial port used here returns the RTS level as CTS, like a
        // loopback plug.
        assertTrue(serial.getCts());

        exchange(serial);
        assertNotNull(serial.listDevices());
    }

    @Test
    public void flushDropsWhatIsWaiting() {
        DirectSerialCommunication serial = new DirectSerialCommunication();
        serial.openCom(port, 9600);
        serial.sendCom(new byte[]{1, 2}, 2);

        serial.flush();
        // Two bytes were waiting, and after flush none are counted.
        assertEquals(0, serial.getQueueStatus());
        serial.closeCom();
    }

    @Test
    public void aPathThatCannotBeOpenedIsRefused() {
        DirectSerialCommunication serial = new DirectSerialCommunication();
        // The parent folder does not exist, so the open fails with -5 and the port stays closed.
        assertEquals(-5, serial.openCom(folder.getRoot() + "/missing/ttyS0", 9600));
        assertFalse(serial.isOpened());
    }

    @Test
    public void receivingTimesOutOnlyWhenNothingComes() throws Exception {
        DirectSerialCommunication serial = new DirectSerialCommunication();
        serial.openCom(port, 9600);

        // With nothing written, receiving for 100 ms returns -3.
        assertEquals(Integer.valueOf(-3), RunningClock.call(() -> serial.receiveCom(100, 16, new byte[16])));
        // What is read as the time runs out is kept
        serial.sendCom(new byte[]{1, 2, 3}, 3);
        // A timeout of 0 still returns the 3 bytes already waiting, not -3.
        assertEquals(Integer.valueOf(3), RunningClock.call(() -> serial.receiveCom(0, 16, new byte[16])));
        serial.closeCom();
    }
}

/*
 * Drives cone peripheral power orders through a PowerMgmt from PowerMgmtFactory and checks two
 * outputs: the results reported to the notifier, queued as text in told, and the requests the
 * power service received, drained by ConeDevice.requests. Plugged USB devices and broadcast
 * permission answers decide how each order ends. Orders run one at a time, so a pending permission
 * holds back later orders. The helpers idle the main looper while they wait so that broadcasts and
 * callbacks get delivered.
 */
package fr.norvodor.cpcframework.cpcpowermgmt.cone.utils;

import static fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.InterfacesCone.ExpansionPort;
import static fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.InterfacesCone.UsbGpioPort;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmtFactory;
import fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ManufacturersCone;
import fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.ModelsCone;
import fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt.PeripheralTypesCone;
import fr.norvodor.cpcframework.hdkcone.ConeDevice;
import fr.norvodor.sdk.utils.core.CpcResult;
import fr.norvodor.sdk.utils.helpers.CpcUsb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Cone peripherals powered in sequence over USB, through {@link PowerUtils}
 */
@RunWith(RobolectricTestRunner.class)
public class PowerUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds each notification as "up|down RESULT vid:pid" with the ids in lowercase hex, so vid
     * 0x113F and pid 0x1100 give "113f:1100". The blocking queue lets the test thread poll it with
     * a timeout.
     */
    private final BlockingQueue<String> told = new LinkedBlockingQueue<>();
    private PowerMgmt cone;

    @Before
    public void setUp() {
        // The model is set before create is called, so the factory sees the cone model when it
        // builds the PowerMgmt.
        ShadowBuild.setModel("CONE");
        cone = PowerMgmtFactory.create(context, new PowerUtils.PowerUtilsNotifier() {
            @Override
            public void onPowerUp(CpcResult.RESULT res, int vid, int pid) {
                told.add(String.format("up %s %x:%x", res, vid, pid));
            }

            @Override
            public void onPowerDown(CpcResult.RESULT res, int vid, int pid) {
                told.add(String.format("down %s %x:%x", res, vid, pid));
            }
        });
    }

    @After
    public void restoreTimeouts() {
        // Puts the fourth argument back to 10 * 60 * 1000 = 600000 after each test. The watchdog
        // test lowers it to 300 through this same call, and without this reset the lower value
        // could stay in effect for later tests.
        PowerUtils.get(context, null, PowerUtils.DEFAULT_TIMEOUT_POWER_UP, 10 * 60 * 1000);
    }

    /**
     * Idles the main looper before each 10 ms poll so pending broadcasts and callbacks can run. It
     * gives up after 1000 rounds, about 10 seconds or more, and then returns "nothing told" so a
     * failing assertEquals shows a readable value rather than null.
     */
    private String nextTold() throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String notification = told.poll(10, TimeUnit.MILLISECONDS);
            if (notification != null) {
                return notification;
            }
        }
        return "nothing told";
    }

    /**
     * Sleeps 5 ms per round and drains the requests until count have arrived or 1000 rounds pass.
     * It can return more than count, because each drain adds everything that is waiting.
     */
    private List<String> awaitRequests(int count) throws InterruptedException {
        List<String> requests = new ArrayList<>();
        for (int i = 0; i < 1000 && requests.size() < count; i++) {
            Thread.sleep(5);
            requests.addAll(ConeDevice.requests(context));
        }
        return requests;
    }

    private void plugExpansionBoard() {
        ConeDevice.plugUsb(context, 0x403, 0x6010, "Expansion board", true);
    }

    private UsbDevice plugFingerPrintReader(boolean permitted) {
        return ConeDevice.plugUsb(context, 0x113F, 0x1100, "Columbo", permitted);
    }

    private void powerFingerPrintReader() {
        cone.setPower(PeripheralTypesCone.FingerPrintReader, ManufacturersCone.IntegratedBiometrics,
                ModelsCone.Columbo, UsbGpioPort, true);
    }

    private void powerOcrReader(boolean on) {
        cone.setPower(PeripheralTypesCone.OcrReader, ManufacturersCone.AccessIs, ModelsCone.ai310e,
                UsbGpioPort, on);
    }

    private void powerAsk(boolean on) {
        cone.setPower(PeripheralTypesCone.RfidSc, ManufacturersCone.Ask, ModelsCone.None,
                ExpansionPort, on);
    }

    private void answerPermission(UsbDevice device, boolean granted) {
        context.sendBroadcast(new Intent(CpcUsb.ACTION_USB_PERMISSION)
                .putExtra(UsbManager.EXTRA_DEVICE, device)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted));
    }

    @Test
    public void powersUsbPeripheralsAndTellsTheNotifier() throws InterruptedException {
        // Both devices are plugged with permission already granted, so every USB order here
        // completes without a permission answer.
        plugExpansionBoard();
        plugFingerPrintReader(true);

        powerFingerPrintReader();
        assertEquals("up OK 113f:1100", nextTold());
        powerOcrReader(true);
        assertEquals("up OK c20:c20", nextTold());
        powerOcrReader(false);
        assertEquals("down OK c20:c20", nextTold());
        powerAsk(true);
        assertTrue(nextTold().startsWith("up OK"));

        // The requests are drained only here, so this list covers all four orders. Powering up
        // drives a USB GPIO line false and powering down drives it true, as GPIO_4 shows for the
        // OCR reader, while the Ask order goes to the expansion port's GPIO_3.
        assertEquals(Arrays.asList("EXTERNAL_USB_GPIO_1=false", "EXTERNAL_USB_GPIO_4=false",
                "EXTERNAL_USB_GPIO_4=true", "EXTERNAL_GPIO_3=true"), ConeDevice.requests(context));
    }

    @Test
    public void askIsToldOnceAndPowersOffEvenWhenOff() throws InterruptedException {
        powerAsk(true);
        assertTrue(nextTold().startsWith("up OK"));
        // The power service's late answer to the power up
        context.sendBroadcast(new Intent("fr.norvodor.intent.setpowerresult")
                .addCategory(Intent.CATEGORY_DEFAULT).putExtra("PIN_VAL", 3));
        // Idling delivers the late answer now, so any extra notification it caused would sit in
        // told ahead of the power down result below.
        shadowOf(Looper.getMainLooper()).idle();

        powerAsk(false);
        // Getting the down result here shows the late answer added no second up. The Ask reports
        // ids 0:0, and a second power off while it is already off still reports OK.
        assertEquals("down OK 0:0", nextTold());
        powerAsk(false);
        assertEquals("down OK 0:0", nextTold());
    }

    @Test
    public void aRefusedPermissionIsReported() throws InterruptedException {
        plugExpansionBoard();
        UsbDevice reader = plugFingerPrintReader(false);

        powerFingerPrintReader();
        // Waiting for the first request means the order has started and is waiting for permission
        // before the refusal is broadcast.
        assertEquals(Arrays.asList("EXTERNAL_USB_GPIO_1=false"), awaitRequests(1));
        answerPermission(reader, false);

        assertEquals("up USB_NOT_AUTHENTICATED 113f:1100", nextTold());
    }

    @Test
    public void retriesOnceWithoutTheExpansionBoard() throws InterruptedException {
        // No expansion board is plugged, so the OCR reader never appears and the order ends
        // NOT_CONNECTED after its one retry.
        powerOcrReader(true);

        assertTrue(nextTold().startsWith("up NOT_CONNECTED"));
        // Board powered, powered down for the retry, powered again
        assertEquals(Arrays.asList("EXTERNAL_GPIO_3=true", "EXTERNAL_GPIO_3=false", "EXTERNAL_GPIO_3=true"),
                ConeDevice.requests(context));
    }

    @Test
    public void ordersGivenMeanwhileRunAfterInOrder() throws InterruptedException {
        plugExpansionBoard();
        UsbDevice reader = plugFingerPrintReader(false);

        powerFingerPrintReader();
        assertEquals(Arrays.asList("EXTERNAL_USB_GPIO_1=false"), awaitRequests(1));
        powerOcrReader(true);
        powerAsk(true);
        // While the fingerprint order waits for permission, the two later orders send nothing to
        // the power service.
        assertEquals(Arrays.asList(), ConeDevice.requests(context));
        answerPermission(reader, true);

        // After the grant, the notifications come in the order the commands were given.
        // GPIO_1=false was already drained by awaitRequests, so only the requests of the two later
        // orders remain.
        assertEquals("up OK 113f:1100", nextTold());
        assertEquals("up OK c20:c20", nextTold());
        assertTrue(nextTold().startsWith("up OK"));
        assertEquals(Arrays.asList("EXTERNAL_USB_GPIO_4=false", "EXTERNAL_GPIO_3=true"),
                ConeDevice.requests(context));
    }

    @Test
    public void theWatchdogEndsAnUnansweredPermission() throws InterruptedException {
        // A fourth argument of 300 ends the unanswered permission as TIMEOUT, well within the
        // roughly 10 second wait of nextTold.
        PowerUtils.get(context, null, PowerUtils.DEFAULT_TIMEOUT_POWER_UP, 300);
        plugExpansionBoard();
        plugFingerPrintReader(false);

        powerFingerPrintReader();

        assertEquals("up TIMEOUT 113f:1100", nextTold());
    }
}

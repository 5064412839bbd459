/*
 * Checks UsbGpioExpansionPort against a plugged FT201X USB device. setPin drives a pin, getPin
 * reads it through a one-element array, and getPinState returns the stored level. After
 * onPowerOff, the next setPin initializes the port again, which sets every pin up. The
 * sendIntentUsbGpio calls reach the cone power service as EXTERNAL_USB_GPIO_n requests.
 */
package fr.norvodor.cpcframework.hdkcone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import fr.norvodor.sdk.utils.core.CpcResult.RESULT;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UsbGpioExpansionPortTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Powering off first makes each test start from an uninitialized port, whatever an earlier
        // test left behind.
        UsbGpioExpansionPort.onPowerOff(context);
    }

    private void plugFt201() {
        ConeDevice.plugUsb(context, 0x403, 0x6015, "FT201X USB I2C", true);
    }

    private boolean readPin(byte pin) {
        // getPin writes the level into state[0]. An empty array is refused with INVALID_PARAM, as
        // the last test checks.
        boolean[] state = new boolean[1];
        assertEquals(RESULT.OK, UsbGpioExpansionPort.getPin(context, pin, state));
        return state[0];
    }

    @Test
    public void setsReadsAndStoresThePins() {
        plugFt201();

        assertEquals(RESULT.OK, UsbGpioExpansionPort.setPin(context, UsbGpioExpansionPort.GPIO_3, false));
        assertFalse(readPin(UsbGpioExpansionPort.GPIO_3));
        assertFalse(UsbGpioExpansionPort.getPinState(context, UsbGpioExpansionPort.GPIO_3));
        // Initialization put every pin up; the others keep their level
        assertTrue(readPin(UsbGpioExpansionPort.GPIO_4));

        assertEquals(RESULT.OK, UsbGpioExpansionPort.setPin(context, UsbGpioExpansionPort.GPIO_3, true));
        assertTrue(readPin(UsbGpioExpansionPort.GPIO_3));
        assertTrue(UsbGpioExpansionPort.getPinState(context, UsbGpioExpansionPort.GPIO_3));

        UsbGpioExpansionPort.sendIntentUsbGpio1(context, true);
        UsbGpioExpansionPort.sendIntentUsbGpio2(context, false);
        UsbGpioExpansionPort.sendIntentUsbGpio3(context, true);
        UsbGpioExpansionPort.sendIntentUsbGpio4(context, false);
        assertEquals(Arrays.asList("EXTERNAL_USB_GPIO_1=true", "EXTERNAL_USB_GPIO_2=false",
                "EXTERNAL_USB_GPIO_3=true", "EXTERNAL_USB_GPIO_4=false"), ConeDevice.requests(context));
    }

    @Test
    public void initializesAgainAfterPowerOff() {
        plugFt201();
        UsbGpioExpansionPort.setPin(context, UsbGpioExpansionPort.GPIO_1, false);
        UsbGpioExpansionPort.setPin(context, UsbGpioExpansionPort.GPIO_2, false);
        assertFalse(readPin(UsbGpioExpansionPort.GPIO_1));

        // After the power off, setting GPIO_2 initializes the port again, so GPIO_1, which was set
        // down before, reads up.
        UsbGpioExpansionPort.onPowerOff(context);
        UsbGpioExpansionPort.setPin(context, UsbGpioExpansionPort.GPIO_2, false);
        assertTrue(readPin(UsbGpioExpansionPort.GPIO_1));
    }

    @Test
    public void refusesAMissingPortAndUnknownPins() {
        // No FT201X is plugged yet, so setPin reports NO_READER_AVAILABLE.
        assertEquals(RESULT.NO_READER_AVAILABLE,
                UsbGpioExpansionPort.setPin(context, UsbGpioExpansionPort.GPIO_1, true));

        plugFt201();
        // ConeDevice.serve addresses a pin as one bit, 1 << (pin - 1), so 3 would name two pins at
        // once and is refused.
        assertEquals(RESULT.INVALID_PARAM, UsbGpioExpansionPort.setPin(context, (byte) 3, true));
        assertEquals(RESULT.INVALID_PARAM,
                UsbGpioExpansionPort.getPin(context, UsbGpioExpansionPort.GPIO_1, new boolean[0]));
        // Nothing stored reads as up
        assertTrue(UsbGpioExpansionPort.getPinState(context, UsbGpioExpansionPort.GPIO_2));
    }
}

package fr.norvodor.cpcframework.cpchdkvoterdevice;

/**
 * Static wrappers over native calls for the GPIO lines of the voter device. A line is named by its
 * number; a level is 0 (low) or 1 (high).
 */
public class Gpio {
    public static final int GPIO_12 = 12;
    public static final int GPIO_18 = 18;
    public static final int GPIO_20 = 20;
    public static final int GPIO_137 = 137;

    public static final int ERROR_OK = 0;
    public static final int ERROR_FAIL = -1;

    static {
        System.loadLibrary("cpchdkvoterdevice");
    }

    /**
     * Drive a line
     *
     * @param gpio  line number
     * @param value true for high, false for low
     * @return ERROR_OK, or ERROR_FAIL if the line could not be written
     */
    public static int setPin(int gpio, boolean value) {
        return (setGpio(gpio, value ? 1 : 0) == 0) ? ERROR_OK : ERROR_FAIL;
    }

    /**
     * Read a line
     *
     * @param gpio line number
     * @return the level, 0 or 1, or ERROR_FAIL if the line could not be read
     */
    public static int getPin(int gpio) {
        return getGpio(gpio);
    }

    private static native int setGpio(int gpio, int value);

    private static native int getGpio(int gpio);
}

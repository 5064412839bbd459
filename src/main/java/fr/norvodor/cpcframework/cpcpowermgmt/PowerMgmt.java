package fr.norvodor.cpcframework.cpcpowermgmt;

/**
 * Power management of the peripherals of a Norvodor device. An instance is built by
 * {@link PowerMgmtFactory} for the detected device; each device declares its own enums of
 * {@link PeripheralTypes}, {@link Manufacturers}, {@link Models} and {@link Interfaces}.
 */
public interface PowerMgmt {

    /**
     * Peripheral type, implemented by the enum of each device
     */
    interface PeripheralTypes {
    }

    /**
     * Peripheral manufacturer, implemented by the enum of each device
     */
    interface Manufacturers {
    }

    /**
     * Peripheral model, implemented by the enum of each device
     */
    interface Models {
    }

    /**
     * Interface on which the peripheral is connected, implemented by the enum of each device
     */
    interface Interfaces {
    }

    /**
     * Set the peripheral type used by {@link #powerOn()}, {@link #powerOff()} and {@link #get()}
     *
     * @param peripheralType peripheral type
     */
    void setPeripheralTypes(PeripheralTypes peripheralType);

    /**
     * Set the manufacturer used by {@link #powerOn()}, {@link #powerOff()} and {@link #get()}
     *
     * @param manufacturer manufacturer
     */
    void setManufacturers(Manufacturers manufacturer);

    /**
     * Set the model used by {@link #powerOn()}, {@link #powerOff()} and {@link #get()}
     *
     * @param model model
     */
    void setModels(Models model);

    /**
     * Set the interface used by {@link #powerOn()}, {@link #powerOff()} and {@link #get()}
     *
     * @param interfaceType interface type
     */
    void setInterfaces(Interfaces interfaceType);

    /**
     * Set the time to wait after powering on
     *
     * @param timeMs time in milliseconds, 0 for no wait
     */
    void setTimeToSleepAfterPowerOn(long timeMs);

    /**
     * Set the time to wait after powering off
     *
     * @param timeMs time in milliseconds, 0 for no wait
     */
    void setTimeToSleepAfterPowerOff(long timeMs);

    /**
     * Power on the configured peripheral
     */
    void powerOn();

    /**
     * Power off the configured peripheral
     */
    void powerOff();

    /**
     * Get the power state of the configured peripheral
     *
     * @return True if the peripheral is powered on, false otherwise
     */
    boolean get();

    /**
     * Power a peripheral
     *
     * @param peripheralType peripheral type
     * @param manufacturer   manufacturer
     * @param model          model
     * @param interfaceType  interface type
     * @param powerValue     True for power on, false for power off
     */
    void setPower(PeripheralTypes peripheralType, Manufacturers manufacturer, Models model,
                  Interfaces interfaceType, boolean powerValue);

    /**
     * Get the power state of a peripheral
     *
     * @param peripheralType peripheral type
     * @param manufacturer   manufacturer
     * @param model          model
     * @param interfaceType  interface type
     * @return True if the peripheral is powered on, false otherwise
     */
    boolean getPower(PeripheralTypes peripheralType, Manufacturers manufacturer, Models model,
                     Interfaces interfaceType);
}

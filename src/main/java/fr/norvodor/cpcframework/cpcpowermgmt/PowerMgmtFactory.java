package fr.norvodor.cpcframework.cpcpowermgmt;

import android.content.Context;

import fr.norvodor.cpcframework.cpcpowermgmt.cone.utils.PowerUtils;
import fr.norvodor.sdk.utils.helpers.CpcOs;

/**
 * Power management factory
 * Create an instance of power management implementation according to the type of device. There are
 * several ways to build this factory :
 * <ul>
 * <li>Call {@link PowerMgmtFactory#create() create()} if no {@link Context} is needed by the
 * detected {@link Device}.</li>
 * <li>Call {@link PowerMgmtFactory#create(Context) create(Context)}, you need to pass a
 * {@link Context} because implementations of cone and cizi will need it.</li>
 * <li>Call {@link PowerMgmtFactory#create(Context, PowerUtils.PowerUtilsNotifier)}. Same as above but you can
 * pass a notifier to know when power is applied.</li>
 * <li>Call {@link PowerMgmtFactory#get() get()}. It will allow you to configure {@link PowerMgmt}
 * properties before building it.</li>
 * </ul>
 */
public class PowerMgmtFactory {

    /**
     * VOTER is the value build() picks when CpcOs.isCitEid() is true.
     */
    public enum Device {
        UNKNOWN, CONE, INTRABET, CIZI, VOTER
    }

    /**
     * Context is required only for CIZI and CONE; the notifier is used only by CONE.
     */
    private Context context = null;
    private PowerUtils.PowerUtilsNotifier notifier = null;
    private PowerMgmt.PeripheralTypes peripheralTypes = null;
    private PowerMgmt.Manufacturers manufacturers = null;
    private PowerMgmt.Models models = null;
    private PowerMgmt.Interfaces interfaces = null;
    private long timeToSleepAfterPowerOn = 0;
    private long timeToSleepAfterPowerOff = 0;

    /**
     * Instances come only from get(), which the create() helpers also use.
     */
    private PowerMgmtFactory() {
        // Private constructor
    }

    /**
     * To configure and create the desired {@link PowerMgmt} according to the Norvodor device
     * (cone, intrabet, cizi ...)
     *
     * @return PowerMgmtFactory
     */
    public static PowerMgmtFactory get() {
        // Each call returns a new factory, so configuration is never shared between builders.
        return new PowerMgmtFactory();
    }

    /**
     * This is the primary and simpler way to create your {@link PowerMgmt}, using this method no
     * need to configure anything.<br>
     * In the case you need to configure management with different peripheral, manufacturer, model,
     * use {@link #get()}.
     *
     * @return PowerMgmt
     */
    public static PowerMgmt create() {
        return PowerMgmtFactory
                .get()
                .build();
    }

    /**
     * This is the primary and simpler way to create your {@link PowerMgmt}, using this method no
     * need to configure anything.<br>
     * In the case you need to configure management with different peripheral, manufacturer, model,
     * use {@link #get()}.
     *
     * @return PowerMgmt
     */
    public static PowerMgmt create(final Context context) {
        return PowerMgmtFactory
                .get()
                .setContext(context)
                .build();
    }

    /**
     * This is the primary and simpler way to create your {@link PowerMgmt}, using this method no
     * need to configure anything.<br>
     * In the case you need to configure management with different peripheral, manufacturer, model,
     * use {@link #get()}.<br>
     * Notifier passed is available only for cone device.
     *
     * @return PowerMgmt
     */
    public static PowerMgmt create(final Context context, PowerUtils.PowerUtilsNotifier notifier) {
        return PowerMgmtFactory
                .get()
                .setContext(context)
                .setNotifier(notifier)
                .build();
    }

    /**
     * Set the {@link PowerMgmtFactory} context (necessary only for cone and cizi devices)
     * It is simple getter and setter nothing really special, convenient way to use
     * constructor using method chaining principle
     *
     * @return this
     */
    public PowerMgmtFactory setContext(final Context context) {
        this.context = context;
        return this;
    }

    /**
     * Set the {@link PowerMgmtFactory} notifier (necessary only for cone device)
     *
     * @param notifier Notifier
     * @return this
     */
    public PowerMgmtFactory setNotifier(PowerUtils.PowerUtilsNotifier notifier) {
        this.notifier = notifier;
        return this;
    }

    /**
     * Set the {@link PowerMgmtFactory} interface
     *
     * @param interfaces Interfaces
     * @return this
     */
    public PowerMgmtFactory setInterfaces(PowerMgmt.Interfaces interfaces) {
        this.interfaces = interfaces;
        return this;
    }

    /**
     * Set the {@link PowerMgmtFactory} manufacturer
     *
     * @param manufacturers Manufacturers
     * @return this
     */
    public PowerMgmtFactory setManufacturers(PowerMgmt.Manufacturers manufacturers) {
        this.manufacturers = manufacturers;
        return this;
    }

    /**
     * Set the {@link PowerMgmtFactory} model
     *
     * @param models Models
     * @return this
     */
    public PowerMgmtFactory setModels(PowerMgmt.Models models) {
        this.models = models;
        return this;
    }

    /**
     * Set the {@link PowerMgmtFactory} peripheral type that will be powered on/off
     *
     * @param peripheralTypes Peripheral types
     * @return this
     */
    public PowerMgmtFactory setPeripheralTypes(PowerMgmt.PeripheralTypes peripheralTypes) {
        this.peripheralTypes = peripheralTypes;
        return this;
    }

    /**
     * Set the {@link PowerMgmtFactory} waiting time after powering off
     *
     * @param ms Time to wait
     * @return this
     */
    public PowerMgmtFactory setTimeToSleepAfterPowerOff(long ms) {
        timeToSleepAfterPowerOff = ms;
        return this;
    }

    /**
     * Set the {@link PowerMgmtFactory} waiting time after powering on
     *
     * @param ms Time to wait
     * @return this
     */
    public PowerMgmtFactory setTimeToSleepAfterPowerOn(long ms) {
        timeToSleepAfterPowerOn = ms;
        return this;
    }

    /**
     * Build the {@link PowerMgmt} according to the Norvodor device. "Device" is automatically
     * found.
     *
     * @return A {@link PowerMgmt} that has been build, it can be a {@link DummyPowerMgmt
     * DummyPowerMgmt} if the device is an unknown power management implementation
     */
    public PowerMgmt build() {
        // Checks run in this order and the first match wins. VOTER is chosen by isCitEid. A device
        // matching none gets DummyPowerMgmt, whose power calls throw.
        return CpcOs.isCone() ? build(Device.CONE)
                : CpcOs.isIntrabet() ? build(Device.INTRABET)
                : CpcOs.isCizi() ? build(Device.CIZI)
                : CpcOs.isCitEid() ? build(Device.VOTER)
                : build(Device.UNKNOWN);
    }

    /**
     * Build the {@link PowerMgmt} for the given device type
     *
     * @param type Norvodor device
     * @return A {@link PowerMgmt} that has been build, it can be a {@link DummyPowerMgmt
     * DummyPowerMgmt} if the device is an unknown power management implementation
     */
    public PowerMgmt build(Device type) {
        PowerMgmt ret;
        switch (type) {
            // default shares the UNKNOWN branch, so any constant not listed below also yields the
            // dummy. A null type throws NullPointerException at the switch.
            default:
            case UNKNOWN:
                ret = new DummyPowerMgmt();
                break;
            case CIZI:
                // Cizi and cone implementations take a context, so building them without
                // setContext fails here rather than inside the implementation.
                if (context == null) {
                    throw new NullPointerException();
                }
                ret = new fr.norvodor.cpcframework.cpcpowermgmt.cizi.PowerMgmt(context);
                break;
            case CONE:
                if (context == null) {
                    throw new NullPointerException();
                }
                // notifier may still be null here; only the cone implementation receives it.
                ret = new fr.norvodor.cpcframework.cpcpowermgmt.cone.PowerMgmt(context, notifier);
                break;
            case INTRABET:
                ret = new fr.norvodor.cpcframework.cpcpowermgmt.intrabet.PowerMgmt();
                break;
            case VOTER:
                ret = new fr.norvodor.cpcframework.cpcpowermgmt.voterdevice.PowerMgmt();
        }
        // Settings are passed once, at build time. Changing the factory afterwards does not reach
        // instances already built, and unset values are passed on as null or 0.
        ret.setPeripheralTypes(peripheralTypes);
        ret.setManufacturers(manufacturers);
        ret.setModels(models);
        ret.setInterfaces(interfaces);

        ret.setTimeToSleepAfterPowerOn(timeToSleepAfterPowerOn);
        ret.setTimeToSleepAfterPowerOff(timeToSleepAfterPowerOff);
        return ret;
    }

    /**
     * Dummy implementation of power management class :)
     */
    public static class DummyPowerMgmt extends PowerMgmtBase {
        @Override
        public void setPower(PeripheralTypes peripheralType,
                      Manufacturers manufacturer, Models model, Interfaces interfaceType, boolean powerValue) {
            // powerOn, powerOff and get run the base parameter check first. With any parameter
            // unset they throw InvalidParameterException before reaching this.
            throw new RuntimeException("Not implemented");
        }

        @Override
        public boolean getPower(PeripheralTypes peripheralType,
                         Manufacturers manufacturer, Models model, Interfaces interfaceType) {
            throw new RuntimeException("Not implemented");
        }
    }
}

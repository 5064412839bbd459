/*
 * Shared base for power-management implementations. It stores the peripheral type, manufacturer,
 * model and interface, plus optional delays after switching power. powerOn, powerOff and get each
 * run checkParams first, then call the subclass's setPower or getPower with the stored values. All
 * four selectors must be set before any of those calls, otherwise checkParams logs and throws
 * InvalidParameterException naming every missing one. The static helpers format a parameter set
 * and report it as invalid, throwing unless the shared doThrowExceptionIfInvalidParameters flag is
 * cleared.
 */
package fr.norvodor.cpcframework.cpcpowermgmt;

import android.os.SystemClock;
import android.util.Log;

import java.security.InvalidParameterException;
import java.util.ArrayList;

/**
 * This class implement commons methods to {@link PowerMgmt}
 */
public abstract class PowerMgmtBase implements PowerMgmt {

    /**
     * These selectors are passed unchanged to setPower and getPower. Each starts null and must be
     * set before powerOn, powerOff or get is called.
     */
    private PeripheralTypes peripheralTypes = null;
    private Manufacturers manufacturers = null;
    private Models models = null;
    private Interfaces interfaces = null;
    /**
     * Delays are in milliseconds after switching power, and zero means no pause.
     */
    private long timeToSleepAfterPowerOn = 0;
    private long timeToSleepAfterPowerOff = 0;

    /**
     * TAG used for debug log
     */
    private static final String TAG = "powerMgmt";

    /**
     * Convert parameters to string
     *
     * @param peripheralType peripheral type
     * @param manufacturer   manufacturer
     * @param model          model
     * @param interfaceType  interface type
     * @return converted string
     */
    public static String paramsToString(PeripheralTypes peripheralType, Manufacturers manufacturer, Models model, Interfaces interfaceType) {
        // The order is manufacturer, model, peripheral type, then interface. Null arguments are
        // skipped and separators go only between present values, so all-null arguments give an
        // empty string.
        StringBuilder sb = new StringBuilder();
        if (manufacturer != null) {
            sb.append(manufacturer.toString());
        }
        if (model != null) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(model.toString());
        }
        if (peripheralType != null) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(peripheralType.toString());
        }
        if (interfaceType != null) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(interfaceType.toString());
        }
        return sb.toString();
    }

    /**
     * Log invalid params
     *
     * @param peripheralType peripheral type
     * @param manufacturer   manufacturer
     * @param model          model
     * @param interfaceType  interface type
     */
    public static void invalidParams(PeripheralTypes peripheralType, Manufacturers manufacturer, Models model, Interfaces interfaceType) {
        String msg = "Parameters are invalid : " + paramsToString(peripheralType, manufacturer, model, interfaceType);
        Log.e(TAG, msg);
        // The flag is static, so clearing it makes this method log-only for every caller in the
        // process.
        if (PowerMgmtBase.doThrowExceptionIfInvalidParameters) {
            throw new InvalidParameterException(msg);
        }
    }

    /**
     * Shall an exception be thrown ?
     */
    public static boolean doThrowExceptionIfInvalidParameters = true;

    @Override
    public void setInterfaces(Interfaces interfaceType) {
        interfaces = interfaceType;
    }

    @Override
    public void setManufacturers(Manufacturers manufacturer) {
        manufacturers = manufacturer;
    }

    @Override
    public void setModels(Models model) {
        models = model;
    }

    @Override
    public void setPeripheralTypes(PeripheralTypes peripheralType) {
        peripheralTypes = peripheralType;
    }

    @Override
    public void setTimeToSleepAfterPowerOff(long timeMs) {
        timeToSleepAfterPowerOff = timeMs;
    }

    @Override
    public void setTimeToSleepAfterPowerOn(long timeMs) {
        timeToSleepAfterPowerOn = timeMs;
    }

    @Override
    public void powerOff() {
        checkParams();
        setPower(peripheralTypes, manufacturers, models, interfaces, false);
        // Blocks the calling thread for the configured delay once setPower returns; the pause is
        // skipped when the delay is zero.
        if (timeToSleepAfterPowerOff != 0) {
            SystemClock.sleep(timeToSleepAfterPowerOff);
        }
    }

    @Override
    public void powerOn() {
        checkParams();
        setPower(peripheralTypes, manufacturers, models, interfaces, true);
        if (timeToSleepAfterPowerOn != 0) {
            SystemClock.sleep(timeToSleepAfterPowerOn);
        }
    }

    /**
     * Reads the power state under the same precondition as powerOn and powerOff, but no delay
     * follows.
     */
    @Override
    public boolean get() {
        checkParams();
        return getPower(peripheralTypes, manufacturers, models, interfaces);
    }

    /**
     * Verify if params are good. Concerns only on {@link Manufacturers}, {@link Models},
     * {@link PeripheralTypes} & {@link Interfaces}
     */
    private void checkParams() {
        // Labels of all unset selectors are gathered first, so a single exception reports every
        // missing one.
        ArrayList<String> notSet = new ArrayList<>();
        if (peripheralTypes == null) {
            notSet.add("Peripheral type");
        }
        if (manufacturers == null) {
            notSet.add("Manufacturers");
        }
        if (models == null) {
            notSet.add("Models");
        }
        if (interfaces == null) {
            notSet.add("Interface");
        }

        if (notSet.size() != 0) {
            StringBuilder sb = new StringBuilder("Not set : ");
            for (String s : notSet) {
                sb.append(s).append(", ");
            }
            // Drops the trailing separator. With models and interface unset, the message becomes
            // "Not set : Models, Interface".
            sb.replace(sb.length() - 2, sb.length(), "");
            Log.e(TAG, sb.toString());
            throw new InvalidParameterException(sb.toString());
        }
    }
}

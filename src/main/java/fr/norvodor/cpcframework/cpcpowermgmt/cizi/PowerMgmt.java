/*
 * Routes power-on, power-off and power-state requests for the Cizi platform's peripherals. Callers
 * pass framework-level interface types, which are cast to the Cizi enums declared here, so only
 * those constants are accepted. A request flows from setPower or getPower to BarcodeReader, then
 * to Opticon, which talks to the Barcode helper. The context given to the constructor is passed
 * down on each call.
 */
package fr.norvodor.cpcframework.cpcpowermgmt.cizi;

import android.content.Context;
import android.util.Log;

import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmtBase;
import fr.norvodor.cpcframework.cpcpowermgmt.cizi.peripheraltypes.BarcodeReader;

/**
 * Power management class for Cizi
 */
public class PowerMgmt  extends PowerMgmtBase {
    /**
     * Log
     */
    private final static String TAG = "PowerMgmt.Cizi";

    /**
     * Application context
     */
    protected Context mContext = null;

    /**
     * Constructor
     *
     * @param context Application context
     */
    public PowerMgmt(Context context) {
        // Stored without a null check and handed unchanged to every downstream power call.
        mContext = context;
    }

    /**
     * Cizi models
     */
    public enum ModelsCizi implements fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt.Models {
        /**
         * Scanner
         */
        Mdi3100;
    }
    /**
     * Cizi interfaces
     */
    public enum InterfacesCizi implements fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt.Interfaces {
        /**
         * Scanner port
         */
        ScannerPort,;
    }

    /**
     * Cizi manufacturers
     */
    public enum ManufacturersCizi implements fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt.Manufacturers {
        /**
         * Opticon
         */
        Opticon,;
    }

    /**
     * Cizi peripheral types
     */
    public enum PeripheralTypesCizi implements fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt.PeripheralTypes {
        /**
         * Barcode reader
         */
        BarcodeReader,;
    }

    /**
     * Power an external peripheral
     *
     * @param value          True for power on, false for power off
     */
    @Override
    public void setPower(fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt.PeripheralTypes peripheralType,
                         fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt.Manufacturers manufact,
                         fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt.Models model,
                         fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt.Interfaces interfac, boolean value) {
        // A peripheral type from another platform's enum, such as
        // PeripheralTypesCone.BarcodeReader, is a different type despite the same name, so this
        // cast throws ClassCastException.
        PeripheralTypesCizi peripheralTypesCizi = (PeripheralTypesCizi) peripheralType;

        // Every argument's toString is called here, so a null argument throws NullPointerException
        // before any power request is made.
        Log.v(TAG, "setPower " + peripheralType.toString() + ", " + manufact.toString() + ", "
                + model.toString() + ", " + interfac.toString() + ", "
                + Boolean.toString(value));

        // PeripheralTypesCizi has one constant, so for any non-null value only the BarcodeReader
        // branch runs.
        switch (peripheralTypesCizi) {
            case BarcodeReader:
                // The argument order changes to interface before model, matching
                // BarcodeReader.setPower's signature.
                BarcodeReader.setPower(mContext, manufact, interfac, model, value);
                break;
            default:
                // invalidParams is inherited from PowerMgmtBase and gets the original, uncast
                // arguments.
                invalidParams(peripheralType, manufact, model, interfac);
                break;
        }
    }

    /**
     * Get power state for the given peripheral
     *
     * @return True if the peripheral is power on, false otherwise
     */
    @Override
    public boolean getPower(fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt.PeripheralTypes peripheralType,
                            fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt.Manufacturers manufact,
                            fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt.Models model,
                            fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt.Interfaces interfac) {
        // Stays false if the dispatch sets nothing.
        boolean power = false;
        // Unlike setPower, nothing logs the arguments before this cast, so a null manufacturer,
        // model or interface reaches the downstream handlers.
        PeripheralTypesCizi peripheralTypesCizi = (PeripheralTypesCizi) peripheralType;

        switch (peripheralTypesCizi) {
            case BarcodeReader:
                // BarcodeReader returns false for a manufacturer it does not handle, so false can
                // mean "off" or "not handled".
                power = BarcodeReader.getPower(mContext, manufact, interfac, model);
                break;
            default:
                invalidParams(peripheralType, manufact, model, interfac);
                break;
        }

        return power;
    }
}

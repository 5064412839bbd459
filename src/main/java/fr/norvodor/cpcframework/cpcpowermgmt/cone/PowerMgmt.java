package fr.norvodor.cpcframework.cpcpowermgmt.cone;

import android.content.Context;

import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmtBase;
import fr.norvodor.cpcframework.cpcpowermgmt.cone.peripheraltypes.BarcodeReader;
import fr.norvodor.cpcframework.cpcpowermgmt.cone.peripheraltypes.ExpansionPort;
import fr.norvodor.cpcframework.cpcpowermgmt.cone.peripheraltypes.FingerPrintReader;
import fr.norvodor.cpcframework.cpcpowermgmt.cone.peripheraltypes.Led;
import fr.norvodor.cpcframework.cpcpowermgmt.cone.peripheraltypes.OcrReader;
import fr.norvodor.cpcframework.cpcpowermgmt.cone.peripheraltypes.RfidSc;
import fr.norvodor.cpcframework.cpcpowermgmt.cone.utils.PowerUtils;

/**
 * Power management class for cone
 */
public class PowerMgmt extends PowerMgmtBase {
    /**
     * Log
     */
    private final static String TAG = "PowerMgmt.Cone";

    /**
     * Application context
     */
    protected Context mContext = null;

    /**
     * May be null when the single-argument constructor is used. Only FingerPrintReader, OcrReader
     * and RfidSc receive it, and only from setPower.
     */
    private PowerUtils.PowerUtilsNotifier mNotifier = null;

    /**
     * Constructor
     *
     * @param context Application context
     * @param notifier Notifier
     */
    public PowerMgmt(Context context, PowerUtils.PowerUtilsNotifier notifier) {
        mContext = context;
        mNotifier = notifier;
    }

    /**
     * Constructor
     *
     * @param context Application context
     */
    public PowerMgmt(Context context) {
        // Passes a null notifier, so the three notifier-taking peripheral types get null from this
        // instance.
        this(context, null);
    }

    /**
     * Cone models
     */
    public enum ModelsCone implements fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt.Models {
        /**
         * Agrident ai310e fingerprint reader on external port of CAEN FLs
         */
        ai310e,
        /**
         * Prox RFID reader on external port of CAEN FLs
         */
        Abr200,
        /**
         * RFID or IClass compatibility
         */
        Columbo,
        /**
         * Contactless reader, manufactured by Access IS, embbeded in cone
         */
        Cr20,
        /**
         * Contactless reader manufactured by Access IS, embedded in flat lottery scanner
         */
        Cr30,
        /**
         * Prox RFID reader LSM
         */
        IClassProx,
        /**
         * Led module LSM
         */
        Led1,
        /**
         * Led module LSM
         */
        Led2,
        /**
         * RFID HF 13.56 MHz Lsm
         */
        Lf214,
        /**
         * Prox RFID reader LSM
         */
        Lfx10,
        /**
         * Scanner
         */
        Mdi3100,
        /**
         * Multi ISO. Can be bts ISO14 and ISO15
         */
        MultiIso,
        /**
         * No model
         */
        None,
        /**
         * Elyctis fingerprint reader on High power usb -> gpio board (FW version 2X) with i.mx51 module
         */
        R1270c,
        /**
         * Agrident fingerprint reader on external port of CAEN FLs
         */
        Ucm108
    }

    /**
     * Cone interfaces
     */
    public enum InterfacesCone implements fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt.Interfaces {
        /**
         * External Port of Caen FLs
         */
        ExpansionPort,
        /**
         * Scanner port
         */
        ScannerPort,
        /**
         * High power man usb outputs
         */
        UsbGpioPort
    }

    /**
     * Cone manufacturers
     */
    public enum ManufacturersCone implements fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt.Manufacturers {
        /**
         * AccessIs
         */
        AccessIs,
        /**
         * Agrident
         */
        Agrident,
        /**
         * Ask
         */
        Ask,
        /**
         * Built in rfid module
         */
        BuiltIn,
        /**
         * CAEN RFID: CAEN modules embedded in Prox CPC (Cpr311PPoC)
         */
        Caen,
        /**
         * Elyctis
         */
        Elyctis,
        /**
         * Gemalto
         */
        Gemalto,
        /**
         * HID
         */
        Hid,
        /**
         * Integrated Biometrics: TDDE02
         */
        IntegratedBiometrics,
        /**
         * Opticon
         */
        Opticon
    }

    /**
     * Cone peripheral types
     */
    public enum PeripheralTypesCone implements fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt.PeripheralTypes {
        /**
         * Barcode reader
         */
        BarcodeReader,
        /**
         * Expansion port for rfid reader external module
         */
        ExpansionPort,
        /**
         * Finger print reader
         */
        FingerPrintReader,
        /**
         * Led module
         */
        Led,
        /**
         * OCR reader
         */
        OcrReader,
        /**
         * Rfid reader
         */
        RfidSc
    }

    /**
     * Power an external peripheral
     *
     * @param enable Turns peripheral on or off
     */
    @Override
    public void setPower(fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt.PeripheralTypes pt,
                         fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt.Manufacturers manuf,
                         fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt.Models mod,
                         fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt.Interfaces iface,
                         boolean enable) {
        PeripheralTypesCone peripheralTypeCone;

        // Cizi enum values throw ClassCastException here, even where a constant name such as
        // BarcodeReader exists in both platforms. A null type fails at the switch.
        peripheralTypeCone = (PeripheralTypesCone) pt;

        // Unlike the Cizi class, nothing is logged before dispatch.
        switch (peripheralTypeCone) {
            case BarcodeReader:
                // Every helper takes the interface before the model, the reverse of this method's
                // parameter order.
                BarcodeReader.setPower(mContext, manuf, iface, mod, enable);
                break;
            case ExpansionPort:
                ExpansionPort.setPower(mContext, manuf, iface, mod, enable);
                break;
            case FingerPrintReader:
                // FingerPrintReader, OcrReader and RfidSc are the three helpers that also receive
                // mNotifier. The others get only the context.
                FingerPrintReader.setPower(mContext, mNotifier, manuf, iface, mod, enable);
                break;
            case Led:
                Led.setPower(mContext, manuf, iface, mod, enable);
                break;
            case OcrReader:
                OcrReader.setPower(mContext, mNotifier, manuf, iface, mod, enable);
                break;
            case RfidSc:
                RfidSc.setPower(mContext, mNotifier, manuf, iface, mod, enable);
                break;
            // Every PeripheralTypesCone constant has a case. A constant added without one falls
            // through to here.
            default:
                invalidParams(pt, manuf, mod, iface);
                break;
        }
    }

    /**
     * Get power state for the given peripheral
     *
     * @return True if the peripheral is power on, false otherwise
     */
    @Override
    public boolean getPower(fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt.PeripheralTypes pt,
                            fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt.Manufacturers manuf,
                            fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt.Models mod,
                            fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt.Interfaces iface) {
        // Stays false when dispatch falls to the default case.
        boolean power = false;
        PeripheralTypesCone peripheralTypeCone = (PeripheralTypesCone) pt;

        switch (peripheralTypeCone) {
            case BarcodeReader:
                power = BarcodeReader.getPower(mContext, manuf, iface, mod);
                break;
            case ExpansionPort:
                power = ExpansionPort.getPower(mContext, manuf, iface, mod);
                break;
            case FingerPrintReader:
                // None of the getters take the notifier, including those whose setters do.
                power = FingerPrintReader.getPower(mContext, manuf, iface, mod);
                break;
            case Led:
                power = Led.getPower(mContext, manuf, iface, mod);
                break;
            case OcrReader:
                power = OcrReader.getPower(mContext, manuf, iface, mod);
                break;
            case RfidSc:
                power = RfidSc.getPower(mContext, manuf, iface, mod);
                break;
            default:
                invalidParams(pt, manuf, mod, iface);
                break;
        }

        return power;
    }
}

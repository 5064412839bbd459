/*
 * Powers and queries an Opticon scanner on Cizi by turning a model and interface pair into calls
 * on the Barcode helper. Only the Mdi3100 model on ScannerPort does anything. Other interfaces are
 * ignored, and other models go to invalidParams. Its static methods are called by the Cizi
 * BarcodeReader.
 */
package fr.norvodor.cpcframework.cpcpowermgmt.cizi.manufacturers;

import android.content.Context;

import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmtBase;
import fr.norvodor.cpcframework.cpcpowermgmt.cizi.PowerMgmt.InterfacesCizi;
import fr.norvodor.cpcframework.cpcpowermgmt.cizi.PowerMgmt.ModelsCizi;
import fr.norvodor.cpcframework.hdkcone.Barcode;

/**
 * Opticon manufacturer
 */
public class Opticon {
    /**
     * Static, so one value is shared by all callers in the process. It holds the last value
     * requested on ScannerPort.
     */
    private static boolean sPowerState = false;

    /**
     * Power a peripheral
     */
    public static void setPower(Context context, PowerMgmt.Interfaces interfacesCizi, PowerMgmt.Models modelsCizi,
                                boolean value) {
        // The casts need Cizi enums. ModelsCone.Mdi3100 would throw ClassCastException despite its
        // matching name.
        InterfacesCizi interfac = (InterfacesCizi) interfacesCizi;
        ModelsCizi model = (ModelsCizi) modelsCizi;

        switch (model) {
            case Mdi3100:
                switch (interfac) {
                    case ScannerPort:
                        // The power intent is sent first, for both on and off.
                        Barcode.sendIntentScanPower(context, value);
                        // Trigger and wakeup are sent only when powering on, both with true.
                        // Powering off sends only the power intent.
                        if (value) {
                            Barcode.sendIntentScanTrigger(context, value);
                            Barcode.sendIntentScanWakeup(context, value);
                        }
                        // Set after the intents are sent. It records the request, not a confirmed
                        // hardware state.
                        sPowerState = value;
                        break;
                    // An unmatched interface under a known model is ignored with no invalidParams
                    // call.
                    default:
                        break;
                }
                break;
            default:
                // Peripheral type and manufacturer are passed as null because this class does not
                // receive them.
                PowerMgmtBase.invalidParams(null, null, model, interfac);
                break;
        }
    }

    /**
     * Get power state of Opticon peripheral
     */
    public static boolean getPower(Context context, PowerMgmt.Interfaces interfacesCizi, PowerMgmt.Models modelsCizi) {
        boolean powerState = false;
        InterfacesCizi interfac = (InterfacesCizi) interfacesCizi;
        ModelsCizi model = (ModelsCizi) modelsCizi;

        switch (model) {
            case Mdi3100:
                switch (interfac) {
                    case ScannerPort:
                        // The state is read through Barcode.getScanPower on each call.
                        powerState = Barcode.getScanPower(context);
                        break;
                    default:
                        break;
                }
                break;
            default:
                PowerMgmtBase.invalidParams(null, null, model, interfac);
                break;
        }

        // Returns false for any unmatched model or interface.
        return powerState;
    }
}

/*
 * Routes on/off requests and power-state queries for the Intrabet peripherals by casting the
 * generic peripheral type to PeripheralTypesIntrabet and calling the static setPower or getPower
 * of the matching peripheral-type class. The nested enums supply the Intrabet values for the
 * generic Manufacturers, Models, Interfaces and PeripheralTypes interfaces. No state is kept
 * between calls.
 */
package fr.norvodor.cpcframework.cpcpowermgmt.intrabet;

import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt.Interfaces;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt.Manufacturers;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt.Models;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt.PeripheralTypes;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmtBase;
import fr.norvodor.cpcframework.cpcpowermgmt.intrabet.peripheraltypes.BarcodeReader;
import fr.norvodor.cpcframework.cpcpowermgmt.intrabet.peripheraltypes.Gps;
import fr.norvodor.cpcframework.cpcpowermgmt.intrabet.peripheraltypes.Printer;
import fr.norvodor.cpcframework.cpcpowermgmt.intrabet.peripheraltypes.Sdcard;
import fr.norvodor.cpcframework.cpcpowermgmt.intrabet.peripheraltypes.SmartCard;
import fr.norvodor.cpcframework.cpcpowermgmt.intrabet.peripheraltypes.Wwan;

public class PowerMgmt extends PowerMgmtBase {

    public enum ManufacturersIntrabet implements Manufacturers {
        Gemalto, Gebe, Opticon, Quectel, BuiltIn, GpsMan
    }

    public enum ModelsIntrabet implements Models {
        Mdl1000, Gpt4352, Gemcore, M95, None, GPSXX
    }

    /**
     * The manufacturer classes accept one constant each (Opticon Pin137, Gebe Pin65, Gemalto
     * Pin24, Quectel Pin150, BuiltIn Pin26, GpsMan Pin128) and pass any other to invalidParams.
     */
    public enum InterfacesIntrabet implements Interfaces {
        Pin137, Pin65, Pin24, Pin150, Pin26, Pin128
    }

    public enum PeripheralTypesIntrabet implements PeripheralTypes {
        BarcodeReader, Printer, SmartCard, Wwan, SDcard, Gps
    }

    @Override
    public void setPower(PeripheralTypes peripheralType, Manufacturers manufacturer, Models model, Interfaces interfaceType, boolean powerValue){
        // A PeripheralTypes value of another implementation throws ClassCastException here, and a
        // null value makes the switch throw NullPointerException.
        PeripheralTypesIntrabet peripheralTypeIntrabet = (PeripheralTypesIntrabet) peripheralType;
        switch (peripheralTypeIntrabet) {
            case BarcodeReader:
                // The peripheral classes take manufacturer, interface, then model, which differs
                // from this method's parameter order, so keep that order when adding cases.
                BarcodeReader.setPower(manufacturer, interfaceType, model, powerValue);
                break;
            case Printer:
                Printer.setPower(manufacturer, interfaceType, model, powerValue);
                break;
            case SmartCard:
                SmartCard.setPower(manufacturer, interfaceType, model, powerValue);
                break;
            case Wwan:
                Wwan.setPower(manufacturer, interfaceType, model, powerValue);
                break;
            case SDcard:
                Sdcard.setPower(manufacturer, interfaceType, model, powerValue);
                break;
            case Gps:
                Gps.setPower(manufacturer, interfaceType, model, powerValue);
                break;
            // Every PeripheralTypesIntrabet constant has its own case, so this runs only for a
            // constant added to the enum without a case.
            default:
                invalidParams(peripheralType, manufacturer, model, interfaceType);
        }
    }

    @Override
    public boolean getPower(PeripheralTypes peripheralType, Manufacturers manufacturer, Models model, Interfaces interfaceType){
        // Left false when the default branch runs and invalidParams returns.
        boolean powerState = false;
        PeripheralTypesIntrabet peripheralTypeIntrabet = (PeripheralTypesIntrabet) peripheralType;
        switch (peripheralTypeIntrabet) {
            case BarcodeReader:
                powerState =  BarcodeReader.getPower(manufacturer, interfaceType, model);
                break;
            case Printer:
                powerState =  Printer.getPower(manufacturer, interfaceType, model);
                break;
            case SmartCard:
                powerState =  SmartCard.getPower(manufacturer, interfaceType, model);
                break;
            case Wwan:
                powerState =  Wwan.getPower(manufacturer, interfaceType, model);
                break;
            case SDcard:
                powerState =  Sdcard.getPower(manufacturer, interfaceType, model);
                break;
            case Gps:
                powerState =  Gps.getPower(manufacturer, interfaceType, model);
                break;
            default:
                invalidParams(peripheralType, manufacturer, model, interfaceType);
                break;
        }
        return powerState;
    }

}

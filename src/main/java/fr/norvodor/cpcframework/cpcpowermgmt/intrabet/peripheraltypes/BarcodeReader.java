package fr.norvodor.cpcframework.cpcpowermgmt.intrabet.peripheraltypes;

import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmtBase;
import fr.norvodor.cpcframework.cpcpowermgmt.intrabet.PowerMgmt.ManufacturersIntrabet;
import fr.norvodor.cpcframework.cpcpowermgmt.intrabet.manufacturers.Opticon;

/**
 * Manage the power of the Barcode Reader
 */
public class BarcodeReader
{

	/**
	 * Set the power of the barcode reader
	 *
	 * @param manufacturer   Manufacturer of the barcode reader
	 * @param interfaceType  Interface type of the barcode reader
	 * @param model          Model of the barcode reader
	 * @param powerValue     true if you want inject power on barcode reader, false otherwise
	 */
	public static void setPower(PowerMgmt.Manufacturers manufacturer, PowerMgmt.Interfaces interfaceType,
								PowerMgmt.Models model, boolean powerValue) {

		// manufacturer must be a ManufacturersIntrabet. Any other Manufacturers type fails this
		// cast with ClassCastException, and null fails at the switch with NullPointerException.
		ManufacturersIntrabet manufacturerIntrabet = (ManufacturersIntrabet) manufacturer;
		switch (manufacturerIntrabet)
		{
			case Opticon:
				Opticon.setPower(interfaceType, model, powerValue);
				break;
			// Only Opticon is handled. Any other Intrabet manufacturer goes to invalidParams, with
			// null given for the peripheral type.
			default:
				PowerMgmtBase.invalidParams(null, manufacturer, model, interfaceType);
		}
	}

	/**
	 * Get the power state of the barcode reader
	 *
	 * @param manufacturer   Manufacturer of the barcode reader
	 * @param interfaceType  Interface type of the barcode reader
	 * @param model          Model of the barcode reader
	 *
	 * @return  Power state, true if power is activated, false otherwise
	 */
	public static boolean getPower(PowerMgmt.Manufacturers manufacturer, PowerMgmt.Interfaces interfaceType,
								   PowerMgmt.Models model) {

		// Stays false when the manufacturer is not Opticon and invalidParams returns.
		boolean powerState = false;
		ManufacturersIntrabet manufacturerIntrabet = (ManufacturersIntrabet) manufacturer;
		switch (manufacturerIntrabet)
		{
			case Opticon:
				powerState = Opticon.getPower(interfaceType, model);
				break;
			default:
				PowerMgmtBase.invalidParams(null, manufacturer, model, interfaceType);
		}
		return powerState;
	}
}

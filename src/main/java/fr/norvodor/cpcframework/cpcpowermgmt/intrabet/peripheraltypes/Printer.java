package fr.norvodor.cpcframework.cpcpowermgmt.intrabet.peripheraltypes;

import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmtBase;
import fr.norvodor.cpcframework.cpcpowermgmt.intrabet.PowerMgmt.ManufacturersIntrabet;
import fr.norvodor.cpcframework.cpcpowermgmt.intrabet.manufacturers.Gebe;

/**
 * Manage the power of the printer
 */
public class Printer
{

	/**
	 * Set the power of the printer
	 *
	 * @param manufacturer   Manufacturer of the printer
	 * @param interfaceType  Interface type of the printer
	 * @param model          Model of the printer
	 * @param powerValue     true if you want inject power on printer, false otherwise
	 */
	public static void setPower(PowerMgmt.Manufacturers manufacturer, PowerMgmt.Interfaces interfaceType,
								PowerMgmt.Models model, boolean powerValue) {

		// manufacturer must be a ManufacturersIntrabet. Another Manufacturers type throws
		// ClassCastException here, and null throws NullPointerException at the switch.
		ManufacturersIntrabet manufacturerIntrabet = (ManufacturersIntrabet) manufacturer;
		switch (manufacturerIntrabet)
		{
			case Gebe:
				Gebe.setPower(interfaceType, model, powerValue);
				break;
			// Gebe is the only accepted manufacturer. Others go to invalidParams, with null given
			// for the peripheral type.
			default:
				PowerMgmtBase.invalidParams(null, manufacturer, model, interfaceType);
		}
	}

	/**
	 * Get the power state of the printer
	 *
	 * @param manufacturer   Manufacturer fo the printer
	 * @param interfaceType  Interface type of the printer
	 * @param model          Model of the printer
	 *
	 * @return  Power state, true if power is activated, false otherwise
	 */
	public static boolean getPower(PowerMgmt.Manufacturers manufacturer, PowerMgmt.Interfaces interfaceType,
								   PowerMgmt.Models model) {

		// Stays false when the manufacturer is not Gebe and invalidParams returns.
		boolean powerState = false;
		ManufacturersIntrabet manufacturerIntrabet = (ManufacturersIntrabet) manufacturer;
		switch (manufacturerIntrabet)
		{
			case Gebe:
				powerState = Gebe.getPower(interfaceType, model);
				break;
			default:
				PowerMgmtBase.invalidParams(null, manufacturer, model, interfaceType);
		}
		return powerState;
	}
}

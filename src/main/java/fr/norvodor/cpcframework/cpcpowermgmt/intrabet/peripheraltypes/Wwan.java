package fr.norvodor.cpcframework.cpcpowermgmt.intrabet.peripheraltypes;

import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmtBase;
import fr.norvodor.cpcframework.cpcpowermgmt.intrabet.PowerMgmt.ManufacturersIntrabet;
import fr.norvodor.cpcframework.cpcpowermgmt.intrabet.manufacturers.Quectel;

/**
 * Manage the power of the WWAN
 */
public class Wwan
{

	/**
	 * Set the power of the WWAN
	 *
	 * @param manufacturer   Manufacturer of the WWAN
	 * @param interfaceType  Interface type of the WWAN
	 * @param model          Model of the WWAN
	 * @param powerValue     true if you want inject power on WWAN, false otherwise
	 */
	public static void setPower(PowerMgmt.Manufacturers manufacturer, PowerMgmt.Interfaces interfaceType,
								PowerMgmt.Models model, boolean powerValue)
	{
		// manufacturer must be a ManufacturersIntrabet. Another Manufacturers type throws
		// ClassCastException here, and null throws NullPointerException at the switch.
		ManufacturersIntrabet manufacturerIntrabet = (ManufacturersIntrabet) manufacturer;
		switch (manufacturerIntrabet)
		{
			case Quectel:
				Quectel.setPower(interfaceType, model, powerValue);
				break;
			// Quectel is the only accepted manufacturer. Others go to invalidParams, with null
			// given for the peripheral type.
			default:
				PowerMgmtBase.invalidParams(null, manufacturer, model, interfaceType);
		}
	}

	/**
	 * Get the power state of the WWAN
	 *
	 * @param manufacturer   Manufacturer of the WWAN
	 * @param interfaceType  Interface type of the WWAN
	 * @param model          Model of the WWAN
	 *
	 * @return  Power state, true if power is activated, false otherwise
	 */
	public static boolean getPower(PowerMgmt.Manufacturers manufacturer, PowerMgmt.Interfaces interfaceType,
								   PowerMgmt.Models model)
	{
		// Stays false when the manufacturer is not Quectel and invalidParams returns.
		boolean powerState = false;
		ManufacturersIntrabet manufacturerIntrabet = (ManufacturersIntrabet) manufacturer;
		switch (manufacturerIntrabet)
		{
			case Quectel:
				powerState = Quectel.getPower(interfaceType, model);
				break;
			default:
				PowerMgmtBase.invalidParams(null, manufacturer, model, interfaceType);
		}
		return powerState;
	}
}

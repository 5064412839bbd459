package fr.norvodor.cpcframework.cpcpowermgmt.voterdevice;

import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt.Interfaces;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt.Manufacturers;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt.Models;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt.PeripheralTypes;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmtBase;
import fr.norvodor.cpcframework.cpcpowermgmt.voterdevice.peripheraltypes.BarcodeReader;
import fr.norvodor.cpcframework.cpcpowermgmt.voterdevice.peripheraltypes.FingerPrint;
import fr.norvodor.cpcframework.cpcpowermgmt.voterdevice.peripheraltypes.Rfid;
import fr.norvodor.cpcframework.cpcpowermgmt.voterdevice.peripheraltypes.SmartCard;
import fr.norvodor.cpcframework.cpcpowermgmt.voterdevice.peripheraltypes.Speaker;

/**
 * Manage the power of the different peripherals
 */
public class PowerMgmt extends PowerMgmtBase{

	/**
	 * Enum to gather manufacturers specific to old Voter device
	 */
	public enum ManufacturersVoterDevice implements Manufacturers {
		/**
		 * These enums implement the shared Manufacturers, Models, Interfaces and PeripheralTypes
		 * interfaces, so their constants can be passed through the base setPower and getPower
		 * signatures.
		 */
		Gemalto,
		Elyctis,
		Opticon,
		Futronic,
		BuiltIn
	}

	/**
	 * Enum to gather models specific to old Voter device
	 */
	public enum ModelsVoterDevice implements Models {
		Mdl1000,
		Gemcore,
		MultiSlot,
		FS81,
		None
	}

	/**
	 * Enum to gather PowerInterfacess specific to old Voter device
	 */
	public enum InterfacesVoterDevice implements Interfaces {
		Pin18,
		Pin137,
		Pin12,
		Pin20
	}

	/**
	 * Enum gathering all peripherals specific to old Voter device which power can be managed
	 */
	public enum PeripheralTypesVoterDevice implements PeripheralTypes {
		BarcodeReader,
		SmartCard,
		Rfid,
		FingerPrint,
		Speaker
	}

	/**
	 * Set the power of the desired peripheral
	 *
	 * @param peripheralType  Peripheral type whom power should be set
	 * @param manufacturer    Peripheral's manufacturer
	 * @param model           Peripheral's model
	 * @param interfaceType   Peripheral's interface type
     * @param powerValue      true if you want to power on the peripheral, false otherwise
	 */
	@Override
	public void setPower(PeripheralTypes peripheralType, Manufacturers manufacturer,
						 Models model, Interfaces interfaceType, boolean powerValue) {

		// peripheralType must be a PeripheralTypesVoterDevice. Another PeripheralTypes type throws
		// ClassCastException here, and null throws NullPointerException at the switch.
		// Manufacturer, model and interface are not checked here.
		PeripheralTypesVoterDevice peripheralTypeVoterDevice = (PeripheralTypesVoterDevice) peripheralType;
		switch (peripheralTypeVoterDevice) {
			case BarcodeReader:
				// The peripheral classes take the interface before the model, unlike this method's
				// parameter order.
				BarcodeReader.setPower(manufacturer, interfaceType, model, powerValue);
				break;
			case Rfid:
				Rfid.setPower(manufacturer, interfaceType, model, powerValue);
				break;
			case SmartCard:
				SmartCard.setPower(manufacturer, interfaceType, model, powerValue);
				break;
			case FingerPrint:
				FingerPrint.setPower(manufacturer, interfaceType, model, powerValue);
				break;
			case Speaker:
				Speaker.setPower(manufacturer, interfaceType, model, powerValue);
				break;
			// Every PeripheralTypesVoterDevice constant has a case, so this is reached only if a
			// constant is added to the enum without a matching case.
			default:
				invalidParams(peripheralType, manufacturer, model, interfaceType);
		}
	}

	/**
	 * Get the power state of the desired peripheral
	 *
	 * @param peripheralType  Peripheral type whom power should be known
	 * @param manufacturer    Peripheral's manufacturer whom power should be known
	 * @param model           Peripheral's model whom power should be known
	 * @param interfaceType   Peripheral's interface type whom power should be known
	 * @return                The power state (true if powered, false otherwise)
	 */
	@Override
	public boolean getPower(PeripheralTypes peripheralType, Manufacturers manufacturer,
							Models model, Interfaces interfaceType) {
		// Stays false only when the default branch is taken and invalidParams returns.
		boolean powerState = false;

		// Same cast rules as in setPower: a non-voter-device type throws ClassCastException, and
		// null throws NullPointerException.
		PeripheralTypesVoterDevice peripheralTypeVoterDevice = (PeripheralTypesVoterDevice) peripheralType;
		switch (peripheralTypeVoterDevice)
		{
			case BarcodeReader:
				powerState = BarcodeReader.getPower(manufacturer, interfaceType, model);
				break;
			case Rfid:
				powerState = Rfid.getPower(manufacturer, interfaceType, model);
				break;
			case SmartCard:
				powerState = SmartCard.getPower(manufacturer, interfaceType, model);
				break;
			case FingerPrint:
				powerState = FingerPrint.getPower(manufacturer, interfaceType, model);
				break;
			case Speaker:
				powerState = Speaker.getPower(manufacturer, interfaceType, model);
				break;
			default:
				invalidParams(peripheralType, manufacturer, model, interfaceType);
		}
		return powerState;
	}

}

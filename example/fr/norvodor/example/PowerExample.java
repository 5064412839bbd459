/*
 * Walks through the library as an app on an intrabet would use it. With the device model set to
 * INTRABET, the factory builds the intrabet manager for the Gebe printer on Pin65, which is
 * powered on and then off, with its state printed after each step. It then constructs a
 * scroll-detector peer and prints how the Xamarin runtime stubs registered and activated it.
 */
package fr.norvodor.example;

import android.content.Context;

import Veldevex.Fab.FloatingActionButton_AbsListViewScrollDetectorImpl;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmt;
import fr.norvodor.cpcframework.cpcpowermgmt.PowerMgmtFactory;
import fr.norvodor.cpcframework.cpcpowermgmt.intrabet.PowerMgmt.InterfacesIntrabet;
import fr.norvodor.cpcframework.cpcpowermgmt.intrabet.PowerMgmt.ManufacturersIntrabet;
import fr.norvodor.cpcframework.cpcpowermgmt.intrabet.PowerMgmt.ModelsIntrabet;
import fr.norvodor.cpcframework.cpcpowermgmt.intrabet.PowerMgmt.PeripheralTypesIntrabet;
import mono.android.Runtime;
import mono.android.TypeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/**
 * The library as an app on an intrabet uses it: its printer powered on and off, and a Xamarin peer
 * created as the Xamarin runtime would. Robolectric plays the device.
 */
@RunWith(RobolectricTestRunner.class)
public class PowerExample {

    @Test
    public void run() {
        // The host's part: the application and the device's identity
        Context context = RuntimeEnvironment.getApplication();
        // The factory picks its manager from this model, so the model must be set before build().
        // Any unknown model gets a dummy whose powerOn throws.
        ShadowBuild.setModel("INTRABET");

        // The app's part
        PowerMgmt printer = PowerMgmtFactory.get()
                .setContext(context)
                .setPeripheralTypes(PeripheralTypesIntrabet.Printer)
                .setManufacturers(ManufacturersIntrabet.Gebe)
                .setModels(ModelsIntrabet.Gpt4352)
                .setInterfaces(InterfacesIntrabet.Pin65)
                .build();
        System.out.println("Power manager built: " + printer.getClass().getName());
        printer.powerOn();
        // get() reports the logical state, on here, even though this printer's line reads low
        // while powered.
        System.out.println("Printer after powerOn: " + (printer.get() ? "on" : "off"));
        printer.powerOff();
        System.out.println("Printer after powerOff: " + (printer.get() ? "on" : "off"));

        FloatingActionButton_AbsListViewScrollDetectorImpl peer = new FloatingActionButton_AbsListViewScrollDetectorImpl();
        // Construction alone registers the peer's class under its .NET type name and adds the
        // instance to the activated peers, so both prints show a value.
        System.out.println("Xamarin peer registered as: " + Runtime.registeredTypes.get(peer.getClass()));
        System.out.println("Xamarin peer activated: " + TypeManager.activatedPeers.contains(peer));
    }
}

/*
 * Chooses a serial implementation by platform version: from KitKat on, it binds to a remote serial
 * service and passes the connector to the listener only after the bind callback reports success;
 * on older versions it passes a direct port implementation at once. The return value tells whether
 * the instance was delivered or the bind was accepted.
 */
package fr.norvodor.tools.cpcdirectserialcommunication;

import android.content.Context;
import android.os.Build;

import fr.norvodor.sdk.utils.debug.Log;
import fr.norvodor.tools.serialcommunication.OnBindServiceListener;
import fr.norvodor.tools.serialcommunication.OnInstanceCreatedListener;

public class SerialFactory {

    static private final String TAG = "SerialFactory";

    public static boolean getInstance(Context ctx, final OnInstanceCreatedListener listener) {
        boolean ret = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final SerialServiceConnector serial = new SerialServiceConnector();
            serial.setOnBindServiceListener(new OnBindServiceListener() {
                @Override
                public void onBindService(boolean value) {
                    // False arrives when the service disconnects; the listener is not told, only a
                    // log entry is written.
                    if (value) {
                        listener.OnInstanceCreated(serial);
                    } else {
                        Log.e(TAG, "Service died");
                    }
                }
            });

            // Reports only whether binding started; the listener is called later from the
            // connection callback.
            ret = serial.bind(ctx);
        } else {
            // Called synchronously, so the listener runs before getInstance returns.
            listener.OnInstanceCreated(new DirectSerialCommunication());
            ret = true;
        }


        return ret;
    }
}

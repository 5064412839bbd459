/*
 * Starts a fixed service component with a fixed action, carrying a single extra whose key names
 * the request and whose value is a boolean or a byte. Barcode, ExpansionPort and TouchScreen all
 * use the boolean form.
 */
package fr.norvodor.cpcframework.hdkcone;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

class IntentSenderInternal {

    private static final String TAG = "HdkConeIntentSender";

    private static Intent getIntent() {
        Intent i = new Intent();
        // Setting the class name makes the intent explicit, so startService reaches only that
        // component.
        i.setClassName("fr.norvodor.service.cone", "fr.norvodor.service.powermgmt.Cone");
        i.setAction("fr.norvodor.intent.powermanagementrequest");
        return i;
    }

    public static void sendIntent(Context context, String key, boolean value) {

        Log.d(TAG, "Send intent " + key);
        Intent i = getIntent();
        i.putExtra(key, value);
        context.startService(i);
    }

    public static void sendIntent(Context context, String key, byte value) {

        Log.d(TAG, "Send intent " + key);
        Intent i = getIntent();
        i.putExtra(key, value);
        context.startService(i);
    }

    public static void sendIntent(Context context, String key) {

        Log.d(TAG, "Send intent " + key);
        Intent i = getIntent();
        // The key-only form is the same as sending true.
        i.putExtra(key, true);
        context.startService(i);
    }
}

package fr.norvodor.sdk.utils.debug;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's SDK helper: profiling. When enabled, the time between begin and end of
 * the same name is logged.
 */
public class CpcProf {
    private static final String TAG = "CpcProf";
    private static final Map<String, Long> sStarts = new HashMap<>();

    public static synchronized void begin(boolean enabled, String name) {
        if (enabled) {
            sStarts.put(name, SystemClock.elapsedRealtime());
        }
    }

    public static synchronized void end(boolean enabled, String name) {
        if (enabled) {
            Long start = sStarts.remove(name);
            if (start != null) {
                Log.d(TAG, name + " : " + (SystemClock.elapsedRealtime() - start) + " ms");
            }
        }
    }
}

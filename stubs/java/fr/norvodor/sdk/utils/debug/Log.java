package fr.norvodor.sdk.utils.debug;

/**
 * Stand-in for the maker's SDK helper: logging, handed on to Android's log.
 */
public class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}

package fr.norvodor.sdk.utils.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import fr.norvodor.sdk.utils.core.CpcResult;

/**
 * Stand-in for the maker's SDK helper: the stored power states and flags, kept in the context's
 * shared preferences.
 */
public class CpcPrefs {
    private static final String PREFS_NAME = "fr.norvodor.sdk.prefs";
    private final SharedPreferences mPrefs;

    public CpcPrefs(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String powerKey(String tag, String pin) {
        return "power." + tag + "." + pin;
    }

    /**
     * @return OK once stored, ERROR if the write failed
     */
    public CpcResult.RESULT setPowerState(String tag, String pin, int value) {
        boolean stored = mPrefs.edit().putInt(powerKey(tag, pin), value).commit();
        return stored ? CpcResult.RESULT.OK : CpcResult.RESULT.ERROR;
    }

    /**
     * @return the stored state, -1 when nothing is stored
     */
    public int getPowerState(String tag, String pin) {
        return mPrefs.getInt(powerKey(tag, pin), -1);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).commit();
    }
}

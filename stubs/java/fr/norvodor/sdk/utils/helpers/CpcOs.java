package fr.norvodor.sdk.utils.helpers;

import android.os.Build;

/**
 * Stand-in for the maker's SDK helper: which Norvodor device this is, read from the model that
 * android.os.Build reports.
 */
public class CpcOs {
    private static boolean isModel(String model) {
        return model.equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isCone() {
        return isModel("CONE");
    }

    public static boolean isIntrabet() {
        return isModel("INTRABET");
    }

    public static boolean isCizi() {
        return isModel("CIZI");
    }

    public static boolean isCitEid() {
        return isModel("CITEID");
    }
}

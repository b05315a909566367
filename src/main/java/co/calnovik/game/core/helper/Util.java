package co.calnovik.game.core.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Util {

    /**
     * The app's manifest meta-data, or an empty bundle when it has none.
     */
    public static Bundle getMetaDataBundle(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest has no meta-data entries. The empty bundle spares
            // callers a null check.
            return ai.metaData == null ? new Bundle() : ai.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Failed to load meta-data, NameNotFound: " + e.getMessage());
        }
    }

    /**
     * Returns the value, or throws IllegalArgumentException with the message when it is null or empty.
     */
    public static String requireNonEmpty(String value, String message) {
        // An empty string counts as missing, just like null. A string of only whitespace passes.
        if (isEmpty(value)) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * When the class exists, Class.forName also initializes it, so its static initializers run.
     */
    public static boolean isClassAvailable(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}

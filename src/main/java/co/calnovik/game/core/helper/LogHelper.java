package co.calnovik.game.core.helper;

import android.util.Log;

/**
 * The SDK's log: errors always, debug messages only once debug mode is enabled.
 */
public class LogHelper {
    /**
     * volatile, so a call to enableDebug on one thread reaches logging on every other thread.
     */
    private static volatile boolean enabled = false;

    /**
     * Once on, debug output stays on for the process. Nothing here turns it off.
     */
    public static void enableDebug() {
        enabled = true;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void d(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}

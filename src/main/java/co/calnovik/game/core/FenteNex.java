package co.calnovik.game.core;

import android.content.Context;

import co.calnovik.game.core.helper.LogHelper;
import co.calnovik.game.core.manager.FenteNexManager;

/**
 * Entry point of the SDK; FenteNexInitProvider calls initialize with the app's keys at start-up.
 */
public class FenteNex implements NoProguard {

    /**
     * There is one manager for the whole process, and every static call goes to it.
     */
    private static final FenteNexManager fenteNexManager = new FenteNexManager();

    public static void initialize(String apiKey, String sign, Context context) {
        fenteNexManager.initialize(apiKey, sign, context);
    }

    /**
     * Errors are logged either way. This adds the debug lines.
     */
    public static void enableDebug() {
        LogHelper.enableDebug();
    }

    public static FenteNexManager getFenteNexManager() {
        return fenteNexManager;
    }
}

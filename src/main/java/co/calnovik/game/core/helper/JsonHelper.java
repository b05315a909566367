/*
 * One default Gson shared across the SDK; Gson instances are thread-safe.
 */
package co.calnovik.game.core.helper;

import com.google.gson.Gson;

public class JsonHelper {
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}

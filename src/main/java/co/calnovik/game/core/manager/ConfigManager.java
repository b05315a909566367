package co.calnovik.game.core.manager;

import android.content.Context;

import co.calnovik.game.core.helper.JsonHelper;
import co.calnovik.game.core.helper.LogHelper;
import co.calnovik.game.core.response.GeneralResponse;

import com.google.gson.JsonParseException;

/**
 * Holds the SDK config parsed from the app's AbrDefaultConfig JSON; null when that is absent or
 * not valid.
 */
public class ConfigManager {
    private GeneralResponse config;

    public ConfigManager(Context context, String defaultConfigRaw) {
        // A null raw config leaves the config null.
        if (defaultConfigRaw != null) {
            try {
                // Malformed JSON throws JsonSyntaxException, a JsonParseException, so it is logged
                // here instead of thrown.
                config = JsonHelper.getGson().fromJson(defaultConfigRaw, GeneralResponse.class);
            } catch (JsonParseException e) {
                LogHelper.e("ConfigManager", "Invalid default config.", e);
            }
        }
    }

    public GeneralResponse getConfig() {
        return config;
    }

    public int getVersion() {
        // Version 0 stands for no config at all.
        return config == null ? 0 : config.getVersion();
    }
}

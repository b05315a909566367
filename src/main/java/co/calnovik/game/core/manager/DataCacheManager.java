package co.calnovik.game.core.manager;

import android.content.Context;
import android.content.SharedPreferences;

import co.calnovik.game.core.helper.LogHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Response bodies kept by URL, in memory and in the app's preferences; the stored ones are loaded
 * once the SDK is initialized.
 */
public class DataCacheManager {
    private final SharedPreferences preferences;
    private final Map<String, String> entries = new ConcurrentHashMap<>();

    public DataCacheManager(Context context) {
        this.preferences = context.getSharedPreferences("fentenex_data_cache", Context.MODE_PRIVATE);
    }

    /**
     * Package-private, so only the manager package triggers the load.
     */
    void onSdkInitialized() {
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            // putIfAbsent keeps entries already put in memory from being overwritten by older
            // stored ones.
            entries.putIfAbsent(entry.getKey(), String.valueOf(entry.getValue()));
        }
        LogHelper.d("DataCacheManager", "Loaded " + entries.size() + " cached responses.");
    }

    public void put(String key, String value) {
        entries.put(key, value);
        // Memory is updated first. The preference write goes to disk in the background.
        preferences.edit().putString(key, value).apply();
    }
}

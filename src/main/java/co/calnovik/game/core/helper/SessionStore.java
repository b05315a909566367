package co.calnovik.game.core.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Keeps the current session's id and start time.
 */
public class SessionStore {
    private final SharedPreferences preferences;

    public SessionStore(Context context) {
        this.preferences = context.getSharedPreferences("fentenex_session", Context.MODE_PRIVATE);
    }

    /**
     * Starts a session under the given id, or under a new random one when it is null.
     */
    public void startSession(String sessionId) {
        String id = sessionId == null ? UUID.randomUUID().toString() : sessionId;
        // One apply stores the id and the start time together, so they always match. The start
        // time is the device clock, not server time.
        preferences.edit()
                .putString("session_id", id)
                .putLong("session_start", System.currentTimeMillis())
                .apply();
        LogHelper.d("SessionStore", "Session started: " + id);
    }
}

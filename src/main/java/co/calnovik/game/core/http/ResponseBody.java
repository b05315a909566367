package co.calnovik.game.core.http;

import java.io.IOException;

/**
 * Reads the body once; string gives the same text on every call, or null if it could not be read.
 */
public class ResponseBody {
    private final okhttp3.ResponseBody body;
    private String text;
    private boolean read;

    public ResponseBody(okhttp3.ResponseBody body) {
        this.body = body;
    }

    public synchronized String string() {
        if (!read) {
            // read is set first, so a failed read is never retried and every later call returns
            // null.
            read = true;
            try {
                // string consumes and closes the OkHttp body, so it can be read only once.
                text = body.string();
            } catch (IOException e) {
                text = null;
            }
        }
        return text;
    }
}

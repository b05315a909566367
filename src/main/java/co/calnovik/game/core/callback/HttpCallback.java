package co.calnovik.game.core.callback;

import co.calnovik.game.core.http.HttpResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Receives the outcome of an asynchronous request in the SDK's own response types.
 */
public abstract class HttpCallback {

    /**
     * Used when a request is made without a callback; the outcome is dropped.
     */
    public static final HttpCallback EmptyCallback = new HttpCallback() {
        // Both methods do nothing, so failures sent here are lost without a trace.
        @Override
        public void onFailure(IOException e) {
        }

        @Override
        public void onResponse(HttpResponse response) {
        }
    };

    public abstract void onFailure(IOException e);

    public abstract void onResponse(HttpResponse response);

    /**
     * Adapts this callback to OkHttp; the response is closed once onResponse returns.
     */
    public Callback build() {
        // OkHttp calls these methods on its own threads, not on the main thread.
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HttpCallback.this.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Read the body inside onResponse. After close, the response body can no longer be
                // read.
                try {
                    HttpCallback.this.onResponse(new HttpResponse(response));
                } finally {
                    response.close();
                }
            }
        };
    }
}

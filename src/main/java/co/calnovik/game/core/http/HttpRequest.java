/*
 * Setters return this so calls chain. The last call to get or post sets both the method and the
 * URL, and the body only matters for POST.
 */
package co.calnovik.game.core.http;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Describes a GET or a POST of a JSON body; build turns it into an OkHttp request.
 */
public class HttpRequest {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private String method = "GET";
    private String url;
    private String body = "";

    public HttpRequest get(String url) {
        this.method = "GET";
        this.url = url;
        return this;
    }

    public HttpRequest post(String url) {
        this.method = "POST";
        this.url = url;
        return this;
    }

    public HttpRequest body(String body) {
        this.body = body;
        return this;
    }

    public Request build() {
        // OkHttp rejects a body on GET, so one is attached only for POST; an unset body posts an
        // empty JSON payload.
        RequestBody requestBody = "POST".equals(method) ? RequestBody.create(body, JSON) : null;
        return new Request.Builder().url(url).method(method, requestBody).build();
    }
}

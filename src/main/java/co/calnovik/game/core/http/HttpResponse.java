/*
 * Wraps an OkHttp response to expose status and body. The body wrapper is built once in the
 * constructor, so every getBody call returns the same wrapper and its string stays repeatable.
 */
package co.calnovik.game.core.http;

import okhttp3.Response;

public class HttpResponse {
    private final Response response;
    private final ResponseBody body;

    public HttpResponse(Response response) {
        this.response = response;
        this.body = response.body() == null ? null : new ResponseBody(response.body());
    }

    public ResponseBody getBody() {
        return body;
    }

    public int getStatusCode() {
        return response.code();
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    @Override
    public String toString() {
        return response.toString();
    }
}

package co.calnovik.game.core.callback;

import co.calnovik.game.core.helper.JsonHelper;

/**
 * Turns response bodies into the results that request callers receive.
 */
public class AbrSimpleCallback {

    /**
     * Gson returns null for a null body. It throws JsonSyntaxException when the body does not
     * parse as responseClass.
     */
    public static <T> T makeSuccessResponse(String body, Class<? extends T> responseClass) {
        return JsonHelper.getGson().fromJson(body, responseClass);
    }

    /**
     * Keeps the raw status and body so the caller decides how to read them.
     */
    public static ErrorResponse makeErrorResponse(int statusCode, String body) {
        return new ErrorResponse(statusCode, body);
    }

    /**
     * The status code and body of a response that was not successful.
     */
    public static class ErrorResponse {
        private final int statusCode;
        private final String body;

        public ErrorResponse(int statusCode, String body) {
            this.statusCode = statusCode;
            this.body = body;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public String getBody() {
            return body;
        }
    }
}

package co.calnovik.game.core.exception;

import co.calnovik.game.core.callback.AbrSimpleCallback;

/**
 * Thrown for a response whose status is not successful; it carries that status and body.
 */
public class RequestErrorException extends Exception {
    /**
     * Checked, unlike the SDK's other exceptions, so callers have to handle a failed response.
     */
    private final AbrSimpleCallback.ErrorResponse errorResponse;

    public RequestErrorException(String message, AbrSimpleCallback.ErrorResponse errorResponse) {
        super(message);
        this.errorResponse = errorResponse;
    }

    public AbrSimpleCallback.ErrorResponse getErrorResponse() {
        return errorResponse;
    }
}

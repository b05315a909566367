/*
 * Unchecked exception with only a message, so no throws clause needed.
 */
package co.calnovik.game.core.exception;

public class AlreadyInitializingException extends RuntimeException {
    public AlreadyInitializingException(String message) {
        super(message);
    }
}

/*
 * Unchecked exception carrying only a message, needing no throws clause.
 */
package co.calnovik.game.core.exception;

public class NotInitializedException extends RuntimeException {
    public NotInitializedException(String message) {
        super(message);
    }
}

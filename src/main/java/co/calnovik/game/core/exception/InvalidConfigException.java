/*
 * Unchecked exception holding just a message; callers need not declare it.
 */
package co.calnovik.game.core.exception;

public class InvalidConfigException extends RuntimeException {
    public InvalidConfigException(String message) {
        super(message);
    }
}

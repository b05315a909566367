/*
 * Signals, without a result, that a background step has finished.
 */
package co.calnovik.game.core.callback;

public interface DoneCallback {
    void done();
}

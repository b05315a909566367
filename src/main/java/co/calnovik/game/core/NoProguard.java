package co.calnovik.game.core;

/**
 * Marker for classes that keep their names and members when the app is shrunk.
 */
public interface NoProguard {
}

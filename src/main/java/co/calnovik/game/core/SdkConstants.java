package co.calnovik.game.core;

/**
 * Constants of the SDK build. The version code changes together with the version name.
 */
public class SdkConstants {
    /**
     * Version code of this SDK, version name 1.0.3.
     */
    public static final int VERSION_CODE = 103;
}

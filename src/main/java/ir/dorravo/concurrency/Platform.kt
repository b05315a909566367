package ir.dorravo.concurrency

/**
 * Platforms an app can be built with, each identified by a flavor value.
 */
@Suppress("unused")
public enum class Platform(val flavor: String) {

    /**
     * The instances of [ANDROID] enum class identifies
     * android apps built with pure kotlin/java.
     */
    ANDROID("android"),

    /**
     * The instances of [FLUTTER] enum class identifies
     * apps built with Flutter.
     */
    FLUTTER("flutter"),

    /**
     * The instances of [UNITY] enum class identifies
     * apps built with Unity.
     */
    UNITY("unity"),

    /**
     * The instances of [REACT_NATIVE] enum class identifies
     * apps built with React Native.
     */
    REACT_NATIVE("reactnative"),

    /**
     * The instances of [CORDOVA] enum class identifies
     * apps built with Cordova.
     */
    CORDOVA("cordova");

    /**
     * Empty companion object; it gives Platform a receiver for companion extensions. Flavor values
     * are lowercase, and REACT_NATIVE's drops the underscore.
     */
    companion object
}

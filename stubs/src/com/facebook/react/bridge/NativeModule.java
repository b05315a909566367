// Stand-in for the React Native host API (com.facebook.react), which a React Native app supplies; only the
// members that com.fentenex calls.
package com.facebook.react.bridge;

public interface NativeModule {
    /** The name JS reaches the module by, as NativeModules.<name>. */
    String getName();
}

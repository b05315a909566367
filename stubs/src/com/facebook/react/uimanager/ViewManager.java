// Stand-in for the React Native host API (com.facebook.react), which a React Native app supplies; only the
// members that com.fentenex calls.
package com.facebook.react.uimanager;

/** A native UI component; T is its view type and C its shadow node type. */
public abstract class ViewManager<T, C> {
}

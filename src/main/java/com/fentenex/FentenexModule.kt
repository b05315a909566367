package com.fentenex

import co.fentenex.utils.AbrUtil

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class FentenexModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  /**
   * JS reaches this module as NativeModules.Fentenex, so renaming this string breaks every JS
   * caller.
   */
  override fun getName(): String {
    return "Fentenex"
  }

  // Price arrives from JS as a double and is truncated to a whole amount
  @ReactMethod
  fun reportRevenue(store: String, token: String, productId: String, price: Double) {
    // Truncation is toward zero: 9.99 becomes 9, and NaN becomes 0.
    AbrUtil.reportRevenue(store, token, productId, price.toLong())
  }
}

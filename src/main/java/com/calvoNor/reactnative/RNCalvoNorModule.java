/*
 * Bridges a React Native JavaScript side to an in-app billing service through IabHelper. The
 * constructor reads a vendor name and public key from the host app's string resources and picks
 * the matching bind action and billing package. open then builds the helper and starts setup. The
 * query, purchase and consume methods call the helper asynchronously and report back either
 * through a Promise or through device events named after the vendor. mHelper is shared by all of
 * them: it is null before open and after close, and callbacks test it to see whether close ran
 * meanwhile. consume needs userInvo, which only the owned-items loads fill.
 */
package com.calvoNor.reactnative;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.util.IabHelper;
import com.util.IabResult;
import com.util.Inventory;
import com.util.Purchase;

import java.util.ArrayList;

public class RNCalvoNorModule extends ReactContextBaseJavaModule implements ActivityEventListener {

  /**
   * Error codes passed as the first argument of Promise.reject, so JavaScript can branch on the
   * code string rather than on the message text.
   */
  private static final String E_SETUP_ERROR = "E_SETUP_ERROR";
  private static final String E_SETUP_DISCONNECT = "E_SETUP_DISCONNECT";
  private static final String E_LAYOUT_ERROR = "E_LAYOUT_ERROR";
  private static final String E_LOAD_ITEMS_FAILURE = "E_LOAD_ITEMS_FAILURE";
  private static final String E_PURCHASE_DISCONNECT = "E_PURCHASE_DISCONNECT";
  private static final String E_PURCHASE_FAILURE = "E_PURCHASE_FAILURE";
  private static final String E_PURCHASE_PAYLOAD_VERIFY = "E_PURCHASE_PAYLOAD_VERIFY";
  private static final String E_PURCHASE_ERROR = "E_PURCHASE_ERROR";
  private static final String E_CONSUME_INITIAL = "E_CONSUME_INITIAL";
  private static final String E_CONSUME_FAILURE = "E_CONSUME_FAILURE";
  private static final String E_CONSUME_ERROR = "E_CONSUME_ERROR";

  private final Gson gson = new Gson();
  private final ReactApplicationContext _reactContext;

  /**
   * Null until open runs and again after close; every async callback checks it to tell a closed
   * connection from a service failure.
   */
  private IabHelper mHelper;

  /**
   * Inventory from the latest successful owned-items query; consume and consumeWithEvent look
   * purchases up here, so loadOwnedItems or loadOwnedItemsWithEvent must finish first.
   */
  private Inventory userInvo;

  private String LICENSE_KEY = null;
  /**
   * Stays null when the vendor name matches no case below, and open checks for that.
   */
  private String VENDOR_INTENT = null;
  private String VENDOR_PACKAGE = null;
  /**
   * Vendor name; used in log tags and error messages, and as the event name for every sendEvent
   * call.
   */
  private final String TAG;

  public RNCalvoNorModule(ReactApplicationContext reactContext) {
    super(reactContext);
    _reactContext = reactContext;
    // getIdentifier looks the resource up by name in the app's own package, so the host app must
    // define RNCB_VENDOR_NAME and RNCB_VENDOR_PUBLIC_KEY; a missing name yields id 0 and getString
    // then throws.
    TAG = reactContext.getString(reactContext.getResources().getIdentifier("RNCB_VENDOR_NAME", "string", reactContext.getPackageName()));
    LICENSE_KEY = reactContext.getString(reactContext.getResources().getIdentifier("RNCB_VENDOR_PUBLIC_KEY", "string", reactContext.getPackageName()));

    // Matching is exact and case-sensitive, so a capitalized or misspelled vendor name leaves
    // VENDOR_INTENT and VENDOR_PACKAGE null.
    switch (TAG) {
      case "myket":
        VENDOR_INTENT = "ir.mservices.market.InAppBillingService.BIND";
        VENDOR_PACKAGE = "ir.mservices.market";
        break;
      case "bazaar":
        VENDOR_INTENT = "ir.cafebazaar.pardakht.InAppBillingService.BIND";
        VENDOR_PACKAGE = "com.farsitel.bazaar";
        break;
      case "iranapps":
        VENDOR_INTENT = "ir.tgbs.iranapps.billing.InAppBillingService.BIND";
        VENDOR_PACKAGE = "ir.tgbs.android.iranapp";
        break;
      case "google":
        VENDOR_INTENT = "com.android.vending.billing.InAppBillingService.BIND";
        VENDOR_PACKAGE = "com.android.vending";
        break;
    }

    // Without this registration, purchase-flow results would never reach onActivityResult, and
    // purchases would never complete.
    reactContext.addActivityEventListener(this);
  }

  @Override
  public String getName() {
    // Name under which JavaScript finds this module in NativeModules.
    return "RNCalvoNor";
  }

  @ReactMethod
  public void open(final Promise promise) {
      if (VENDOR_INTENT == null) {
        promise.reject(E_SETUP_ERROR, "No Vendor Defined !");
        return;
      }
      // Each call builds a fresh helper and overwrites the reference held from any earlier open.
      mHelper = new IabHelper(this._reactContext, LICENSE_KEY);
      mHelper.enableDebugLogging(false);
      try {
        mHelper.startSetup(VENDOR_INTENT, VENDOR_PACKAGE,
                new IabHelper.OnIabSetupFinishedListener() {
                  public void onIabSetupFinished(IabResult result) {
                    // Resolves with the IabResult serialized to a JSON string by Gson, so
                    // JavaScript must parse it.
                    if (result.isSuccess()) {
                      promise.resolve(gson.toJson(result));
                    } else if(mHelper == null) {
                      promise.reject(E_SETUP_DISCONNECT, "there is no connection to " + TAG);
                    } else {
                      promise.reject(E_SETUP_ERROR, "There is a problem in setting up" + TAG);
                    }
                  }
                });
      } catch (Exception e) {
        // Exceptions thrown synchronously by startSetup are reported with the same disconnect code
        // as a null helper, and logged under the vendor name plus "OpenError".
        promise.reject(E_SETUP_DISCONNECT, "there is no connection to " + TAG);
        Log.e(TAG + "OpenError","Could not open " + TAG ,e);
      }
  }

  @ReactMethod
  public void loadInventory(ReadableArray reSkus , final Promise promise){
    // Copies the bridge array into a Java list for the helper; an empty array gives an empty list.
    ArrayList<String> skus = new ArrayList<>();
    for (int i = 0; i<reSkus.size(); i++)
      skus.add(reSkus.getString(i));
    mHelper.queryInventoryAsync(true, skus, new IabHelper.QueryInventoryFinishedListener() {
      @Override
      public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        if(mHelper == null)
          promise.reject(E_SETUP_DISCONNECT, "there is no connection to " + TAG);
        else if (result.isFailure())
          promise.reject(E_LAYOUT_ERROR,("Failed to query inventory: " + result.getMessage()));
        else {
          // Resolves the whole inventory as JSON but, unlike loadOwnedItems, does not store it in
          // userInvo, so consume cannot use this result.
          promise.resolve(gson.toJson(inventory));
        }
      }
    });
  }

  @ReactMethod
  public void loadOwnedItems(final Promise promise){
    mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
      @Override
      public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        WritableMap eventData = Arguments.createMap();
        if(mHelper == null)
          promise.reject(E_SETUP_DISCONNECT, "there is no connection to " + TAG);
        else if (result.isFailure())
          promise.reject(E_LOAD_ITEMS_FAILURE, result.getMessage());
        else {
          // Caching the inventory here is what lets consume find purchases later.
          userInvo = inventory;
          // Resolves with a JSON array string of owned SKUs; for example, two owned items give
          // ["a","b"].
          promise.resolve(gson.toJson(inventory.getAllOwnedSkus()));
        }
      }
    });
  }

  public void loadOwnedItemsWithEvent(){
    mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
      @Override
      public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        WritableMap eventMap = Arguments.createMap();
        if(mHelper == null) {
          eventMap.putString("LoadOwnedItem", "Disposed!");
          sendEvent(TAG, eventMap);
        }
        else if (result.isFailure()){
          eventMap.putString("LoadOwnedItem", result.getMessage());
          sendEvent(TAG, eventMap);
        }
        else {
          userInvo = inventory;
          eventMap.putString("LoadOwnedItem", gson.toJson(inventory.getAllOwnedSkus()));
          sendEvent(TAG, eventMap);
        }
      }
    });
  }

  @ReactMethod
  public void purchaseWithEvent(final String SKU, final String KEY, int requestCode){
    try {
      mHelper.launchPurchaseFlow(getCurrentActivity(), SKU, requestCode,
              new IabHelper.OnIabPurchaseFinishedListener() {
                public void onIabPurchaseFinished(IabResult result, Purchase info) {
                  WritableMap eventMap = Arguments.createMap();
                  if (mHelper == null) {
                    eventMap.putString("PurchaseResult", "Connection Error!");
                    sendEvent(TAG, eventMap);
                  } else if (result.isFailure()) {
                    eventMap.putString("Error", result.getMessage());
                    sendEvent(TAG, eventMap);
                  } else if (!verifyDeveloperPayload(info, KEY)) {
                    eventMap.putString("Error", "could not verify developer payload");
                    sendEvent(TAG, eventMap);
                  } else {
                    eventMap.putString("Details", gson.toJson(info));
                    sendEvent(TAG, eventMap);
                  }
                }
              }, KEY);
    } catch(Exception e){
      WritableMap eventMap = Arguments.createMap();
      eventMap.putString("Error", e.getMessage());
      sendEvent(TAG, eventMap);
    }
  }

  @ReactMethod
  public void purchase(String SKU, final String KEY, int requestCode, final Promise promise){
    try {
      mHelper.launchPurchaseFlow(getCurrentActivity(), SKU, requestCode,
              new IabHelper.OnIabPurchaseFinishedListener() {
                public void onIabPurchaseFinished(IabResult result, Purchase info) {
                  WritableMap eventData = Arguments.createMap();
                  if(mHelper == null)
                    promise.reject(E_PURCHASE_DISCONNECT, "Connection Error!");
                  else if (result.isFailure())
                    promise.reject(E_PURCHASE_FAILURE, result.getMessage());
                  else if (!verifyDeveloperPayload(info, KEY))
                    promise.reject(E_PURCHASE_PAYLOAD_VERIFY, "could not verify developer payload");
                  else {
                    promise.resolve(gson.toJson(info));
                  }
                }
              }, KEY);
    } catch(Exception e){
      // Exceptions raised while launching, before any callback, are rejected with the exception's
      // message.
      promise.reject(E_PURCHASE_ERROR, e.getMessage());
    }
  }

  // The payload is read but not checked; every purchase is accepted.
  boolean verifyDeveloperPayload(Purchase p) {
    @SuppressWarnings("unused")
    String payload = p.getDeveloperPayload();
    return true;
  }

  /**
   * A null purchase fails, and a null payload on either side counts as an empty string. For
   * example, KEY null with payload "" gives true, and KEY "abc" with payload "abd" gives false.
   */
  private boolean verifyDeveloperPayload(Purchase p, String expectedPayload) {
    if (p == null)
      return false;
    String payload = p.getDeveloperPayload();
    String expected = expectedPayload == null ? "" : expectedPayload;
    return expected.equals(payload == null ? "" : payload);
  }

  /**
   * Emitted through RCTDeviceEventEmitter, so JavaScript subscribes with the vendor name as the
   * event name.
   */
  private void sendEvent(String eventName,
                         WritableMap params) {
    _reactContext
            .getJSModule(com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter.class)
            .emit(eventName, params);
  }

  @ReactMethod
  public void consume(final String SKU, final Promise promise){
    // Rejects at once when no owned-items load has succeeded yet, and never queries the service
    // for that case.
    if(userInvo == null){
      promise.reject(E_CONSUME_INITIAL, "inventory not loaded!");
    }
    else if (userInvo.hasPurchase(SKU))
      mHelper.consumeAsync(userInvo.getPurchase(SKU), new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
          WritableMap eventData = Arguments.createMap();
          if(result.isSuccess()){
            // Resolves with the consumed purchase serialized as JSON.
            promise.resolve(gson.toJson(purchase));
          }else {
            promise.reject(E_CONSUME_FAILURE, result.getMessage());
          }
        }
      });
    else{
      // The SKU is absent from the cached inventory, so no consume request is sent.
      promise.reject(E_CONSUME_ERROR, "user did not purchase item");
    }
  }

  @ReactMethod
  public void consumeWithEvent(final String SKU){
    if(userInvo == null){
      WritableMap eventMap = Arguments.createMap();
      eventMap.putString("Error", "inventory not loaded!");
      sendEvent(TAG, eventMap);
    }
    else if (userInvo.hasPurchase(SKU))
      mHelper.consumeAsync(userInvo.getPurchase(SKU), new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
          WritableMap eventMap = Arguments.createMap();
          if(result.isSuccess()){
            eventMap.putString("SuccessfulConsume", gson.toJson(purchase));
            sendEvent(TAG, eventMap);
          }else {
            eventMap.putString("Error", result.getMessage());
            sendEvent(TAG, eventMap);
          }
        }
      });
    else{
      WritableMap eventMap = Arguments.createMap();
      eventMap.putString("Error", "user did not purchase item");
      sendEvent(TAG, eventMap);
    }
  }

  @Deprecated
  public void onActivityResult(int requestCode, int resultCode, Intent data){
    if (mHelper == null)
      return;
    // A false return means the helper did not take this result as its own, so JavaScript receives
    // a Warning event.
    if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
      WritableMap eventMap = Arguments.createMap();
      eventMap.putString("Warning", "you need to use your activity to perfom billing");
      sendEvent(TAG, eventMap);
    }
  }

  @Override
  public void onNewIntent(Intent intent) {
  }

  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    // Results that arrive before open or after close are ignored.
    if (mHelper == null)
      return;
    if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
          WritableMap eventMap = Arguments.createMap();
          eventMap.putString("Warning", "you need to use your activity to perfom billing");
          sendEvent(TAG, eventMap);
        }
  }

  @ReactMethod
  public void close(final Promise promise){
    // Calling close before open, or twice, still resolves true, since only a non-null helper is
    // disposed. Setting the field to null makes pending callbacks take their disconnect branch.
    if(mHelper != null) {
      mHelper.dispose();
      mHelper = null;
    }
    promise.resolve(true);
  }

}

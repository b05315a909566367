/*
 * Wraps the Tapsell SDK's native banner in two steps: request asks TapsellNativeBannerManager for
 * an ad in a zone and, on success, turns the returned ad id into a TapsellNativeBanner inside an
 * AdResult for the AdCallback. show later hands that banner to NativeManager to render into the
 * holder, so it needs an AdResult from a successful request. Show failures go to the holder's
 * showListener, not to the AdCallback.
 */
package ir.tapsell.plus.imp.tapsell;

import android.content.Context;

import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.NativeManager;
import ir.tapsell.plus.Logger;
import ir.tapsell.plus.AdHolder;
import ir.tapsell.sdk.TapsellAdRequestListener;
import ir.tapsell.sdk.models.SdkPlatformEnum;
import ir.tapsell.sdk.nativeads.TapsellNativeBanner;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerManager;

public class TapsellNative {
    public void request(final Context context, String zoneId, AdCallback adCallback) {
        Logger.log(false, "TapsellNative", "request");
        TapsellNativeBannerManager.getAd(context, zoneId, SdkPlatformEnum.TAPSELL_PLUS, new TapsellAdRequestListener() {
            @Override
            public void onAdAvailable(String s) {
                Logger.log(false, "TapsellNative", "onResponse");
                // The banner object is built here because it needs the ad id that only arrives in
                // this callback.
                adCallback.onResponse(new AdResult(createNativeBanner(context, s, zoneId)));
            }

            @Override
            public void onError(String s) {
                Logger.error("TapsellNative", "onFailed " + s);
                adCallback.onFailed(s);
            }
        });
    }

    public void show(Context context, AdHolder adHolder, AdResult adResult, String position) {
        Logger.log(false, "TapsellNative", "show");
        if (adHolder.viewHolder == null) {
            deliverError(adHolder, "Ad holder is null");
            return;
        }
        NativeManager.showNativeAd(context, adHolder, position, adResult.nativeBanner);
    }

    private TapsellNativeBanner createNativeBanner(Context context, String adId, String zoneId) {
        Logger.log(false, "TapsellNative", "getAdObject");
        return TapsellNativeBannerManager.getNativeBannerObject(context, zoneId, adId);
    }

    private void deliverError(AdHolder nativeAdHolder, String message) {
        Logger.log(false, "TapsellNative", "deliver error " + message);
        AdShowListener listener = nativeAdHolder.showListener;
        if (listener != null) {
            listener.onError(message);
            // Clearing the listener means it gets at most one error; a later deliverError on the
            // same holder only logs.
            nativeAdHolder.showListener = null;
        }
    }
}

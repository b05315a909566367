/*
 * Requests and shows Tapsell rewarded video ads. request takes its cache setting from the zone
 * model, or uses streamed caching when there is none, and passes the returned ad id to the
 * AdCallback inside an AdResult. show takes that AdResult and applies the zone's display options.
 * It then forwards each SDK show event, tagged with the zone id, to the RewardedAdEventListener
 * given at construction.
 */
package ir.tapsell.plus.imp.tapsell;

import android.content.Context;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.events.RewardedAdEventListener;
import ir.tapsell.plus.model.ZoneModel;
import ir.tapsell.sdk.Tapsell;
import ir.tapsell.sdk.TapsellAdRequestListener;
import ir.tapsell.sdk.TapsellAdRequestOptions;
import ir.tapsell.sdk.TapsellAdShowListener;
import ir.tapsell.sdk.TapsellShowOptions;
import ir.tapsell.sdk.models.SdkPlatformEnum;

public class TapsellRewardedVideo {

    private RewardedAdEventListener rewardCallback;

    public TapsellRewardedVideo(RewardedAdEventListener rewardCallback) {
        this.rewardCallback = rewardCallback;
    }

    void request(final Context context, final String zoneId, final ZoneModel zoneModel, final AdCallback adCallback) {
        Logger.log(false, "TapsellRewardedVideo", "request");
        TapsellAdRequestOptions options;
        if (zoneModel == null) {
            options = new TapsellAdRequestOptions(TapsellAdRequestOptions.CACHE_TYPE_STREAMED);
        } else {
            options = new TapsellAdRequestOptions(zoneModel.getOptions().cache);
        }
        options.setSdkPlatform(SdkPlatformEnum.TAPSELL_PLUS);
        Tapsell.requestAd(context, zoneId, options, new TapsellAdRequestListener() {
            @Override
            public void onAdAvailable(String adId) {
                Logger.log(false, "TapsellRewardedVideo", "onAdAvailable");
                adCallback.onResponse(new AdResult(adId));
            }

            @Override
            public void onError(String s) {
                Logger.error("TapsellRewardedVideo", "onError " + s);
                adCallback.onFailed(s);
            }
        });
    }

    public void show(final Context context, AdResult adResult, final ZoneModel zoneModel) {
        Logger.log(false, "TapsellRewardedVideo", "show");
        // A null zone model is replaced by a default ZoneModel so the option reads below have an
        // object to use. The zone id sent to the SDK and the listener then comes from that default
        // instance, not from the request.
        final ZoneModel finalZoneModel = zoneModel == null ? new ZoneModel() : zoneModel;

        TapsellShowOptions options = new TapsellShowOptions();
        options.setImmersiveMode(finalZoneModel.getOptions().immersive);
        options.setBackDisabled(finalZoneModel.getOptions().backDisabled);
        options.setRotationMode(finalZoneModel.getOptions().rotationMode);
        options.setShowDialog(finalZoneModel.getOptions().showDialog);

        // The zone id here comes from the zone model, not from the request call. The ad id must be
        // one delivered to request's onAdAvailable.
        Tapsell.showAd(context, finalZoneModel.getZoneId(), adResult.adId, options, new TapsellAdShowListener() {
            @Override
            public void onOpened() {
                rewardCallback.onOpened(finalZoneModel.getZoneId());
            }

            @Override
            public void onClosed() {
                rewardCallback.onClosed(finalZoneModel.getZoneId());
            }

            @Override
            public void onRewarded(boolean completed) {
                // Only a completed view earns the reward. An incomplete one leads to no listener
                // call at all.
                if (completed) {
                    rewardCallback.onRewarded(finalZoneModel.getZoneId());
                }
            }

            @Override
            public void onError(String s) {
                rewardCallback.onError(finalZoneModel.getZoneId(), s);
            }
        });
    }
}

/*
 * Loads a Tapsell standard banner and decides, using the zone's waterfall, when to attach it to
 * the caller's ViewGroup. showBannerAd runs loadBanner through UiScheduler; loadBanner creates the
 * view and its listener. On fill, the fill is recorded and checkShowBanner reads the waterfall.
 * The banner shows at once if there is no waterfall, if Tapsell heads it, or if the primary gap
 * time has already passed since startRequestTime. Otherwise it is delayed until the gap ends. The
 * final attach is posted through UiScheduler and happens only into an empty group.
 */
package ir.tapsell.plus.imp.tapsell;

import android.content.Context;
import android.view.ViewGroup;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.WaterfallStats;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.WaterfallModel;
import ir.tapsell.plus.model.ZoneModel;
import ir.tapsell.plus.UiScheduler;
import ir.tapsell.plus.WaterfallRepository;
import ir.tapsell.sdk.bannerads.TapsellBannerType;
import ir.tapsell.sdk.bannerads.TapsellBannerView;
import ir.tapsell.sdk.bannerads.TapsellBannerViewEventListener;
import ir.tapsell.sdk.models.SdkPlatformEnum;

public class TapsellStandardBanner {

    private static void checkShowBanner(final ViewGroup bannerViewGroup,
                                        final TapsellBannerView tapsellBanner,
                                        final String zoneId,
                                        final long startRequestTime,
                                        final AdCallback adCallback) {
        Logger.log(false, "TapsellStandardBanner", "checkShowBanner");
        // The waterfall is read at fill time, not at request time, so a waterfall that changed
        // while loading decides how the banner is shown.
        WaterfallModel newWaterfall = WaterfallRepository.getInstance().findWaterfall(zoneId);

        if (newWaterfall == null) {
            showBanner(bannerViewGroup, tapsellBanner, zoneId, adCallback);
            return;
        }
        if (newWaterfall.getWaterfall().size() == 0 && adCallback != null) {
            adCallback.onFailed("can't find ad network in new waterfall");
            return;
        }
        // When Tapsell is the first network, no other network comes before it, so there is nothing
        // to wait for; comparing enum constants with == is exact.
        if (((ZoneModel) newWaterfall.getWaterfall().get(0)).getName() == AdNetworkEnum.TAPSELL) {
            showBanner(bannerViewGroup, tapsellBanner, zoneId, adCallback);
            return;
        }
        // Example: with a primary gap of 3000 ms and a fill 1200 ms after startRequestTime, 1200
        // is not over 3000, so showing is delayed by the remaining 1800 ms. A fill at 3500 ms
        // shows at once, and a fill at exactly 3000 ms is scheduled with a 0 ms delay.
        long requestTimeDifference = System.currentTimeMillis() - startRequestTime;
        if (requestTimeDifference > newWaterfall.getPrimaryGapTime()) {
            showBanner(bannerViewGroup, tapsellBanner, zoneId, adCallback);
            return;
        }
        // Wait out the rest of the primary gap time before showing
        long remainingTime = newWaterfall.getPrimaryGapTime() - requestTimeDifference;
        UiScheduler.runDelayed(() -> scheduleBanner(bannerViewGroup, tapsellBanner, zoneId, adCallback), remainingTime);
    }

    public static void showBannerAd(final Context context,
                                    final ViewGroup bannerViewGroup,
                                    final String zoneId, TapsellBannerType bannerType,
                                    final long startRequestTime,
                                    final AdCallback adCallback) {
        Logger.log(false, "TapsellStandardBanner", "showBannerAd");
        UiScheduler.run(() -> loadBanner(context, bannerType, zoneId, adCallback, bannerViewGroup, startRequestTime));
    }

    private static void loadBanner(Context context,
                                   TapsellBannerType bannerType,
                                   final String zoneId,
                                   final AdCallback adCallback,
                                   final ViewGroup bannerViewGroup,
                                   final long startRequestTime) {
        // The view is only attached later, in addBannerToGroup; the listener reaches it through
        // the captured tapsellBanner.
        final TapsellBannerView tapsellBanner = new TapsellBannerView(context, bannerType, zoneId, SdkPlatformEnum.TAPSELL_PLUS);
        tapsellBanner.setEventListener(new TapsellBannerViewEventListener() {
            @Override
            public void onNoNetwork() {
                Logger.error("TapsellStandardBanner", "onNoNetwork");
                adCallback.onFailed("NoNetwork");
            }

            @Override
            public void onNoAdAvailable() {
                Logger.error("TapsellStandardBanner", "onNoAdAvailable");
                adCallback.onFailed("NoAdAvailable");
            }

            @Override
            public void onRequestFilled() {
                Logger.log(false, "TapsellStandardBanner", "onRequestFilled");
                // The fill is recorded even if the banner is never attached, for example when the
                // group already holds a view.
                WaterfallStats.getInstance().reportFill(zoneId, AdNetworkEnum.TAPSELL);
                checkShowBanner(bannerViewGroup, tapsellBanner, zoneId, startRequestTime, adCallback);
            }

            @Override
            public void onError(String s) {
                Logger.error("TapsellStandardBanner", "onError " + s);
                adCallback.onFailed(s);
            }

            @Override
            public void onHideBannerView() {
                Logger.log(false, "TapsellStandardBanner", "onHideBannerView");
            }
        });
    }

    /**
     * Runs after the delay set in checkShowBanner and forwards to showBanner, which posts the
     * attach through UiScheduler again.
     */
    private static void scheduleBanner(final ViewGroup bannerViewGroup,
                                       final TapsellBannerView tapsellBanner,
                                       final String zoneId,
                                       final AdCallback adCallback) {
        showBanner(bannerViewGroup, tapsellBanner, zoneId, adCallback);
    }

    private static void addBannerToGroup(final ViewGroup bannerViewGroup, final String zoneId, final TapsellBannerView tapsellBanner, final AdCallback adCallback) {
        // Only an empty group receives the banner. If it already has a child, the banner is
        // dropped, no show is reported and the callback is never invoked.
        if (bannerViewGroup.getChildCount() == 0) {
            WaterfallStats.getInstance().reportShow(zoneId, AdNetworkEnum.TAPSELL);
            bannerViewGroup.addView(tapsellBanner);

            // The AdResult holds no ad data, since the banner view is already placed in the
            // caller's group.
            adCallback.onResponse(new AdResult());
        }
    }

    private static void showBanner(final ViewGroup bannerViewGroup,
                                   final TapsellBannerView tapsellBanner,
                                   final String zoneId,
                                   final AdCallback adCallback) {
        Logger.log(false, "TapsellStandardBanner", "showBanner");
        UiScheduler.run(() -> addBannerToGroup(bannerViewGroup, zoneId, tapsellBanner, adCallback));
    }
}

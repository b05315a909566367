/*
 * Starts the SDK against ApiServer, sends one ad event and one error through AnalyticsManager, and
 * reads what each analytics provider logged under its own tag. Metrix must be skipped for missing
 * dependencies, as the AnalyticsManager log shows. Routing is checked from both sides: Google must
 * log the event but not the error, and Yandex must log its activation and the error but not the
 * event.
 */
package co.calnovik.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import co.calnovik.game.core.analytics.event.AdAnalyticsEvent;
import co.calnovik.game.core.manager.AnalyticsManager;
import co.fentenex.stub.ApiServer;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Analytics providers from the config, and what each is sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AbrApplication.class)
public class AnalyticsTest {

    @Test
    public void eventsReachProvidersTakingTheirTypeAndErrorsOnlyYandex() throws Exception {
        HostApp.start(ApiServer.start(), HostApp.metaData(null));
        assertTrue(logs("AnalyticsManager").contains("Analytics provider dependencies not found: Metrix"));
        AnalyticsManager analytics = FenteNex.getFenteNexManager().getAnalyticsManager();

        analytics.reportEvent(new AdAnalyticsEvent(AdAnalyticsEvent.SHOW_AD, "rewarded", "zone-1", "tapsell"));
        analytics.reportError("ad failed", new IllegalStateException("no fill"));

        // Google takes AD events; Yandex, configured with no event types, only errors.
        List<String> google = logs("FirebaseAnalytics");
        // zone-1, the third constructor argument, must show up as zoneId among the parameters
        // logged with the abr_show_ad event.
        assertTrue(google.stream().anyMatch(log -> log.startsWith("logEvent abr_show_ad ") && log.contains("zoneId=zone-1")));
        assertTrue(google.stream().noneMatch(log -> log.contains("ad failed")));
        List<String> yandex = logs("YandexMetrica");
        // Comparing the whole list proves both that the ad event left no Yandex line and that
        // activation was logged before the error.
        assertEquals(List.of("activate co.calnovik.game.core with key 00000000-0000-0000-0000-000000000000",
                "reportError ad failed java.lang.IllegalStateException: no fill"), yandex);
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }
}

package co.calnovik.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import co.fentenex.stub.ApiServer;
import co.fentenex.utils.AbrUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Store pages through AbrUtil, by the store in the app's meta-data and the stores installed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AbrApplication.class)
public class StorePagesTest {
    private static final String PLAY = "com.android.vending";
    private static final String BAZAAR = "com.farsitel.bazaar";
    private static final String MYKET = "ir.mservices.market";

    private Activity startApp(String store, String... installedStores) throws Exception {
        // ApiServer.start returns the same server on every call in a JVM, and after the first
        // start HostApp.start only swaps the meta-data, so each test can name a different store.
        HostApp.start(ApiServer.start(), HostApp.metaData(store));
        for (String packageName : installedStores) {
            HostApp.installApp(packageName);
        }
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Intent opened(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void appPageOpensInTheStoreNamedWhenInstalledElsePlay() throws Exception {
        Activity activity = startApp("CafeBazaar", PLAY, BAZAAR, MYKET);
        AbrUtil.openAppPage(activity);
        Intent bazaar = opened(activity);
        assertEquals(BAZAAR, bazaar.getPackage());
        assertEquals("bazaar://details?id=" + activity.getPackageName(), bazaar.getDataString());

        // Changing only the meta-data switches the store without a new start, so the store is read
        // again on each call.
        HostApp.setMetaData(HostApp.metaData("Myket"));
        AbrUtil.openAppPage(activity);
        Intent myket = opened(activity);
        assertEquals(MYKET, myket.getPackage());
        assertEquals("myket://details?id=" + activity.getPackageName(), myket.getDataString());

        shadowOf(activity.getPackageManager()).removePackage(MYKET);
        AbrUtil.openAppPage(activity);
        Intent play = opened(activity);
        assertEquals(PLAY, play.getPackage());
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), play.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK, play.getFlags());
    }

    @Test
    public void playReviewRunsInAppFlowAndOpensPlayPageWhenRequestFails() throws Exception {
        Activity activity = startApp(null, PLAY);
        AbrUtil.rateUsAction(activity);
        assertNull(opened(activity));
        assertTrue(ShadowLog.getLogsForTag("ReviewManager").stream()
                .anyMatch(log -> log.msg.equals("launchReviewFlow for " + activity.getPackageName())));

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AbrUtil.openReviewPage(activity);
        assertEquals("market://details?id=" + activity.getPackageName(), opened(activity).getDataString());
    }

    @Test
    public void withoutPlayStoreTheCurrentActivityOpensTheWebPage() throws Exception {
        Activity activity = startApp("CafeBazaar", BAZAAR);
        // The no-argument openAppPage starts its intent from the current activity, which is the
        // one startApp built.
        AbrUtil.openAppPage();
        Intent web = opened(activity);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertNull(web.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), web.getDataString());
    }
}

package co.calnovik.game.core;

import android.app.Activity;

import co.fentenex.stub.ApiServer;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.fentenex.FentenexModule;
import com.fentenex.FentenexPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The start example (README): a host app that names AbrApplication and gives its keys starts up, then
 * reports a purchase as a React Native app would. The SDK's log is printed; the API server is the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AbrApplication.class)
public class FenteNexExample {

    /**
     * Runs the SDK start-up and a revenue report against the local API server.
     */
    @Test
    public void run() throws Exception {
        // OkHttp's request log goes to java.util.logging here (logcat on a device): one line a message.
        System.setProperty("java.util.logging.SimpleFormatter.format", "I/OkHttp: %5$s%n");
        ApiServer server = ApiServer.start();
        // This is the Play Store package that DeviceInfoHelper.isPlayStoreAvailable looks up.
        HostApp.installApp("com.android.vending");
        HostApp.setMetaData(HostApp.metaData(null));
        HostApp.createProvider();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HostApp.waitFor(() -> hasLog("FenteNexManager", "PlayLog response: "));

        // The cast relies on the Fentenex module being the first one the package creates.
        NativeModule module = new FentenexPackage().createNativeModules(new ReactApplicationContext(activity)).get(0);
        ((FentenexModule) module).reportRevenue("GooglePlay", "example-token", "coins_100", 4.99);
        // A null result means no revenue request reached the server within the wait.
        if (server.takeRequest("/api/v2/iab/revenue", 10_000) == null) {
            throw new AssertionError("The revenue report did not reach the server");
        }
        Thread.sleep(1_000); // lets the answer's log print
    }

    /**
     * ShadowLog records android.util.Log calls under Robolectric. A match needs a message that
     * starts with the given text.
     */
    private static boolean hasLog(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.startsWith(start));
    }
}

package co.calnovik.game.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import co.fentenex.stub.ApiServer;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host app's part: the meta-data keys its manifest gives, and the start-up Android runs.
 */
public final class HostApp {
    public static final String API_KEY = "host-api-key";
    public static final String SIGN_KEY = "host-sign-key";
    static final String AUTHORITY = "co.calnovik.game.core.fentenexinitprovider";

    private HostApp() {
    }

    /** The app's manifest meta-data: its keys, debug mode, and its store when one is given. */
    public static Bundle metaData(String store) {
        Bundle metaData = new Bundle();
        metaData.putString("co.fentenex.API_KEY", API_KEY);
        metaData.putString("co.fentenex.SIGN_KEY", SIGN_KEY);
        metaData.putBoolean("co.fentenex.DEBUG_MODE", true);
        if (store != null) {
            metaData.putString("co.fentenex.STORE", store);
        }
        return metaData;
    }

    public static void setMetaData(Bundle metaData) {
        Application app = RuntimeEnvironment.getApplication();
        // This writes into the package info Robolectric holds, so the SDK's later meta-data reads
        // see this bundle without reinstalling the app.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
    }

    /** Installs another app, such as a store, on the device. */
    public static void installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Creates FenteNexInitProvider as Android does at app start. */
    public static void createProvider() {
        Robolectric.setupContentProvider(FenteNexInitProvider.class, AUTHORITY);
    }

    /**
     * Starts the app with the given meta-data. The SDK's state outlives a test, so only the first start
     * in a JVM starts the SDK; it is done once its last step, the play log, reaches the server. The
     * requests received until then are dropped.
     */
    public static void start(ApiServer server, Bundle metaData) throws Exception {
        setMetaData(metaData);
        // Read before createProvider. A started SDK sends no new play log, so waiting for one
        // would time out.
        boolean started = FenteNex.getFenteNexManager().isInitialized();
        createProvider();
        if (!started && server.takeRequest("/api/play/log/new", 10_000) == null) {
            throw new AssertionError("The SDK did not start");
        }
        // Start-up traffic and requests left by earlier tests are dropped, so a test's takeRequest
        // sees only what the test caused.
        server.forgetRequests();
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition runs about every 20 ms for up to 10 s, around 500 calls. Its side effects
        // repeat on each call, and TimeSyncTest relies on that.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}

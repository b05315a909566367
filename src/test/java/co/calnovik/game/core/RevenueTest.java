/*
 * Sends revenue reports through AbrUtil.reportRevenue and through the React Native module that
 * FentenexPackage creates. Each POST that reaches /api/v2/iab/revenue on ApiServer is read as
 * JSON. The integer price 25000 arrives unchanged, while the module's price of 9.99 arrives as 9.
 */
package co.calnovik.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import co.fentenex.stub.ApiServer;
import co.fentenex.utils.AbrUtil;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.fentenex.FentenexModule;
import com.fentenex.FentenexPackage;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Revenue reports, from AbrUtil and from React Native through FentenexPackage. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AbrApplication.class)
public class RevenueTest {

    @Test
    public void revenueReachesServerAsJsonAndReactNativePriceIsTruncated() throws Exception {
        ApiServer server = ApiServer.start();
        HostApp.start(server, HostApp.metaData(null));
        Application app = RuntimeEnvironment.getApplication();
        HostApp.installApp("com.android.vending");

        AbrUtil.reportRevenue("CafeBazaar", "token-1", "coins_100", 25000);
        JSONObject report = body(server.takeRequest("/api/v2/iab/revenue", 10_000));
        assertEquals("CafeBazaar", report.getString("store"));
        assertEquals("token-1", report.getString("token"));
        assertEquals("coins_100", report.getString("productId"));
        assertEquals(25000, report.get("price"));

        // The module is the first one in createNativeModules' list and must be named Fentenex, the
        // name React Native's JavaScript side uses to reach it.
        NativeModule module = new FentenexPackage().createNativeModules(new ReactApplicationContext(app)).get(0);
        assertEquals("Fentenex", module.getName());
        ((FentenexModule) module).reportRevenue("GooglePlay", "token-2", "gems_5", 9.99);
        JSONObject fromReactNative = body(server.takeRequest("/api/v2/iab/revenue", 10_000));
        assertEquals("token-2", fromReactNative.getString("token"));
        // 9.99 became 9, not 10, so the fractional part is dropped rather than rounded.
        assertEquals(9, fromReactNative.get("price"));
    }

    /**
     * Fails the test before parsing if no request arrived in time or if it was not a POST.
     */
    private static JSONObject body(RecordedRequest request) throws Exception {
        assertNotNull(request);
        assertEquals("POST", request.getMethod());
        return new JSONObject(request.getBody().readUtf8());
    }
}

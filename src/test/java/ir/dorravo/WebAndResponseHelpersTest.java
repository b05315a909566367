/*
 * Checks two helpers without starting the SDK: ResponseUtils.isSuccessful, with its widened
 * success range on and off, and WebViewJsonHelper's JSON parsing and JavaScript calls into a
 * WebView. No @Config names an application, so Robolectric's default one is used.
 */
package ir.dorravo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import ir.dorravo.analytics.webview.WebViewJsonHelper;
import ir.dorravo.attribution.network.ResponseUtils;

import java.util.Map;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

/** ResponseUtils and WebViewJsonHelper work as written. */
@RunWith(RobolectricTestRunner.class)
public class WebAndResponseHelpersTest {

    private static Response<?> response(int code) {
        okhttp3.Response raw = new okhttp3.Response.Builder().code(code).message("status " + code)
                .protocol(Protocol.HTTP_1_1).request(new Request.Builder().url("https://example.test/").build()).build();
        // Retrofit's Response.success rejects a raw response outside 2xx, so codes from 300 up,
        // including 302 and 303, are built with Response.error.
        return code < 300 ? Response.success(null, raw) : Response.error(ResponseBody.create("", null), raw);
    }

    @Test
    public void successRangeReachesTo302UnlessRangeIsOff() {
        assertTrue(ResponseUtils.isSuccessful(response(200), true));
        // With the flag on, 302 counts as success but 303 does not; with it off only the usual 2xx
        // range does, so 302 fails.
        assertTrue(ResponseUtils.isSuccessful(response(302), true));
        assertFalse(ResponseUtils.isSuccessful(response(303), true));
        assertTrue(ResponseUtils.isSuccessful(response(200), false));
        assertFalse(ResponseUtils.isSuccessful(response(302), false));
    }

    @Test
    public void parsesJsonAndCallsJsWithTheValueQuoted() throws Exception {
        Map<String, String> parsed = WebViewJsonHelper.INSTANCE.parseJson("{\"event\":\"open\",\"id\":\"7\"}");
        assertEquals(Map.of("event", "open", "id", "7"), parsed);
        assertNull(WebViewJsonHelper.INSTANCE.parseJson("null"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        activity.setContentView(webView);
        // The value holds a quote, a backslash, a newline and a carriage return; the expected URL
        // shows each one escaped and the whole value wrapped in single quotes.
        WebViewJsonHelper.INSTANCE.callJs(webView, "onResult", "it's a\\b\nc\rd");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onResult('it\\'s a\\\\b\\nc\\rd');", shadowOf(webView).getLastLoadedUrl());
    }
}

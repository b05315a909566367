/*
 * Checks that a request handed to HttpRequestManager while the SDK is still starting is queued
 * until the start-up time sync is answered. ApiServer holds its /open/time answer, the provider is
 * created to begin start-up, and a country request is queued at once. /api/country may reach the
 * server, and its body reach the callback, only after releaseTime.
 */
package co.calnovik.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import co.calnovik.game.core.callback.HttpCallback;
import co.calnovik.game.core.helper.HttpHelper;
import co.calnovik.game.core.http.HttpRequest;
import co.calnovik.game.core.http.HttpResponse;
import co.fentenex.stub.ApiServer;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A request made during start-up waits until runtime info is initialized and time is synced. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AbrApplication.class)
public class RequestQueueTest {

    @Test
    public void requestBeforeStartUpIsHeldUntilTimeIsSynced() throws Exception {
        ApiServer server = ApiServer.start();
        server.holdTime();
        HostApp.setMetaData(HostApp.metaData(null));
        HostApp.createProvider();
        CountDownLatch answered = new CountDownLatch(1);
        // A one-slot array lets the anonymous callback hand the body back; the latch's countDown
        // and await order that write before the read, even across threads.
        String[] body = new String[1];
        FenteNex.getFenteNexManager().getHttpRequestManager().executeRequest(
                new HttpRequest().get(HttpHelper.CountryAddress), new HttpCallback() {
                    @Override
                    public void onFailure(IOException e) {
                    }

                    @Override
                    public void onResponse(HttpResponse response) {
                        body[0] = response.getBody().string();
                        answered.countDown();
                    }
                });

        assertNotNull(server.takeRequest("/open/time", 10_000));
        // If no country request arrives within 500 ms while the time answer is held, the request
        // is waiting rather than already sent.
        assertNull(server.takeRequest("/api/country", 500));
        server.releaseTime();
        assertNotNull(server.takeRequest("/api/country", 10_000));
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        assertEquals("{\"country\":\"IR\"}", body[0]);
    }
}

/*
 * Checks HttpRequestManager after the SDK has fully started. The asynchronous path retries a
 * request at the backup host. The synchronous path turns a JSON body into a given class or throws
 * RequestErrorException on an error status. @Before starts the app for each test, but
 * HostApp.start only starts the SDK on its first call in a JVM; later calls just set the meta-data
 * and drop the requests received so far.
 */
package co.calnovik.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import co.calnovik.game.core.callback.HttpCallback;
import co.calnovik.game.core.exception.RequestErrorException;
import co.calnovik.game.core.helper.HttpHelper;
import co.calnovik.game.core.http.HttpRequest;
import co.calnovik.game.core.http.HttpResponse;
import co.calnovik.game.core.manager.HttpRequestManager;
import co.fentenex.stub.ApiServer;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Requests once the SDK has started. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AbrApplication.class)
public class RequestsTest {
    private ApiServer server;
    private HttpRequestManager requests;

    /**
     * Its field name matches the key in ApiServer's country answer, {"country":"IR"}, which the
     * sync test reads back.
     */
    public static class Country {
        String country;
    }

    @Before
    public void startApp() throws Exception {
        server = ApiServer.start();
        HostApp.start(server, HostApp.metaData(null));
        requests = FenteNex.getFenteNexManager().getHttpRequestManager();
    }

    @Test
    public void unknownHostIsRetriedOnceAtBackupHost() throws Exception {
        CountDownLatch answered = new CountDownLatch(1);
        int[] status = new int[1];
        // This host name does not resolve, so a success can only come from the retry at the backup
        // host, which the recorded Host header then shows.
        requests.executeRequest(new HttpRequest().get("https://unknown.playsdk.example/api/country"), new HttpCallback() {
            @Override
            public void onFailure(IOException e) {
            }

            @Override
            public void onResponse(HttpResponse response) {
                status[0] = response.getStatusCode();
                answered.countDown();
            }
        });

        RecordedRequest request = server.takeRequest("/api/country", 10_000);
        assertNotNull(request);
        assertEquals("sdk.playsdk.example", request.getHeader("Host"));
        // The retried request still carries the sign header taken from SIGN_KEY in the meta-data.
        assertEquals(HostApp.SIGN_KEY, request.getHeader("sign"));
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        assertEquals(200, status[0]);
    }

    @Test
    public void syncRequestParsesSuccessAndThrowsStatusAndBodyOnError() throws Exception {
        Country country = requests.executeRequestSync(new HttpRequest().get(HttpHelper.CountryAddress), Country.class);
        assertEquals("IR", country.country);

        // The next country request gets 503 with ApiServer's error body, and the exception must
        // carry both the status and the body unchanged.
        server.failNext("/api/country", 503);
        try {
            requests.executeRequestSync(new HttpRequest().get(HttpHelper.CountryAddress), Country.class);
            fail("an error status was parsed as a result");
        } catch (RequestErrorException e) {
            assertEquals(503, e.getErrorResponse().getStatusCode());
            assertEquals("{\"error\":\"unavailable\"}", e.getErrorResponse().getBody());
        }
    }
}

/*
 * Checks start-up through FenteNexInitProvider without HostApp.start, so its requests are observed
 * rather than dropped. The /open/time sync must come first, then a play log with an empty JSON
 * body and the api-key header; after that the manager is initialized, and a second initialize only
 * logs. The second test removes the API key and expects provider creation to fail with a message
 * naming that key.
 */
package co.calnovik.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Bundle;

import co.fentenex.stub.ApiServer;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** SDK start-up through FenteNexInitProvider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AbrApplication.class)
public class StartupTest {

    @Test
    public void startUpSyncsTimeThenSendsPlayLog() throws Exception {
        ApiServer server = ApiServer.start();
        HostApp.setMetaData(HostApp.metaData(null));
        HostApp.createProvider();

        // takeRequest drops requests to other paths while it waits, so a play log sent before the
        // time request would be lost here and the next assertion would fail; together the two
        // assertions prove the order.
        assertNotNull(server.takeRequest("/open/time", 10_000));
        RecordedRequest playLog = server.takeRequest("/api/play/log/new", 10_000);
        assertNotNull(playLog);
        assertEquals("{}", playLog.getBody().readUtf8());
        assertEquals(HostApp.API_KEY, playLog.getHeader("api-key"));
        assertTrue(FenteNex.getFenteNexManager().isInitialized());

        FenteNex.initialize(HostApp.API_KEY, HostApp.SIGN_KEY, RuntimeEnvironment.getApplication());
        assertTrue(ShadowLog.getLogsForTag("FenteNexManager").stream()
                .anyMatch(log -> log.msg.equals("Already initialized.")));
        // A null done callback is allowed on this path too.
        FenteNex.getFenteNexManager().getRuntimeInfoManager()
                .initialize(HostApp.API_KEY, HostApp.SIGN_KEY, RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void missingApiKeyFailsProviderCreation() {
        Bundle metaData = HostApp.metaData(null);
        metaData.remove("co.fentenex.API_KEY");
        HostApp.setMetaData(metaData);
        try {
            HostApp.createProvider();
            fail("the provider was created without an API key");
        } catch (RuntimeException e) {
            // The innermost cause is checked, so any wrapping added on the way out of provider
            // creation does not affect the test.
            assertEquals("The co.fentenex.API_KEY metadata must exist", rootCause(e).getMessage());
        }
    }

    private static Throwable rootCause(Throwable e) {
        return e.getCause() == null ? e : rootCause(e.getCause());
    }
}

/*
 * Checks RuntimeInfoManager.getUserCountry after start. When the /api/country answer is a 500, the
 * returned Future is cancelled. The next call then sends a new request instead of reusing the
 * failure, and gets the country set on ApiServer.
 */
package co.calnovik.game.core;

import static org.junit.Assert.assertEquals;

import co.fentenex.stub.ApiServer;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The user's country from the API. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AbrApplication.class)
public class UserCountryTest {

    @Test
    public void failedAnswerCancelsAndNextCallAsksAgain() throws Exception {
        ApiServer server = ApiServer.start();
        HostApp.start(server, HostApp.metaData(null));
        // DE, not the default IR, shows that the second answer came from a fresh request.
        server.setCountry("DE");
        server.failNext("/api/country", 500);

        Future<String> failed = FenteNex.getFenteNexManager().getRuntimeInfoManager().getUserCountry();
        HostApp.waitFor(failed::isCancelled);
        Future<String> country = FenteNex.getFenteNexManager().getRuntimeInfoManager().getUserCountry();
        assertEquals("DE", country.get(10, TimeUnit.SECONDS));
    }
}

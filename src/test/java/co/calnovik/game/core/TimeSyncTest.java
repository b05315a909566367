package co.calnovik.game.core;

import static org.junit.Assert.assertNotNull;

import co.calnovik.game.core.helper.HttpHelper;
import co.calnovik.game.core.http.HttpRequest;
import co.calnovik.game.core.manager.HttpRequestManager;
import co.fentenex.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The server time that start-up syncs, and that queued requests wait for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AbrApplication.class)
public class TimeSyncTest {

    @Test
    public void timeAnswerThatIsNoNumberIsAskedForAgain() throws Exception {
        ApiServer server = ApiServer.start();
        // A 200 answer whose body is an error text, not the time.
        server.failNext("/open/time", 200);
        HostApp.setMetaData(HostApp.metaData(null));
        HostApp.createProvider();
        // The first time answer is not a number, so the clock stays unsynced and the play log
        // waits.
        assertNotNull(server.takeRequest("/open/time", 10_000));

        // Requests queued after that start a new sync, and the queue goes out once it is answered.
        HttpRequestManager requests = FenteNex.getFenteNexManager().getHttpRequestManager();
        // Each poll queues another request and then waits 100 ms for a new time request.
        HostApp.waitFor(() -> {
            requests.executeRequest(new HttpRequest().get(HttpHelper.CountryAddress), null);
            return server.takeRequest("/open/time", 100) != null;
        });
        // Once the new sync is answered, the held play log goes out.
        assertNotNull(server.takeRequest("/api/play/log/new", 10_000));
    }
}

// Stand-in for the FenteNex API server, for tests and the start example: it serves /open/time, /api/play/log/new,
// /api/country and /api/v2/iab/revenue over HTTPS on 127.0.0.1:443, with a certificate for the SDK's host
// names that this JVM trusts. stubs/hosts points those names here.
package co.fentenex.stub;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class ApiServer {
    private static final String[] HOSTS = {"sdkapi.playsdk.example", "sdk.playsdk.example", "sdkapi.gamesdk.example"};
    private static final String TRUST_STORE_PASSWORD = "fentenex-stub";
    private static ApiServer instance;

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();
    private volatile CountDownLatch timeGate = new CountDownLatch(0);
    private volatile String country = "IR";
    private int playLogs;

    private ApiServer() {
    }

    /**
     * Starts the server once per JVM, and makes this JVM trust its certificate, before the SDK builds its
     * HTTP client.
     */
    public static synchronized ApiServer start() throws Exception {
        if (instance == null) {
            ApiServer apiServer = new ApiServer();
            HeldCertificate.Builder certificate = new HeldCertificate.Builder().commonName(HOSTS[0]);
            for (String host : HOSTS) {
                certificate.addSubjectAlternativeName(host);
            }
            HeldCertificate held = certificate.build();
            trust(held);
            apiServer.server.useHttps(new HandshakeCertificates.Builder().heldCertificate(held).build()
                    .sslSocketFactory(), false);
            // One request a connection, so a held time answer holds up no other request.
            apiServer.server.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
            apiServer.server.setDispatcher(apiServer.new Routes());
            apiServer.server.start(InetAddress.getByName("127.0.0.1"), 443);
            instance = apiServer;
        }
        return instance;
    }

    private static void trust(HeldCertificate held) throws Exception {
        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, null);
        trustStore.setCertificateEntry("fentenex-api", held.certificate());
        File file = File.createTempFile("fentenex-api", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            trustStore.store(out, TRUST_STORE_PASSWORD.toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", TRUST_STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** The country that /api/country gives this machine's clients. */
    public void setCountry(String country) {
        this.country = country;
    }

    /** The next request to the path is answered with the status, as a server in trouble would. */
    public void failNext(String path, int status) {
        failures.put(path, status);
    }

    /** Holds /open/time answers until releaseTime. */
    public void holdTime() {
        timeGate = new CountDownLatch(1);
    }

    public void releaseTime() {
        timeGate.countDown();
    }

    /** Drops the requests received so far. */
    public void forgetRequests() throws InterruptedException {
        while (server.takeRequest(0, TimeUnit.MILLISECONDS) != null) {
            // dropped
        }
    }

    /** The next request received to the path, skipping others; null if none comes in time. */
    public RecordedRequest takeRequest(String path, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        for (long left = timeoutMillis; left > 0; left = end - System.currentTimeMillis()) {
            RecordedRequest request = server.takeRequest(left, TimeUnit.MILLISECONDS);
            if (request != null && path.equals(request.getRequestUrl().encodedPath())) {
                return request;
            }
        }
        return null;
    }

    private final class Routes extends Dispatcher {
        @Override
        public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
            String path = request.getRequestUrl().encodedPath();
            Integer failure = failures.remove(path);
            if (failure != null) {
                return new MockResponse().setResponseCode(failure).setBody("{\"error\":\"unavailable\"}");
            }
            String route = request.getMethod() + " " + path;
            switch (route) {
                case "GET /open/time":
                    timeGate.await();
                    return new MockResponse().setBody(String.valueOf(System.currentTimeMillis()));
                case "POST /api/play/log/new":
                    return json("{\"playLogs\":" + countPlayLog() + "}");
                case "GET /api/country":
                    return json("{\"country\":\"" + country + "\"}");
                case "POST /api/v2/iab/revenue":
                    return request.getBody().size() == 0 ? new MockResponse().setResponseCode(400) : json("{\"status\":\"saved\"}");
                default:
                    return new MockResponse().setResponseCode(404);
            }
        }
    }

    private synchronized int countPlayLog() {
        return ++playLogs;
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }
}

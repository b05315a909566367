/*
 * Wraps an OkHttp client that adds runtime info, caching and logging interceptors, and sends SDK
 * requests asynchronously or synchronously. Requests made through executeRequest run at once only
 * when runtime info is initialized and the server time has been synced; otherwise they wait in a
 * queue. syncServerTime fetches the server time, and a successful parse drains that queue through
 * sendPendingRequests; onSdkInitialized drains it as well. A request that fails with
 * UnknownHostException is resent once with its host swapped for a backup host.
 */
package co.calnovik.game.core.manager;

import android.os.Build;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import co.calnovik.game.core.callback.AbrSimpleCallback;
import co.calnovik.game.core.callback.HttpCallback;
import co.calnovik.game.core.exception.RequestErrorException;
import co.calnovik.game.core.helper.LogHelper;
import co.calnovik.game.core.http.HttpRequest;
import co.calnovik.game.core.http.HttpResponse;
import co.calnovik.game.core.http.ResponseBody;
import co.calnovik.game.core.http.interceptor.CacheInterceptor;
import co.calnovik.game.core.http.interceptor.RuntimeInfoInterceptor;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpRequestManager {
    private RuntimeInfoManager runtimeInfoManager;
    private OkHttpClient httpClient;
    /**
     * FIFO queue of requests waiting for isReady. Items are added and drained under this object's
     * lock.
     */
    private Queue<QueuedRequest> pendingRequests;
    /**
     * Volatile because the time callbacks clear it from OkHttp's callback threads, outside the
     * lock.
     */
    private volatile boolean timeSyncInProgress = false;


    /**
     * Keeps the scheme, port, path and query and replaces only the host. For example, a request to
     * /open/time on the primary host becomes the same path on the backup host.
     */
    private Request rewriteToBackupHost(Request originalRequest) {
        HttpUrl backupUrl = originalRequest.url().newBuilder()
                .host("sdk.playsdk.example")
                .build();

        return originalRequest.newBuilder()
                .url(backupUrl)
                .build();
    }

    /**
     * Only an UnknownHostException triggers the retry. The retry hands the original callback
     * straight to OkHttp, so a second DNS failure reaches the caller instead of retrying again.
     * Other failures, and all responses including error status codes, pass straight through.
     */
    private Callback wrapCallback(final Request request, final Callback callback) {
        return new Callback() {
            public void onFailure(Call call, IOException e) {
                if (e instanceof UnknownHostException) {
                    LogHelper.e("HttpRequestManager", "Retrying async request due to: ");
                    HttpRequestManager.this.httpClient.newCall(rewriteToBackupHost(request)).enqueue(callback);
                    return;
                }
                callback.onFailure(call, e);
            }

            public void onResponse(Call call, Response response) throws IOException {
                callback.onResponse(call, response);
            }
        };
    }

    // Restricts SSL sockets to TLSv1.1 and TLSv1.2; installed only below API level 22.
    private static class TlsSocketFactory extends SSLSocketFactory {
        private SSLSocketFactory delegate;
        private TrustManager[] trustManagers;

        /**
         * Builds a TLS context on the platform's default trust managers, so certificate checks
         * stay as they are. Only the enabled protocols differ from the default factory.
         */
        public TlsSocketFactory() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException {
            initTrustManagers();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, this.trustManagers, null);
            this.delegate = sslContext.getSocketFactory();
        }

        /**
         * Non-SSL sockets pass through untouched. Every createSocket overload routes its result
         * through here.
         */
        private Socket enableTlsProtocols(Socket socket) {
            if (socket instanceof SSLSocket) {
                ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1.1", "TLSv1.2"});
            }
            return socket;
        }

        /**
         * Requires exactly one default trust manager, and it must be an X509TrustManager, because
         * OkHttp's sslSocketFactory overload takes that single manager. Anything else throws
         * IllegalStateException, which HttpRequestManager's constructor catches before going on
         * without the custom factory.
         */
        private void initTrustManagers() throws KeyStoreException, NoSuchAlgorithmException {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            this.trustManagers = trustManagers;
        }

        public X509TrustManager getX509TrustManager() {
            return (X509TrustManager) this.trustManagers[0];
        }

        public Socket createSocket() throws IOException {
            return enableTlsProtocols(this.delegate.createSocket());
        }

        public Socket createSocket(String host, int port) throws IOException {
            return enableTlsProtocols(this.delegate.createSocket(host, port));
        }

        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            return enableTlsProtocols(this.delegate.createSocket(host, port, localHost, localPort));
        }

        public Socket createSocket(InetAddress host, int port) throws IOException {
            return enableTlsProtocols(this.delegate.createSocket(host, port));
        }

        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            return enableTlsProtocols(this.delegate.createSocket(address, port, localAddress, localPort));
        }

        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            return enableTlsProtocols(this.delegate.createSocket(socket, host, port, autoClose));
        }

        public String[] getDefaultCipherSuites() {
            return this.delegate.getDefaultCipherSuites();
        }

        public String[] getSupportedCipherSuites() {
            return this.delegate.getSupportedCipherSuites();
        }
    }

    /**
     * Interceptors run in the order added: runtime info first, then cache, then logging. The
     * logging interceptor records full bodies only when LogHelper is enabled. A failure building
     * the TLS factory is logged and the default socket factory is kept.
     */
    public HttpRequestManager(RuntimeInfoManager runtimeInfoManager, DataCacheManager dataCache) {
        TlsSocketFactory tlsSocketFactory;
        this.runtimeInfoManager = runtimeInfoManager;
        this.pendingRequests = new LinkedList<>();
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder().addInterceptor(new RuntimeInfoInterceptor(runtimeInfoManager)).addInterceptor(new CacheInterceptor(runtimeInfoManager, dataCache)).addInterceptor(new HttpLoggingInterceptor().setLevel((LogHelper.isEnabled() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE)));
        try {
            tlsSocketFactory = new TlsSocketFactory();
        } catch (Exception e) {
            LogHelper.e("HttpRequestManager", e.getMessage(), e);
            tlsSocketFactory = null;
        }
        // LOLLIPOP_MR1 is API 22, so the custom factory applies only to API 21 and below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 && tlsSocketFactory != null && tlsSocketFactory.getX509TrustManager() != null) {
            LogHelper.d("HttpRequestManager", "Adding TLSSocketFactory to OkHttp client");
            clientBuilder = clientBuilder.sslSocketFactory(tlsSocketFactory, tlsSocketFactory.getX509TrustManager());
        }
        this.httpClient = clientBuilder.build();
        // Starts the first server time request from the constructor. It bypasses the queue because
        // syncServerTime passes queuePending false.
        syncServerTime();
    }

    /**
     * Blocks the calling thread. On UnknownHostException the same request is executed once more
     * against the backup host. Any other IOException, or a second failure, propagates to the
     * caller.
     */
    private HttpResponse doSyncRequest(HttpRequest request) throws IOException {
        Request req = request.build();
        try {
            return new HttpResponse(this.httpClient.newCall(req).execute());
        } catch (UnknownHostException e) {
            LogHelper.e("HttpRequestManager", "Retrying sync request due to: ", e);
            return new HttpResponse(this.httpClient.newCall(rewriteToBackupHost(req)).execute());
        }
    }

    private synchronized void enqueueRequest(HttpRequest request, HttpCallback callback) {
        this.pendingRequests.add(new QueuedRequest(request, callback));
    }

    /**
     * With queuePending false the request is always sent. Otherwise, when not ready,
     * sendPendingRequests runs first; in that state it starts a time sync only if the queue
     * already holds requests. The new request is then queued and is sent once a time sync
     * succeeds, or when onSdkInitialized runs while ready.
     */
    private void executeOrQueue(HttpRequest request, HttpCallback callback, boolean queuePending) {
        if (isReady() || !queuePending) {
            executeAsync(request, callback);
            return;
        }
        sendPendingRequests();
        enqueueRequest(request, callback);
    }

    private boolean isReady() {
        return this.runtimeInfoManager.isInitialized() && ServerTimeManager.getInstance().isSynced();
    }

    /**
     * A null callback becomes HttpCallback.EmptyCallback. callback.build() turns the SDK callback
     * into an OkHttp Callback, which is then wrapped for the backup host retry.
     */
    private void executeAsync(HttpRequest request, HttpCallback callback) {
        Request req = request.build();
        if (callback == null) {
            callback = HttpCallback.EmptyCallback;
        }
        Callback wrappedCallback = wrapCallback(req, callback.build());
        this.httpClient.newCall(req).enqueue(wrappedCallback);
    }

    /**
     * Drains the queue only when ready. When not ready and the queue is non-empty, it starts a
     * time sync instead, and that sync calls back here on success. An empty queue does nothing.
     */
    private void sendPendingRequests() {
        LogHelper.d("HttpRequestManager", "Sending pending requests.");
        if (!this.pendingRequests.isEmpty()) {
            if (isReady()) {
                // The queue is drained under the same lock that enqueueRequest adds under.
                synchronized (this) {
                    while (!this.pendingRequests.isEmpty()) {
                        QueuedRequest queuedRequest = this.pendingRequests.poll();
                        executeAsync(queuedRequest.getRequest(), queuedRequest.getCallback());
                    }
                }
                return;
            }
            syncServerTime();
        }
    }

    /**
     * Holds this object's lock while checking and setting timeSyncInProgress, so two callers
     * cannot both start a request. Does nothing once the server time is synced.
     */
    private synchronized void syncServerTime() {
        // timeSyncInProgress keeps only one time request in flight; every outcome but a missing
        // body clears it again.
        if (!this.timeSyncInProgress && !ServerTimeManager.getInstance().isSynced()) {
            this.timeSyncInProgress = true;
            // Sent with queuePending false because queuing it behind isReady, which needs the time
            // already synced, would never let it run.
            executeOrQueue(new HttpRequest().get("https://sdkapi.playsdk.example/open/time"), new HttpCallback() {
                public void onFailure(IOException e) {
                    HttpRequestManager.this.timeSyncInProgress = false;
                }

                public void onResponse(HttpResponse response) {
                    ResponseBody body = response.getBody();
                    if (body == null) {
                        return;
                    }
                    String responseBodyText = body.string();
                    // A non-success status or null text only clears the flag and leaves the queue
                    // waiting. A later executeRequest that finds the queue non-empty starts
                    // another sync.
                    if (response.isSuccessful() && responseBodyText != null) {
                        try {
                            // The body must be a plain decimal number. A parse failure only
                            // clears timeSyncInProgress, so a later request starts a new sync.
                            ServerTimeManager.getInstance().setServerTime(Long.parseLong(responseBodyText));
                            HttpRequestManager.this.timeSyncInProgress = false;
                            // Drains the queue at once if runtime info is also initialized.
                            // Otherwise onSdkInitialized drains it later.
                            HttpRequestManager.this.sendPendingRequests();
                        } catch (RuntimeException e) {
                            HttpRequestManager.this.timeSyncInProgress = false;
                        }
                    } else {
                        HttpRequestManager.this.timeSyncInProgress = false;
                    }
                }
            }, false);
        }
    }

    /**
     * Called by FenteNexManager once runtime info is ready. It drains the queue if the time is
     * synced, or else starts a time sync when requests are waiting.
     */
    void onSdkInitialized() {
        LogHelper.d("HttpRequestManager", "Successfully initialized.");
        sendPendingRequests();
    }

    public void executeRequest(HttpRequest request, HttpCallback callback) {
        executeOrQueue(request, callback, true);
    }

    /**
     * Bypasses the isReady queue and blocks. A successful status is parsed into responseClass by
     * AbrSimpleCallback.makeSuccessResponse. Any other status throws RequestErrorException
     * carrying the status code and the body text.
     */
    public <T> T executeRequestSync(HttpRequest request, Class<? extends T> responseClass) throws RequestErrorException, IOException {
        HttpResponse response = doSyncRequest(request);
        LogHelper.d("HttpRequestManager", "Sync Response: " + response.getBody().string());
        if (response.isSuccessful()) {
            return AbrSimpleCallback.makeSuccessResponse(response.getBody().string(), responseClass);
        }
        throw new RequestErrorException("failed", AbrSimpleCallback.makeErrorResponse(response.getStatusCode(), response.getBody().string()));
    }

    /**
     * Pairs a request with its callback while it waits in pendingRequests. The callback may be
     * null and is replaced with EmptyCallback when the request is sent.
     */
    private static class QueuedRequest {
        private HttpCallback callback;
        private HttpRequest request;

        QueuedRequest(HttpRequest request, HttpCallback callback) {
            this.request = request;
            this.callback = callback;
        }

        public HttpCallback getCallback() {
            return this.callback;
        }

        public HttpRequest getRequest() {
            return this.request;
        }
    }
}

/*
 * Top-level SDK object that builds the runtime info, session store, data cache, analytics and HTTP
 * managers and wires them together. initialize creates them and starts RuntimeInfoManager's
 * asynchronous setup. When that setup reports done, markInitialized flips the state and
 * startSessionServices flushes queued HTTP requests, starts the cache and analytics, opens a
 * session and posts a play log. The initialized and initializing flags are set under the object's
 * lock so that only one initialization proceeds.
 */
package co.calnovik.game.core.manager;

import android.content.Context;

import co.calnovik.game.core.callback.DoneCallback;
import co.calnovik.game.core.callback.HttpCallback;
import co.calnovik.game.core.helper.LogHelper;
import co.calnovik.game.core.helper.SessionStore;
import co.calnovik.game.core.http.HttpRequest;
import co.calnovik.game.core.http.HttpResponse;
import co.calnovik.game.core.http.ResponseBody;

import java.io.IOException;

public class FenteNexManager
{

    /**
     * initialized becomes true only from the runtime done callback. initializing makes a second
     * concurrent initialize return early.
     */
    private boolean initialized = false;
    private boolean initializing = false;
    private AnalyticsManager analyticsManager;

    public AnalyticsManager getAnalyticsManager()
    {
        return analyticsManager;
    }

    private DataCacheManager dataCache;
    private HttpRequestManager httpRequestManager;
    private RuntimeInfoManager runtimeInfoManager;
    private SessionStore sessionStore;

    public HttpRequestManager getHttpRequestManager()
    {
        return this.httpRequestManager;
    }

    public RuntimeInfoManager getRuntimeInfoManager()
    {
        return this.runtimeInfoManager;
    }

    /**
     * After success, a repeat call only logs. A call made while another is initializing returns
     * without doing anything. The managers are built before runtimeInfoManager.initialize because
     * HttpRequestManager needs the runtime info and the data cache, and the done callback uses all
     * of them.
     */
    public void initialize(String adsApiKey, String sign, Context context)
    {
        if (this.initialized)
            LogHelper.e("FenteNexManager", "Already initialized.");
        else
        {
            synchronized (this)
            {
                LogHelper.d("FenteNexManager", "Initializing FenteNex.");
                if (this.initializing)
                    return;
                this.initializing = true;
            }

            this.runtimeInfoManager = new RuntimeInfoManager();
            this.sessionStore = new SessionStore(context);
            this.dataCache = new DataCacheManager(context);
            this.analyticsManager = new AnalyticsManager();
            // HttpRequestManager's constructor starts a server time request straight away.
            this.httpRequestManager = new HttpRequestManager(this.runtimeInfoManager, this.dataCache);

            this.runtimeInfoManager.initialize(adsApiKey, sign, context, new DoneCallback()
            {
                public void done()
                {
                    FenteNexManager.this.markInitialized();
                }
            });
        }
    }

    public boolean isInitialized()
    {
        return this.initialized;
    }

    /**
     * Reached only from the done callback given to RuntimeInfoManager.initialize. The flags are
     * set before startSessionServices, so code reached from there already sees isInitialized true.
     */
    private void markInitialized()
    {
        LogHelper.d("FenteNexManager", "Successfully initialized.");
        synchronized (this)
        {
            this.initializing = false;
            this.initialized = true;
        }
        startSessionServices();
    }

    /**
     * Order matters: pending HTTP requests are flushed first, then the cache and analytics start.
     * loadProviders reads the runtime config, which exists only after runtime initialization.
     */
    private void startSessionServices()
    {
        this.httpRequestManager.onSdkInitialized();
        this.dataCache.onSdkInitialized();
        getAnalyticsManager().loadProviders();

        this.sessionStore.startSession(null);

        sendPlayLog();
    }

    /**
     * Posts an empty JSON object and only logs the outcome. Because it goes through
     * executeRequest, it waits in the queue if the server time is not yet synced.
     */
    private void sendPlayLog()
    {
        LogHelper.d("FenteNexManager", "Sending play log.");
        HttpRequest request = new HttpRequest().post("https://sdkapi.playsdk.example/api/play/log/new").body("{}");
        HttpCallback callback = new HttpCallback()
        {
            public void onFailure(IOException exception)
            {
                LogHelper.e("FenteNexManager", "Failed to send play log due to exception, message: " + exception.getMessage());
                exception.printStackTrace();
            }

            public void onResponse(HttpResponse response)
            {
                if (response == null || response.getBody() == null)
                {
                    LogHelper.e("FenteNexManager", "PlayLog response is null.");
                    return;
                }

                ResponseBody body = response.getBody();
                String responseBodyText = body.string();
                if (responseBodyText == null)
                {
                    LogHelper.e("FenteNexManager", "PlayLog response body is null.");
                    return;
                }

                LogHelper.d("FenteNexManager", "PlayLog response: " + responseBodyText);
            }
        };
        getHttpRequestManager().executeRequest(request, callback);
    }
}

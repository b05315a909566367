package co.calnovik.game.core.http.interceptor;

import co.calnovik.game.core.manager.DataCacheManager;
import co.calnovik.game.core.manager.RuntimeInfoManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps the body of each successful GET response in the data cache, keyed by its URL.
 */
public class CacheInterceptor implements Interceptor {
    private final DataCacheManager dataCache;

    public CacheInterceptor(RuntimeInfoManager runtimeInfoManager, DataCacheManager dataCache) {
        this.dataCache = dataCache;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // Only successful GETs are kept. The key is the full URL with its query. Long.MAX_VALUE
        // copies the whole body into memory, however large.
        if ("GET".equals(request.method()) && response.isSuccessful()) {
            // peekBody leaves the body unread for the caller.
            dataCache.put(request.url().toString(), response.peekBody(Long.MAX_VALUE).string());
        }
        return response;
    }
}

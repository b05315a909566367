package co.calnovik.game.core.http.interceptor;

import co.calnovik.game.core.helper.JsonHelper;
import co.calnovik.game.core.manager.RuntimeInfoManager;
import co.calnovik.game.core.request.DeviceInfoRequest;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the app's keys and the device's runtime info to each request once runtime info is
 * initialized; requests made before that, such as the time sync, go out as they are.
 */
public class RuntimeInfoInterceptor implements Interceptor {
    private final RuntimeInfoManager runtimeInfoManager;

    public RuntimeInfoInterceptor(RuntimeInfoManager runtimeInfoManager) {
        this.runtimeInfoManager = runtimeInfoManager;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!runtimeInfoManager.isInitialized()) {
            return chain.proceed(request);
        }
        // Built anew for each request, so a changed device id shows on the next call. Gson leaves
        // null fields, such as a missing IMEI, out of the JSON.
        DeviceInfoRequest deviceInfo = new DeviceInfoRequest();
        deviceInfo.setAdId(runtimeInfoManager.getAdId());
        deviceInfo.setAndroidSdkVersion(runtimeInfoManager.getAndroidSdkVersion());
        deviceInfo.setDeviceBrand(runtimeInfoManager.getDeviceBrand());
        deviceInfo.setDeviceId(runtimeInfoManager.getDeviceId());
        deviceInfo.setDeviceModel(runtimeInfoManager.getDeviceModel());
        deviceInfo.setGameVersion(runtimeInfoManager.getGameVersion());
        deviceInfo.setGameVersionCode(runtimeInfoManager.getGameVersionCode());
        deviceInfo.setImei(runtimeInfoManager.getImei());
        deviceInfo.setOsVersion(runtimeInfoManager.getOsVersion());
        deviceInfo.setPackageName(runtimeInfoManager.getPackageName());
        // Device names may hold any characters, so the values are added without OkHttp's ASCII check.
        Headers headers = request.headers().newBuilder()
                .addUnsafeNonAscii("api-key", runtimeInfoManager.getApiKey())
                .addUnsafeNonAscii("sign", runtimeInfoManager.getSign())
                .addUnsafeNonAscii("play-id", runtimeInfoManager.getPlayId())
                .addUnsafeNonAscii("sdk-version", String.valueOf(runtimeInfoManager.getSdkVersionCode()))
                .addUnsafeNonAscii("store", runtimeInfoManager.getStoreName())
                .addUnsafeNonAscii("device-info", JsonHelper.getGson().toJson(deviceInfo))
                .build();
        // The headers are added, not set, so a header the request already has stays and gains a
        // second value. Each value must be non-null, or OkHttp's builder throws.
        return chain.proceed(request.newBuilder().headers(headers).build());
    }
}

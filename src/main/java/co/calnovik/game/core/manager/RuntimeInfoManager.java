/*
 * Gathers the identity and environment data the SDK uses: API key and sign, a per-launch play id,
 * package and version info, device identifiers, store name and config. initialize validates the
 * keys, fills the synchronous fields, builds the ConfigManager from a bundled string resource and
 * starts DeviceInfoHelper's asynchronous setup. That setup's done callback marks this object
 * initialized and then runs the caller's callback. Getters that go through getDeviceInfoHelper
 * throw NotInitializedException until then, while the other fields can be read once initialize has
 * set them. The initializing and initialized flags change under the object's lock.
 */
package co.calnovik.game.core.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import co.calnovik.game.core.SdkConstants;
import co.calnovik.game.core.callback.DoneCallback;
import co.calnovik.game.core.exception.AlreadyInitializingException;
import co.calnovik.game.core.exception.InvalidConfigException;
import co.calnovik.game.core.exception.NotInitializedException;
import co.calnovik.game.core.helper.DeviceInfoHelper;
import co.calnovik.game.core.helper.LogHelper;
import co.calnovik.game.core.helper.UserCountryHelper;
import co.calnovik.game.core.helper.Util;

import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.concurrent.Future;

public class RuntimeInfoManager
{
    private DeviceInfoHelper deviceInfoHelper;
    private UserCountryHelper userCountryHelper;
    private String apiKey;
    private String sign;
    private ConfigManager configManager;
    private boolean initialized = false;

    private boolean initializing = false;

    /**
     * Store names that getStoreName can return; GooglePlayName is its default.
     */
    public static final String MyketName = "Myket";
    public static final String CafeBazaarName = "CafeBazaar";
    public static final String GooglePlayName = "GooglePlay";
    public static final String DirectName = "Direct";

    /**
     * Random UUID created afresh by each initialize, so it identifies one run of the app rather
     * than a device.
     */
    private String playId;
    /**
     * Holds the application context, not the context that was passed in, through a weak reference.
     */
    private WeakReference<Context> contextRef;
    private String packageName;

    private String gameVersion = null;
    private int gameVersionCode = 0;

    private String sdkVersion;
    private int sdkVersionCode;

    /**
     * Looks the resource up by name at runtime. A missing string resource gives identifier 0 and a
     * null config, which is handed to ConfigManager as is.
     */
    private String loadDefaultConfig(Context context)
    {
        LogHelper.d("RuntimeInfoManager", "Loading default config.");
        String configRaw = null;

        int id = context.getResources().getIdentifier("AbrDefaultConfig", "string", context.getPackageName());
        if (id == 0)
        {
            LogHelper.e("RuntimeInfoManager", "Couldn't find the default config.");
        }
        else
        {
            configRaw = context.getResources().getString(id);
        }
        return configRaw;
    }

    private void setSdkVersionInfo()
    {
        this.sdkVersion = "1.0.3";
        this.sdkVersionCode = SdkConstants.VERSION_CODE;
    }

    protected void ensureInitialized()
    {
        if (!isInitialized()) {
            throw new NotInitializedException("must call initialize before usage");
        }
    }

    /**
     * On NameNotFoundException the versions keep their defaults of null and 0. packageName is set
     * before the lookup, so it is filled either way.
     */
    protected void loadPackageInfo(Context context)
    {
        this.packageName = context.getPackageName();
        try
        {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            this.gameVersion = packageInfo.versionName;
            this.gameVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) { }
    }

    protected String generatePlayId() {
        this.playId = UUID.randomUUID().toString();
        return this.playId;
    }

    /**
     * Reached only through DeviceInfoHelper's done callback, so isInitialized stays false until
     * device info is ready.
     */
    protected void onInitialized() {
        LogHelper.d("RuntimeInfoManager", "Successfully initialized.");
        synchronized (this) {
            this.initializing = false;
            this.initialized = true;
        }
    }

    public String getAdId()
    {
        return getDeviceInfoHelper().getAdId();
    }

    public int getAndroidSdkVersion()
    {
        return Build.VERSION.SDK_INT;
    }

    public String getApiKey()
    {
        return this.apiKey;
    }

    public String getAppInstallId()
    {
        return getDeviceInfoHelper().getAppInstallId();
    }

    public ConfigManager getConfigManager()
    {
        return this.configManager;
    }

    public Context getContext()
    {
        return this.contextRef.get();
    }

    /**
     * Goes through ConfigManager, which is null until initialize creates it.
     */
    public int getDataVersion()
    {
        return getConfigManager().getVersion();
    }

    public String getDeviceBrand()
    {
        return Build.BRAND;
    }

    public String getDeviceId()
    {
        return getDeviceInfoHelper().getDeviceId();
    }

    /**
     * Throws NotInitializedException before onInitialized has run. getAdId, getAppInstallId,
     * getDeviceId, getImei and setDeviceId all go through here, so they throw too.
     */
    public DeviceInfoHelper getDeviceInfoHelper()
    {
        ensureInitialized();
        return this.deviceInfoHelper;
    }

    public String getDeviceModel()
    {
        return Build.MODEL;
    }

    public String getGameVersion()
    {
        return this.gameVersion;
    }

    public int getGameVersionCode()
    {
        return this.gameVersionCode;
    }

    public String getImei()
    {
        return getDeviceInfoHelper().getImei();
    }

    public String getOsVersion()
    {
        return Build.VERSION.RELEASE;
    }

    public String getPlayId()
    {
        return this.playId;
    }

    public String getSdkVersion()
    {
        return this.sdkVersion;
    }

    public int getSdkVersionCode()
    {
        return this.sdkVersionCode;
    }

    public String getSign()
    {
        return this.sign;
    }



    public String getStoreName()
    {
        try
        {
            // GooglePlay is returned when there is no meta-data or no co.fentenex.STORE key.
            ApplicationInfo ai = getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData == null)
            {
                return GooglePlayName;
            }
            return ai.metaData.getString("co.fentenex.STORE", GooglePlayName);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // A NameNotFoundException for the app's own package is turned into an unchecked
            // IllegalStateException.
            throw new IllegalStateException("Failed to load meta-data, NameNotFound: " + e.getMessage());
        }
    }

    /**
     * userCountryHelper is created last in initialize, after device setup has started, and is null
     * before that.
     */
    public Future<String> getUserCountry()
    {
        return this.userCountryHelper.getCountry();
    }

    public String getPackageName()
    {
        return this.packageName;
    }

    public void initialize(String apiKey, String sign, Context context, final DoneCallback doneCallback)
    {
        // When already initialized, doneCallback, if given, is called at once.
        if (this.initialized)
        {
            LogHelper.e("RuntimeInfoManager", "Already initialized.");
            if (doneCallback != null) {
                doneCallback.done();
            }
        }
        else
        {
            synchronized (this)
            {
                // Unlike FenteNexManager, a second concurrent call throws here instead of
                // returning.
                if (this.initializing)
                {
                    LogHelper.e("RuntimeInfoManager", "Already initializing.");
                    throw new AlreadyInitializingException("already initializing");
                }
                LogHelper.d("RuntimeInfoManager", "Initializing");
                this.initializing = true;
            }

            // apiKey and sign are stored before validation, so after a rejected call the getters
            // return the rejected values.
            this.contextRef = new WeakReference<>(context.getApplicationContext());
            this.apiKey = apiKey;
            this.sign = sign;

            // Clears initializing before it throws, so a later call with both keys can initialize.
            if (Util.isEmpty(apiKey) || Util.isEmpty(this.sign))
            {
                LogHelper.e("RuntimeInfoManager", "Empty sign or api key!");
                synchronized (this) {
                    this.initializing = false;
                }
                throw new InvalidConfigException("sign or api cannot be empty");
            }

            // These steps run on the caller's thread before the asynchronous device setup starts.
            // Their fields are therefore set even while isInitialized is still false.
            generatePlayId();
            loadPackageInfo(context);
            setSdkVersionInfo();

            this.deviceInfoHelper = new DeviceInfoHelper();

            this.configManager = new ConfigManager(context, loadDefaultConfig(context));


            // The caller's doneCallback runs only after onInitialized, so FenteNexManager's
            // services start with isInitialized already true.
            this.deviceInfoHelper.initialize(context, new DoneCallback()
            {
                public void done()
                {
                    RuntimeInfoManager.this.onInitialized();
                    if (doneCallback != null) {
                        doneCallback.done();
                    }
                }
            });

            this.userCountryHelper = new UserCountryHelper();
        }
    }

    public boolean isInitialized()
    {
        return this.initialized;
    }

    public boolean isInitializing()
    {
        return this.initializing;
    }



    /**
     * An empty id or a cleared context makes this a silent no-op. Otherwise it needs
     * initialization and throws NotInitializedException before it.
     */
    public void setDeviceId(String uniqueId)
    {
        Context context = getContext();
        if (Util.isEmpty(uniqueId) || context == null) {
            return;
        }
        getDeviceInfoHelper().setDeviceId(context, uniqueId);
    }
}

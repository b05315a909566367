/*
 * Sets up the application in two stages: when it is attached, it looks up a MultiDex class by
 * reflection and calls its static install method; when it is created in the main process, it
 * registers activity lifecycle callbacks. Those callbacks keep the most recently created, started
 * or resumed activity behind a weak reference. The first activity recorded also triggers a
 * reflective call to the ad manager's static initialize method, if that class is present. A static
 * instance, set in the constructor, lets other code reach the application and its current
 * activity. Every reflection failure is logged and never rethrown.
 */
package co.calnovik.game.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class AbrApplication extends Application {

    public static final String TAG = "AbrApplication";
    /**
     * Assigned in the constructor, so it stays null until the framework has built the application
     * object.
     */
    private static AbrApplication _instance;

    public AbrApplication() {
        _instance = this;
    }

    // class names are stored reversed
    private static final String AndroidSupportMultiDex = "xeDitluM.xeditlum.troppus.diordna";
    private static final String AndroidXMultiDex = "xeDitluM.xeditlum.xdiordna";

    /**
     * Returns null instead of throwing, so callers can treat a missing class as an optional
     * feature.
     */
    private static Class<?> getClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, className + " does not exist.");
        }
        return null;
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static AbrApplication getInstance() {
        return _instance;
    }

    /**
     * Null until the first lifecycle callback, and that null state is what marks the first
     * activity for ad manager setup; being weak, it does not keep a finished activity alive.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Each stored name is reversed back before lookup; the first name is tried, then the second,
     * and the result is null if neither class is loadable.
     */
    private Class<?> getMultiDexClass() {
        Class<?> multiDex = getClass(new StringBuilder(AndroidSupportMultiDex).reverse().toString());
        if (multiDex == null) {
            multiDex = getClass(new StringBuilder(AndroidXMultiDex).reverse().toString());
        }
        return multiDex;
    }

    private static void initializeWrapperAdManager(Activity activity) {
        Log.d(TAG, "Trying to initialize WrapperAdManager");
        Class<?> clazz = getClass("co.fentenex.game.ad.WrapperAdManager");
        if (clazz != null) {
            try {
                Method method = clazz.getMethod("initialize", Activity.class);
                // The receiver is null because initialize is static; a missing method or an
                // exception thrown inside it is only logged.
                method.invoke(null, activity);
            } catch (Exception e) {
                Log.e(TAG, "Failed to initialize WrapperAdManager", e);
            }
        }
    }

    /**
     * Finds this pid among the running processes and compares that entry's process name with the
     * package name, so a secondary process such as "pkg:remote" gives false, as does a pid missing
     * from the list.
     */
    private boolean isMainProcess() {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : manager.getRunningAppProcesses()) {
            if (pid == appProcess.pid) {
                return getApplicationContext().getPackageName().equals(appProcess.processName);
            }
        }
        return false;
    }

    /**
     * Only the first call, while activityRef is still null, initializes the ad manager; later
     * calls just replace the reference, so the create, start and resume of one activity initialize
     * it once.
     */
    private void setCurrentActivity(Activity activity) {
        if (activityRef == null) {
            initializeWrapperAdManager(activity);
        }
        activityRef = new WeakReference<>(activity);
    }

    @Override
    protected void attachBaseContext(Context base) {
        Log.d(TAG, "attachBaseContext() called");
        // The base context must be attached first, because install receives this application as
        // its Context.
        super.attachBaseContext(base);
        // setup multi dex if available
        Class<?> multiDex = getMultiDexClass();
        if (multiDex == null) {
            Log.e(TAG, "MultiDex not available");
        } else {
            try {
                Method method = multiDex.getMethod("install", Context.class);
                // Invoked with a null receiver because install is static.
                method.invoke(null, this);
            } catch (Exception e) {
                Log.e(TAG, "MultiDex install failed", e);
            }
        }
    }

    /**
     * Gets current activity.
     *
     * @return the current activity
     */
    public Activity getCurrentActivity() {
        // Null before any activity is recorded, and once the referenced activity is collected.
        return activityRef == null ? null : activityRef.get();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "Started.");
        // Secondary processes register no callbacks, so their current activity stays null and the
        // ad manager is never initialized from them.
        if (!isMainProcess())
            return;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                setCurrentActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                setCurrentActivity(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                setCurrentActivity(activity);
            }

            // Pause, stop and destroy leave the reference as it is; only garbage collection of the
            // activity clears it.
            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}

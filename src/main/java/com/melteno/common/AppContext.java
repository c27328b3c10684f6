/*
 * The common library's process-wide context: it keeps the AppConfig handed to onCreate, follows the
 * current activity and the paused state through activity lifecycle callbacks, runs work on the main
 * thread or in the background, and routes crash logs, exceptions and custom keys to the config's
 * ExceptionHandler.
 */
package com.melteno.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.melteno.common.callback.Callback0;
import com.melteno.common.handler.ExceptionHandler;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One instance, registered by onCreate for lifecycle callbacks; the static helpers read its
 * config, so they do nothing or return null until onCreate has run.
 */
public class AppContext implements Application.ActivityLifecycleCallbacks {
    private static final String VERSION = "1.0.14";
    private static final AppContext sInstance = new AppContext();
    /**
     * A single worker thread, so tasks handed to async run one at a time in the order they were
     * submitted.
     */
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    private AppConfig mConfig;
    private Activity mActivity;
    private boolean mPaused;

    public static AppContext getInstance() {
        return sInstance;
    }

    /**
     * The config is stored before the callbacks are registered and before callback runs, so
     * getContext and the handler lookups already work inside the callback, which runs
     * synchronously on the calling thread.
     */
    public void onCreate(AppConfig config, Callback0 callback) {
        mConfig = config;
        ((Application) config.getContext().getApplicationContext()).registerActivityLifecycleCallbacks(this);
        if (callback != null) {
            callback.call();
        }
    }

    public static Context getContext() {
        AppConfig config = sInstance.mConfig;
        // Gives the application context rather than the config's own context, so the result never
        // holds an activity.
        return config == null ? null : config.getContext().getApplicationContext();
    }

    public AppConfig getAppConfig() {
        return mConfig;
    }

    public boolean isDebug() {
        // False before onCreate, whatever the config would say.
        return mConfig != null && mConfig.isDebug();
    }

    public boolean isEnableLog() {
        return mConfig != null && mConfig.isEnableLog();
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * True from any activity's pause until the next resume; when activity A opens activity B, A's
     * pause sets it and B's resume clears it.
     */
    public boolean isAppDidPause() {
        return mPaused;
    }

    public static String getVersion() {
        return VERSION;
    }

    public static void run(Runnable action) {
        // On the main thread the action runs at once, before run returns; from any other thread it
        // is posted, so run returns before the action runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }

    public static void async(Runnable action) {
        sExecutor.execute(action);
    }

    private static ExceptionHandler handler() {
        return sInstance.mConfig == null ? null : sInstance.mConfig.getExceptionHandler();
    }

    public static void crashlyticsLog(String format, Object... args) {
        ExceptionHandler handler = handler();
        if (handler != null) {
            // With no args the format is passed through untouched, so a message such as "100%" is
            // logged as written; with args, ("%d of %d", 3, 5) gives "3 of 5".
            handler.log(args.length == 0 ? format : String.format(format, args));
        }
    }

    public static void recordException(Throwable throwable) {
        ExceptionHandler handler = handler();
        if (handler != null) {
            // Without a config or handler the exception is dropped silently, as are the log lines
            // and custom keys.
            handler.onException(throwable);
        }
    }

    public static void setExceptionCustomKey(String key, String info) {
        ExceptionHandler handler = handler();
        if (handler != null) {
            handler.setExceptionCustomKey(key, info);
        }
    }

    public static void setExceptionCustomKeys(Map<String, String> map) {
        ExceptionHandler handler = handler();
        if (handler != null) {
            handler.setExceptionCustomKeys(map);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A newly created activity becomes current at once, before it resumes.
        mActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mActivity = activity;
        mPaused = false;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The current activity is kept while paused; only destroying it clears it.
        mPaused = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the current activity is cleared: with A created and then B, destroying A leaves B
        // current.
        if (mActivity == activity) {
            mActivity = null;
        }
    }
}

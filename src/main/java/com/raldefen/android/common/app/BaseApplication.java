/*
 * Sets up analytics, crash reporting, attribution, push, ad-revenue and purchase tracking when the
 * app's main process starts, as an abstract Application that concrete apps extend. onCreate runs
 * the steps in a fixed order: common context with an exception handler that forwards to
 * Crashlytics through UnityFirebase, then Firebase and Adjust, then Crashlytics custom keys, AB
 * test, Facebook and the default TA instance, and finally game and ad listeners. The purchase
 * callbacks share two static fields that pair a started purchase with its later success or failure
 * event. onCreate reads gameActivityName, isDebug and versionCode, so they stay null, false and 0
 * unless a subclass calls setData before super.onCreate.
 */
package com.raldefen.android.common.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.cocos2d.melteno.template.MyFirebaseMessagingService;
import com.cocos2d.melteno.template.SHNotification;
import com.cocos2d.melteno.template.UnityFB;
import com.cocos2d.melteno.template.UnityFirebase;
import com.cocos2d.melteno.template.Utils;
import com.degoo.diguogameshow.MeltenoGameShow;
import com.degoo.diguogameshow.MeltenoSta;
import com.melteno.adjusthelper.MeltenoAdjustHelper;
import com.melteno.analytics.firebase.AnalyticsFirebase;
import com.melteno.analytics.firebase.FirebaseImpl;
import com.melteno.analytics.firebase.FirebaseListener;
import com.melteno.analytics.thinkingdata.TALabel;
import com.melteno.analytics.thinkingdata.ThinkingData;
import com.melteno.analytics.thinkingdata.ThinkingDataConfig;
import com.melteno.analytics.thinkingdata.ThinkingDataImpl;
import com.melteno.analytics.thinkingdata.ThinkingDataListener;
import com.melteno.common.AppConfig;
import com.melteno.common.AppContext;
import com.melteno.common.Log;
import com.melteno.common.Security;
import com.melteno.common.UserPrefs;
import com.melteno.common.callback.Callback0;
import com.melteno.common.handler.ExceptionHandler;
import com.melteno.common.util.AppUtil;
import com.melteno.common.util.DeviceUtil;
import com.melteno.common.util.Util;
import com.melteno.google_ad_manager.DGAdMediationManager;
import com.melteno.googlead.common.listener.DGAdManagerListener;
import com.melteno.googlead.common.model.DGAdInfo;
import com.melteno.googlead.common.model.DGAdMedian;
import com.melteno.googlead.common.model.DGAdReward;
import com.melteno.googlead.common.model.DGAdType;
import com.melteno.sdk.TA;
import com.melteno.sdk.facebook.Impl;
import com.melteno.unity.iap.IUnityPurchase;
import com.melteno.unity.iap.IUnitySkuDetails;
import com.google.firebase.messaging.RemoteMessage;
import com.zenbevio.melteno.ABTest;
import com.zenbevio.melteno.UnityAdjust;
import com.zenbevio.melteno.UnityGame;
import com.zenbevio.melteno.UnitySta;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements UnitySta.Listener so that the IAP start, success and failure callbacks below can turn
 * purchases into Adjust revenue and TA "recharge" events.
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public abstract class BaseApplication extends Application implements UnitySta.Listener {

    /**
     * Manifest meta-data keys; initDefaultTA reads the first three through Util.getMetaData to
     * fill the app id, server URL and bundle id of the ThinkingDataConfig.
     */
    public static final String THINKING_DATA_APP_ID = "com.melteno.thinkingdata.appid";
    public static final String THINKING_DATA_SERVER_URL = "com.melteno.thinkingdata.url";
    public static final String THINKING_BUNDLE_ID = "com.melteno.thinkingdata.bundleid";
    public static final String THINKING_DATA_SERVER_PLATFORM = "com.melteno.thinkingdata.platform";


    /**
     * The activity name goes to AppConfig in initCommonSdk, and isDebug is passed there as both of
     * its boolean arguments.
     */
    protected String gameActivityName;
    protected boolean isDebug;
    /**
     * Passed to UnitySta.onAppOpen and MeltenoAdjustHelper.init during onCreate.
     */
    protected int versionCode;

    /**
     * Must run before super.onCreate, because onCreate reads these fields right away and will not
     * read them again.
     */
    protected void setData(String gameActivityName, boolean isDebug,
                           int versionCode) {
        this.gameActivityName = gameActivityName;
        this.isDebug = isDebug;
        this.versionCode = versionCode;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Every extra process of the app also creates the Application, so any process whose name
        // differs from the package name returns here before any SDK is started. An empty or
        // unknown process name falls through and gets the full setup.
        String processName = AppUtil.getProcessName(this);
        if (!TextUtils.isEmpty(processName)
                && !getApplicationInfo().packageName.equals(processName)) {
            // Ignore multi process
            AppContext.crashlyticsLog("Application onCreate skip: %s", processName);
            return;
        }
        // Runs first because every later step relies on AppContext.getInstance(), crashlyticsLog
        // and the enable-log and debug flags that this call sets up. It passes no completion
        // callback.
        initCommonSdk(null);

        // Also installs the UnityFirebase implementation that collectSdkVersions and
        // collectCrashlyticsCustomData later write custom keys through.
        initFirebase();
        initAdjust();

        AppContext.crashlyticsLog("Application onCreate: %s", processName);
        Log.d("GameCommon version : 1.0.14");

        // SDK versions are gathered on the calling thread. Device data, which includes a
        // certificate hash and RAM figures, is handed to AppContext.async instead.
        collectSdkVersions();
        AppContext.async(this::collectCrashlyticsCustomData);

        // A Throwable here, including an Error, is recorded and startup goes on, so the rest of
        // the SDKs are still set up.
        try {
            Utils.setContext(this);
        } catch (Throwable throwable) {
            AppContext.recordException(throwable);
        }

        initABTest();
        initFacebook();
        initDefaultTA();
        // The listener is registered before onAppOpen, so that IAP callbacks raised from then on
        // reach this class.
        UnitySta.setListener(this);

        UnitySta.setAdRevenueEnabled(true);
        UnitySta.onAppOpen(versionCode);
        addGameListener();
        addAdListener();
    }


    /**
     * Mirrors each AB test assignment into Firebase twice: as an event named by the key with a
     * "value" parameter, and as a user property of the same key and value.
     */
    private void initABTest() {
        ABTest.addListener((key, value) -> {
            Bundle bundle = new Bundle();
            bundle.putString("value", value);
            UnityFirebase.logEvent(key, bundle);
            UnityFirebase.setUserProperty(key, value);
        });
    }

    private void initFacebook() {

        AppContext.crashlyticsLog("initFacebook...");
        UnityFB.getInstance().setImpl(new Impl());
    }

    /**
     * Builds the AppConfig and the exception handler that every AppContext logging and recording
     * call is routed through.
     */
    private void initCommonSdk(Callback0 callback) {
        AppConfig config = new AppConfig(this, isDebug, isDebug, gameActivityName);
        config.setExceptionHandler(new ExceptionHandler() {
            @Override
            public void log(String message) {
                UnityFirebase.crashlyticsLog(message);
                if (AppContext.getInstance().isEnableLog()) {
                    android.util.Log.d("crashlyticsLog", message);
                }
            }

            // In debug builds a reported exception is rethrown wrapped in a RuntimeException, so
            // it crashes the caller. In release builds it is only recorded in Crashlytics.
            @Override
            public void onException(Throwable throwable) {
                UnityFirebase.recordException(throwable);
                if (AppContext.getInstance().isDebug()) {
                    throw new RuntimeException(throwable);
                }
            }

            @Override
            public void setExceptionCustomKey(String key, String info) {
                Log.d("setExceptionCustomKey %s %s", key, info);
                UnityFirebase.setCrashlyticsCustomKey(key, info);
            }

            @Override
            public void setExceptionCustomKeys(Map<String, String> map) {
                UnityFirebase.setCrashlyticsCustomKeys(map);
            }
        });
        AppContext.getInstance().onCreate(config, callback);
    }

    private void initFirebase() {
        AppContext.crashlyticsLog("initFirebase...");

        // Push callbacks: new tokens go to MeltenoSta, and messages go to the system tray.
        MyFirebaseMessagingService.addListener(new MyFirebaseMessagingService.Listener() {
            @Override
            public void onNewToken(Context context, String newToken) {
                AppContext.crashlyticsLog("MyFirebaseMessagingService onNewToken");
                // UnsatisfiedLinkError is the error a missing native library gives, so the token
                // upload is skipped silently in that case. MeltenoSta is called only once
                // MeltenoGameShow reports that it is initialised.
                try {
                    if (MeltenoGameShow.isInited()) {
                        MeltenoSta.uploadRemotePushToken(newToken);
                    }
                } catch (UnsatisfiedLinkError ignored) {
                }
            }

            @Override
            public void onMessageReceived(Context context, RemoteMessage remoteMessage) {
                AppContext.crashlyticsLog("MyFirebaseMessagingService onMessageReceived");
                // Only messages that carry a notification payload are shown, using its body and
                // title. Data-only messages are logged and otherwise dropped.
                if (remoteMessage.getNotification() != null) {
                    SHNotification.showNotificationRemote(context,
                            remoteMessage.getNotification().getBody(),
                            remoteMessage.getNotification().getTitle(),
                            0);
                }
            }
        });

        AnalyticsFirebase.getInstance().setListener(new FirebaseListener() {
            @Override
            public void onGetTokenDidComplete(String token) {

                Adjust.setPushToken(token, AppContext.getContext());

                try {
                    MeltenoGameShow.pending("token", token);
                } catch (UnsatisfiedLinkError e) {
                    AppContext.recordException(e);
                }

            }

            // Adds the current ad revenue to every Firebase event that lacks one. For example,
            // {"level":3} becomes {"level":3,"revenue":UnitySta.getAdRevenue()}, while an event
            // that already has "revenue" is left unchanged. A null payload is first replaced by an
            // empty object.
            @Override
            public JSONObject onWillTrackEvent(String eventName, JSONObject eventData) {
                if (eventData == null) {
                    eventData = new JSONObject();
                }
                if (!eventData.has("revenue")) {
                    try {
                        eventData.put("revenue", UnitySta.getAdRevenue());
                    } catch (JSONException e) {
                        android.util.Log.e("AnalyticsFirebase", " revenue track fail: " + e);
                    }
                }
                return eventData;
            }
        });
        // The log flag is set before init so that init itself runs with the chosen logging.
        AnalyticsFirebase.getInstance().setLog(AppContext.getInstance().isEnableLog());
        AnalyticsFirebase.getInstance().init();
        UnityFirebase.setImpl(new FirebaseImpl());
    }


    /**
     * Sets up the default TA instance from manifest meta-data, daily app-open count, country code
     * and a sampling rate read through the game-show AppConfig.
     */
    private void initDefaultTA() {
        AppContext.crashlyticsLog("initDefaultTA ...");
        ThinkingDataConfig config = new ThinkingDataConfig();
        config.setAppId(Util.getMetaData(THINKING_DATA_APP_ID))
                .setServerUrl(Util.getMetaData(THINKING_DATA_SERVER_URL))
                .setBundleId(Util.getMetaData(THINKING_BUNDLE_ID))
                .setAppOpenTime(UnitySta.getAppOpenTimesDaily())
                .setCountryCode(UnitySta.getCountryCode())
                .setRate(com.degoo.diguogameshow.AppConfig.getTARate(AppContext.getContext()));
        ThinkingData.sharedInstance(TALabel.DEFAULT).setLog(AppContext.getInstance().isEnableLog());
        ThinkingData.sharedInstance(TALabel.DEFAULT).setDebug(AppContext.getInstance().isDebug());

        ThinkingData.sharedInstance(TALabel.DEFAULT).init(config, new ThinkingDataListener() {
            @Override
            public boolean isOn() {
                if (MeltenoGameShow.isInited()) {
                    return MeltenoSta.isTAOn();
                }
                String countryCode = UnitySta.getCountryCode();
                if (!TextUtils.isEmpty(countryCode)) {
                    return com.degoo.diguogameshow.AppConfig.isTAOn(Utils.getContext(),
                            countryCode);
                }
                return true;
            }

            // Keeps Adjust sessions tagged with the TA account id while a user is logged in, and
            // removes the tag on logout.
            @Override
            public void onLoggedIn(String accountId) {
                UnityAdjust.addSessionCallbackParameter("ta_account_id", accountId);
            }

            @Override
            public void onLoggedOut() {
                UnityAdjust.removeSessionCallbackParameter("ta_account_id");
            }

            @Override
            public JSONObject onWillTrackEvent(String eventName, JSONObject data) {
                if (data == null) {
                    data = new JSONObject();
                }
                return data;
            }
        });
        TA.setImpl(new ThinkingDataImpl());
    }

    private void initAdjust() {
        // Adjust is started with this Application and versionCode, which is why setData has to run
        // first.
        MeltenoAdjustHelper.INSTANCE.init(this, versionCode);
    }

    private void addGameListener() {
        // Keeps Firebase super properties in step with the game: "cur_level" follows the game
        // level and "user_level" follows the user level.
        UnityGame.addListener(new UnityGame.Listener() {
            @Override
            public void onGameEvent(String message, String data) {
                AppContext.crashlyticsLog("onGameEvent %s", message);
            }

            @Override
            public void onGameAccountDidChange(String accountID) {
            }

            @Override
            public void onGameLevelDidChange(int newLevel) {
                AppContext.crashlyticsLog("onGameLevelDidChange %d", newLevel);
                JSONObject properties = new JSONObject();
                try {
                    properties.put("cur_level", newLevel);
                    UnityFirebase.setSuperProperty(properties);
                } catch (JSONException e) {
                    android.util.Log.e("AnalyticsThinkingData", " first party onGameLevelDidChange Fail: " + e);
                    android.util.Log.e("AnalyticsFirebase", " first party onGameLevelDidChange Fail: " + e);
                }

            }

            @Override
            public void onUserLevelDidChange(int newLevel) {
                AppContext.crashlyticsLog("onUserLevelDidChange %d", newLevel);
                JSONObject properties = new JSONObject();
                try {
                    properties.put("user_level", newLevel);
                    UnityFirebase.setSuperProperty(properties);
                } catch (JSONException e) {
                    android.util.Log.e("AnalyticsThinkingData", " first party onUserLevelDidChange Fail: " + e);
                    android.util.Log.e("AnalyticsFirebase", " first party onUserLevelDidChange Fail: " + e);
                }
            }
        });

    }

    private void addAdListener() {

        // Each paid impression sends the same eCPM and currency to three sinks: Adjust's revenue
        // event, Adjust's ad-revenue tracking and a Firebase ad_impression event. The first
        // argument to trackAdRevenue is true only when the mediation is Max.
        DGAdMediationManager.INSTANCE.addAdRevenueListener(adInfo -> {
            AppContext.crashlyticsLog("onRevenuePaid %s %s", adInfo.getAdType(),
                    adInfo.getPlatform());

            DGAdType formatType = adInfo.getAdType();
            Double ecpm = adInfo.getEcpm();
            UnityAdjust.onEventAdRevenue(
                    ecpm,
                    adInfo.getCurrency(),
                    formatType.getTypeName());
            UnityAdjust.trackAdRevenue(adInfo.getAdMedian() == DGAdMedian.Max,
                    adInfo.getUnitId(),
                    adInfo.getNetworkUnitId(),
                    adInfo.getNetworkName(),
                    ecpm,
                    adInfo.getCurrency());
            UnityFirebase.logAdImpressionEvent(
                    ecpm,
                    adInfo.getCurrency(),
                    adInfo.getPlatform().getName(),
                    formatType.getTypeName(),
                    adInfo.getNetworkUnitId(),
                    adInfo.getAdMedian().toString(),
                    null);
        });

        // Only the displayed, clicked and hidden callbacks do any work. The rest are empty bodies
        // that the interface requires.
        DGAdMediationManager.INSTANCE.addAdManagerListener(new DGAdManagerListener() {
            @Override
            public void onSdkInitStart(String median) {

            }

            @Override
            public void onSdkInitComplete(String median) {

            }

            @Override
            public void onBidResponse(DGAdInfo adInfo) {

            }

            @Override
            public void onBidResponseFailure(DGAdInfo adInfo) {

            }

            @Override
            public void onAdStartLoad(DGAdType type, String unitId) {

            }

            @Override
            public void onAdLoaded(DGAdInfo adInfo) {

            }

            @Override
            public void onAdLoadFailed(String median, String errorMessage) {

            }

            @Override
            public void onAdDisplayFailed(DGAdInfo adInfo) {

            }


            @Override
            public void onAdDisplayed(DGAdInfo adInfo) {
                AppContext.crashlyticsLog("onAdImpression %s %s %s", adInfo.getAdType(),
                        adInfo.getPlatform(), adInfo.getToken());

                // TA impressions are recorded only for full-screen formats, while clicks below are
                // recorded for every ad type. getAdType is not null-checked here, unlike in
                // onAdHidden.
                if (adInfo.getAdType().isFullScreenAd()) {
                    ThinkingDataImpl.trackAdImpression(TALabel.DEFAULT.toString(),
                            adInfo.getTransactionId(),
                            adInfo.getUnitId(),
                            adInfo.getAdType().getTypeName(),
                            adInfo.getPlatform().getName(),
                            adInfo.getNetworkUnitId(),
                            adInfo.getToken(),
                            adInfo.getCreativeId(),
                            adInfo.getAdReviewCreativeId(),
                            adInfo.getAdDspId(),
                            adInfo.getAdDspName(),
                            adInfo.getAdWaterfallTestName()
                    );
                }
            }

            @Override
            public void onAdClicked(DGAdInfo adInfo) {
                AppContext.crashlyticsLog("onAdDidClick %s %s %s", adInfo.getAdType(),
                        adInfo.getPlatform(), adInfo.getToken());

                ThinkingDataImpl.trackAdDidClick(TALabel.DEFAULT.toString(),
                        adInfo.getTransactionId(),
                        adInfo.getUnitId(),
                        adInfo.getAdType().getTypeName(),
                        adInfo.getPlatform().getName(),
                        adInfo.getNetworkUnitId(),
                        adInfo.getToken(),
                        adInfo.getCreativeId(),
                        adInfo.getAdReviewCreativeId(),
                        adInfo.getAdDspId(),
                        adInfo.getAdDspName(),
                        adInfo.getAdWaterfallTestName()
                );

            }

            @Override
            public void onAdHidden(DGAdInfo adInfo) {
                AppContext.crashlyticsLog("onAdDidDismiss %s %s %s", adInfo.getAdType(),
                        adInfo.getPlatform(), adInfo.getToken());

                // Clears the "playing_ad_id" TA super property when a full-screen ad closes, so
                // that later events are not tagged with that ad.
                DGAdType format = adInfo.getAdType();
                if (format != null && format.isFullScreenAd()) {
                    TA.unsetSuperProperty("playing_ad_id");
                }
            }

            @Override
            public void onRewardedVideoStarted(DGAdInfo adInfo) {

            }

            @Override
            public void onRewardedVideoCompleted(DGAdInfo adInfo) {

            }

            @Override
            public void onUserRewarded(DGAdInfo adInfo, DGAdReward reward) {

            }
        });

    }


    /**
     * Marks the start of a purchase: it stores the SKU and a new transaction id, then tracks a
     * "recharge" event. A second start before the first one finishes overwrites both fields, and
     * the earlier purchase can no longer be matched.
     */
    @Override
    public void onIapStartPurchase(String sku, IUnitySkuDetails skuDetails) {
        AppContext.crashlyticsLog("onIapStartPurchase %s ...", sku);
        sPurchasingSku = sku;
        // The id is a random UUID followed by "-" and the SKU, for example "<uuid>-gem_pack". The
        // same id is attached to the later recharge_success or recharge_fail event.
        sPurchasingTransactionId = UUID.randomUUID().toString() + "-" + sku;
        if (TA.isOn(TALabel.DEFAULT.toString())) {
            double price = 0;
            //属性参数
            JSONObject properties = new JSONObject();
            try {
                // Defaults to true until onIapPurchased records a first purchase.
                boolean isFirstPay = UserPrefs.getBoolForKey("is_first_pay", true);
                properties.put("pay_reason", sku);
                properties.put("is_first_pay", isFirstPay);
                if (sPurchasingTransactionId != null) {
                    properties.put("transaction_id", sPurchasingTransactionId);
                }
                if (skuDetails != null) {
                    // Converts micros to currency units: 1990000 micros becomes 1.99. Dividing by
                    // a power of ten always gives an exact result for whole micros, so
                    // BigDecimal.divide throws no ArithmeticException here.
                    BigDecimal convertedPriceAmount = new BigDecimal(skuDetails.getPriceAmountMicros())
                            .divide(new BigDecimal(1000000));
                    price = convertedPriceAmount.doubleValue();
                    properties.put("pay_type", skuDetails.getPriceCurrencyCode());
                    properties.put("pay_amount", price);
                }
            } catch (JSONException ignored) {

            }
            // Tracked even if building the JSON failed partway. The event then carries whatever
            // properties were set before the failure. Without skuDetails, pay_type and pay_amount
            // are left out.
            TA.track(TALabel.DEFAULT.toString(), "recharge", properties);
        }
    }


    @Override
    public void onIapPurchased(IUnityPurchase purchase, IUnitySkuDetails skuDetails) {
        // Without SKU details, nothing is recorded at all: no Adjust revenue, no first-pay update
        // and no TA event.
        if (skuDetails == null) {
            return;
        }
        AppContext.crashlyticsLog("onIapPurchased %s", purchase.getSku());

        // Multiplies quantity by the unit price. For example, a quantity of 2 at 1990000 micros
        // gives 2 × 1.99 = 3.98.
        double priceAmount = purchase.getQuantity() * new BigDecimal(skuDetails.getPriceAmountMicros())
                .divide(new BigDecimal(1000000))
                .doubleValue();

        // Adjust revenue is recorded for every purchase with details, including ones that
        // onIapStartPurchase never saw, such as restored or pending purchases.
        UnityAdjust.onEventIapRevenue(
                priceAmount,
                skuDetails.getPriceCurrencyCode(),
                purchase.getOrderId()
        );
        // The flag is read before it is cleared, so the success event reports is_first_pay true
        // for the very first purchase and false afterwards.
        boolean isFirstPay = UserPrefs.getBoolForKey("is_first_pay", true);
        if (isFirstPay) {
            UserPrefs.setBoolForKey("is_first_pay", false);
        }

        // The TA success events are sent only when this SKU matches the purchase that
        // onIapStartPurchase began. The SKU is cleared so that a duplicate callback returns here.
        if (!purchase.getSku().equals(sPurchasingSku)) {
            return;
        }
        sPurchasingSku = null;
        if (TA.isOn(TALabel.DEFAULT.toString())) {
            JSONObject properties = new JSONObject();
            try {
                properties.put("pay_reason", purchase.getSku());
                properties.put("is_first_pay", isFirstPay);
                properties.put("pay_type", skuDetails.getPriceCurrencyCode());
                properties.put("pay_amount", priceAmount);
                if (sPurchasingTransactionId != null) {
                    properties.put("transaction_id", sPurchasingTransactionId);
                }
            } catch (JSONException ignored) {

            }
            TA.track(TALabel.DEFAULT.toString(), "recharge_success", properties);
            JSONObject userProperties = new JSONObject();
            try {
                userProperties.put("total_revenue", priceAmount);
            } catch (JSONException ignored) {
            }
            // userAdd adds to the user's total rather than replacing it, so "total_revenue" grows
            // with each matched purchase.
            TA.userAdd(TALabel.DEFAULT.toString(), userProperties);
        }
    }

    @Override
    public void onIabPurchaseFailed(String sku, IUnitySkuDetails skuDetails, String error) {
        AppContext.crashlyticsLog("onIabPurchaseFailed %s error=%s", sku, error);

        // Like success, a failure is reported only for the purchase in flight. Clearing the SKU
        // ends that purchase, so a later success for the same SKU is not tracked in TA.
        if (!sku.equals(sPurchasingSku)) {
            return;
        }
        sPurchasingSku = null;

        if (TA.isOn(TALabel.DEFAULT.toString())) {
            double price = 0;
            JSONObject properties = new JSONObject();
            // The first-pay flag is only read here. A failed purchase never clears it.
            boolean isFirstPay = UserPrefs.getBoolForKey("is_first_pay", true);
            try {
                properties.put("pay_reason", sku);
                properties.put("is_first_pay", isFirstPay);
                if (sPurchasingTransactionId != null) {
                    properties.put("transaction_id", sPurchasingTransactionId);
                }
                if (skuDetails != null) {
                    BigDecimal convertedPriceAmount = new BigDecimal(skuDetails.getPriceAmountMicros())
                            .divide(new BigDecimal(1000000));
                    price = convertedPriceAmount.doubleValue();
                    properties.put("pay_type", skuDetails.getPriceCurrencyCode());
                    properties.put("pay_amount", price);
                }
            } catch (JSONException ignored) {

            }

            TA.track(TALabel.DEFAULT.toString(), "recharge_fail", properties);
        }
    }

    /**
     * Protected so that subclasses can add keys. Any exception is swallowed, because missing
     * version data must not stop startup.
     */
    protected void collectSdkVersions() {
        try {
            Map<String, String> customData = new HashMap<>();

            customData.put("common_version", AppContext.getVersion());
            try {
                // Looks up Google Play services. When that package is not installed, an empty
                // string is stored, so the key is present on every report.
                PackageInfo info = this.getPackageManager().getPackageInfo("com.google.android.gms", 0);
                customData.put("gms_version", info.versionName);
            } catch (PackageManager.NameNotFoundException ex) {
                customData.put("gms_version", "");
            }

            UnityFirebase.setCrashlyticsCustomKeys(customData);
        } catch (Exception e) {
        }
    }


    /**
     * Runs through AppContext.async and writes device facts as Crashlytics keys. Keys with a null
     * value are left out. A failure is recorded rather than rethrown.
     */
    private void collectCrashlyticsCustomData() {
        try {
            Map<String, String> customData = new HashMap<>();

            String cpuAbi = System.getProperty("os.arch");
            if (cpuAbi != null) {
                customData.put("cpu_arch", cpuAbi);
            }

            customData.put("device_type", DeviceUtil.isEmulator() ? "emulator" : "device");
            String sha1 = Security.getCertificateSHA1();
            if (sha1 != null) {
                customData.put("fingerprint", sha1);
            }

            String network = UnityAdjust.adjustGetAttrNetwork();
            if (network != null) {
                customData.put("attr_network", network);
            }

            // Index 0 is stored as free RAM and index 1 as total RAM. Both are turned into strings
            // because Crashlytics custom keys here take strings.
            double[] ram = DeviceUtil.getRAM(this);
            customData.put("ram_free", String.valueOf(ram[0]));
            customData.put("ram_total", String.valueOf(ram[1]));

            UnityFirebase.setCrashlyticsCustomKeys(customData);
        } catch (Exception ex) {
            AppContext.recordException(ex);
        }
    }

    /**
     * Static state shared by the three IAP callbacks. sPurchasingSku is null when no purchase is
     * in flight. The transaction id is only replaced by the next start and is never cleared.
     */
    private static String sPurchasingSku;
    private static String sPurchasingTransactionId;
}

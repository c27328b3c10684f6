/*
 * Routes game, ad, network and attribution events into first-party analytics. initialize sets up
 * FirstPartyData and the FIRST_PARTY ThinkingData instance, then registers listeners on UnityGame,
 * DGAdMediationManager, MeltenoSta and MeltenoAdjustHelper. Each listener either updates properties
 * (super, user or set-once, sent to TA and UnityFirebase) or calls a trigger on FirstPartyData.
 * Shared static state links them: the country code drives the ThinkingData on/off gate, the
 * default analytics service handles super properties, and two concurrent maps pair ad load and
 * show start times with later callbacks to get durations in seconds. setIsLeopard and
 * addAnalyticsService do nothing until initialize has begun.
 */
package com.melteno.helper;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import cn.thinkingdata.android.TDPresetProperties;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.cocos2d.melteno.template.UnityFirebase;
import com.degoo.diguogameshow.AppConfig;
import com.degoo.diguogameshow.MeltenoSta;
import com.degoo.diguogameshow.MeltenoStaListener;
import com.melteno.adjusthelper.MeltenoAdjustHelper;
import com.melteno.analytics.thinkingdata.TALabel;
import com.melteno.analytics.thinkingdata.ThinkingData;
import com.melteno.analytics.thinkingdata.ThinkingDataConfig;
import com.melteno.analytics.thinkingdata.ThinkingDataListener;
import com.melteno.common.AppContext;
import com.melteno.common.util.Util;
import com.melteno.firstpartdata.FirstPartyData;
import com.melteno.firstpartdata.listener.AnalyticsService;
import com.melteno.firstpartdata.model.FirstPartyDataConfig;
import com.melteno.google_ad_manager.DGAdMediationManager;
import com.melteno.googlead.common.listener.DGAdManagerListener;
import com.melteno.googlead.common.model.DGAdInfo;
import com.melteno.googlead.common.model.DGAdReward;
import com.melteno.googlead.common.model.DGAdType;
import com.melteno.sdk.TA;
import com.zenbevio.melteno.UnityGame;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static state; the private constructor below means it is never instantiated.
 */
public class FirstPartyDataHelper {
    private static final String TAG = "FirstPartyDataHelper";
    /**
     * Manifest meta-data key that initThinkingData reads through Util.getMetaData for the
     * ThinkingData app id.
     */
    public static final String THINKING_DATA_FIRST_PARTY_APP_ID = "com.melteno.thinkingdata.firstparty.appid";
    /**
     * Meta-data key that supplies the ThinkingData server URL.
     */
    public static final String THINKING_DATA_SERVER_URL = "com.melteno.thinkingdata.url";

    /**
     * Meta-data key that supplies the ThinkingData bundle id.
     */
    public static final String THINKING_BUNDLE_ID = "com.melteno.thinkingdata.bundleid";
    /**
     * Show start times in epoch milliseconds, keyed by ad transaction id. onAdDisplayed writes an
     * entry and onAdHidden removes it, so each display yields at most one close event.
     */
    private static final Map<String, Long> adShowStartTimes = new ConcurrentHashMap<>();
    /**
     * Load start times in epoch milliseconds, keyed by the median string from onAdStartLoad.
     * onAdLoaded looks them up by getAdMedian().name(), so a pair only matches when that string
     * equals the enum name.
     */
    private static final Map<String, Long> adLoadTimes = new ConcurrentHashMap<>();

    private FirstPartyDataHelper() {

    }

    /**
     * Set at the very start of initialize and never cleared, so a second call is refused even when
     * the first one threw partway through.
     */
    private static Boolean sInitialized = false;

    /**
     * Starts as the code passed to initialize and is replaced by each non-empty country from onIP.
     * The ThinkingData isOn gate reads it on every call, so later IP results change the gating.
     */
    private static String sCountryCode;
    /**
     * Default service built in addDefaultAnalyticsService. initialize and onIP call it directly,
     * so it must exist before either runs.
     */
    private static AnalyticsService analyticsService;

    /**
     * Returns true from the moment initialize starts, even if setup later failed.
     */
    public static boolean isInitialized() {
        return sInitialized;
    }

    /**
     * Ignored before initialize; after that, forwarded to FirstPartyData.
     */
    public static void setIsLeopard(boolean isLeopard) {
        if (!isInitialized()) {
            return;
        }

        FirstPartyData.INSTANCE.setIsLeopard(isLeopard);
    }

    /**
     * Order matters. The country code is stored before initThinkingData, which upper-cases it. The
     * default analytics service is created before the listeners and before the cur_level push,
     * because both use the static field. Any exception is recorded and swallowed, which leaves the
     * remaining steps undone while isInitialized still reports true.
     */
    public static void initialize(Application application, String countryCode, long firstLaunchTime, long appOpenTime) {
        if (isInitialized()) {
            Log.e(TAG, "initialize: already initialized");
            return;
        }
        try {
            // Set before any work so that a re-entrant or repeated call is rejected.
            sInitialized = true;
            sCountryCode = countryCode;
            final boolean debug = AppContext.getInstance().isDebug();
            // Log output is conditional, but the crashlytics line below is always written.
            if (AppContext.getInstance().isEnableLog()) {
                Log.d(TAG, String.format("init: version=%s,countryCode=%s,firstLaunchTime=%d,appOpenTime=%d", "1.0.3.1", countryCode, firstLaunchTime, appOpenTime));
            }
            AppContext.crashlyticsLog(String.format("%s init: version=%s,countryCode=%s", TAG, "1.0.3.1", countryCode));
            FirstPartyData.INSTANCE.init(application,
                    new FirstPartyDataConfig(countryCode, debug, firstLaunchTime));
            initThinkingData(appOpenTime);
            // Must come after initThinkingData and before the cur_level super property and any
            // onIP callback, since those call analyticsService.
            addDefaultAnalyticsService();
            addGameEventListener();
            addAdListener();
            addNetworkListener();
            addAttributionListener();

            // Seeds cur_level from UnityGame.getVictoryCount(). If put fails, the object is still
            // sent, just without the key.
            JSONObject data = new JSONObject();
            try {
                data.put("cur_level", UnityGame.getVictoryCount());
            } catch (JSONException e) {
                AppContext.recordException(e);
            }
            analyticsService.setSuperProperties(data);

            // Reads any attribution that already exists at start-up; later changes come through
            // the listener registered just above.
            AdjustAttribution initialAttribution = Adjust.getAttribution();
            if (initialAttribution != null) {
                onAttribution(initialAttribution);
            }
        } catch (Exception e) {
            AppContext.recordException(e);
        }
    }

    /**
     * Sends the Adjust id, tracker, network and campaign as properties to TA and UnityFirebase.
     * With org.json, putting a null value removes the key, so missing attribution fields are
     * simply left out.
     */
    private static void onAttribution(AdjustAttribution attribution) {
        JSONObject eventData = new JSONObject();
        try {
            eventData.put("adjust_id", attribution.adid);
            eventData.put("tracker_name", attribution.trackerName);
            eventData.put("network_name", attribution.network);
            eventData.put("campaign_id", attribution.campaign);

            TA.property(TALabel.FIRST_PARTY.toString(), eventData);
            UnityFirebase.property(eventData);
        } catch (JSONException e) {
            Log.e(TAG, "onAttributionChanged: " + e);
        }
    }

    /**
     * Registers an extra service with FirstPartyData. The parameter shadows the static field of
     * the same name, so the default service is left unchanged.
     */
    public static void addAnalyticsService(AnalyticsService analyticsService) {
        if (!isInitialized()) {
            return;
        }

        FirstPartyData.INSTANCE.addAnalyticsService(analyticsService);
    }

    /**
     * Stores the id parsed from a JSON token as the "cur_scence" super property. For example,
     * {"id":3} gives 3, while "abc" or JSON without an id gives -1. Null or empty tokens are
     * ignored. Unlike the setters above, this method does not check isInitialized.
     */
    public static void updateScene(String scene) {
        if (AppContext.getInstance().isEnableLog()) {
            Log.d(TAG, String.format("updateScene: token=%s", scene));
        }
        if (!TextUtils.isEmpty(scene)) {
            try {
                JSONObject curScene = new JSONObject();
                int sceneValue = getTokenId(scene);
                curScene.put("cur_scence", sceneValue);
                TA.setSuperProperties(TALabel.FIRST_PARTY.toString(), curScene);
                UnityFirebase.setSuperProperty(curScene);
            } catch (Exception e) {
                AppContext.recordException(e);
            }
        }
    }

    /**
     * Listens to game progress. Level changes become a cur_level super property; user level
     * changes also become a user property. Game events and account changes are ignored.
     */
    private static void addGameEventListener() {
        UnityGame.addListener(new UnityGame.Listener() {

            @Override
            public void onGameEvent(String event, final String params) {

            }

            @Override
            public void onGameLevelDidChange(int cur_level) {
                if (AppContext.getInstance().isEnableLog()) {
                    Log.d(TAG, String.format("onGameLevelDidChange: level=%d", cur_level));
                }
                final JSONObject data = new JSONObject();
                try {
                    data.put("cur_level", cur_level);
                    //send all event
                    TA.setSuperProperties(TALabel.FIRST_PARTY.toString(), data);
                    UnityFirebase.setSuperProperty(data);
                } catch (JSONException e) {
                    Log.e(TAG, " first party onGameLevelDidChange Fail: " + e);
                }
            }

            @Override
            public void onUserLevelDidChange(int userLevel) {
                if (AppContext.getInstance().isEnableLog()) {
                    Log.d(TAG, String.format("onUserLevelDidChange: userLevel=%d", userLevel));
                }
                final JSONObject data = new JSONObject();
                try {
                    data.put("user_level", userLevel);
                    TA.userSet(TALabel.FIRST_PARTY.toString(), data);
                    //send all event
                    TA.setSuperProperties(TALabel.FIRST_PARTY.toString(), data);
                    UnityFirebase.setSuperProperty(data);
                } catch (JSONException e) {
                    Log.e(TAG, " first party onUserLevelDidChange Fail: " + e);
                }
            }

            @Override
            public void onGameAccountDidChange(String accountId) {
            }
        });
    }

    /**
     * An IP result with a non-empty country updates sCountryCode, which changes the ThinkingData
     * isOn gate, and the country_code super property. onNetworkInfo is ignored.
     */
    private static void addNetworkListener() {
        MeltenoSta.addListener(new MeltenoStaListener() {
            @Override
            public void onIP(String ip, String countryCode, boolean vpn) {
                if (AppContext.getInstance().isEnableLog()) {
                    Log.d(TAG, String.format("onIP: country=%s", countryCode));
                }
                if (!TextUtils.isEmpty(countryCode)) {
                    sCountryCode = countryCode;
                    final JSONObject data = new JSONObject();
                    try {
                        data.put("country_code", countryCode);
                    } catch (JSONException e) {
                        AppContext.recordException(e);
                    }
                    analyticsService.setSuperProperties(data);
                }
                // Runs on every IP callback, whether or not a country code arrived.
                TA.enableAutoTrack(TALabel.FIRST_PARTY.toString());

                //send user_property install_time
                AppContext.async(() -> {
                    TDPresetProperties presetProperties = ThinkingData.sharedInstance(TALabel.FIRST_PARTY).getPresetProperty();
                    if (presetProperties != null) {
                        JSONObject data = new JSONObject();
                        try {
                            data.put("install_time", presetProperties.installTime);
                            TA.userSetOnce(TALabel.FIRST_PARTY.toString(), data);
                        } catch (JSONException e) {
                            Log.e(TAG, "send user property install_time fail");
                        }
                    }
                });
            }

            @Override
            public void onNetworkInfo(String networkInfo) {

            }
        });
    }

    /**
     * Forwards each attribution update through the same path as the start-up attribution.
     */
    private static void addAttributionListener() {
        MeltenoAdjustHelper.INSTANCE.addListener(attribution -> {
            if (AppContext.getInstance().isEnableLog()) {
                Log.d(TAG, String.format("onAttribution: attribution=%s", attribution));
            }
            onAttribution(attribution);
        });
    }

    /**
     * Registers three ad listeners: revenue, ad lifecycle and waterfall A/B groups. Only rewarded
     * video and interstitial ads reach the FirstPartyData triggers. Null strings become "", a null
     * eCPM becomes 0.0, and a null median or grade stays null.
     */
    private static void addAdListener() {
        DGAdMediationManager.INSTANCE.addAdRevenueListener(data -> {
            if (AppContext.getInstance().isEnableLog()) {
                Log.d(TAG, String.format("onAdRevenue: ecpm=%f,revenue=%f", data.getEcpm(), data.getRevenue()));
            }
            // The token is refreshed on each revenue event, so later events carry the current
            // scene.
            updateScene(data.getToken());
            // Revenue for these two ad types is reported to FirstPartyData as an ad show.
            if (data.getAdType() == DGAdType.RewardedVideo || data.getAdType() == DGAdType.Interstitial) {
                FirstPartyData.INSTANCE.getTrigger().onAdShow(
                        data.getNetworkName() != null ? data.getNetworkName() : "", data.getAdType().toString(),
                        data.getUnitId() != null ? data.getUnitId() : "",
                        data.getEcpm() != null ? data.getEcpm() : 0.0,
                        data.getNetworkUnitId() != null ? data.getNetworkUnitId() : "",
                        data.getCurrency() != null ? data.getCurrency() : "",
                        data.getAdMedian() != null ? data.getAdMedian().name() : null,
                        data.getAdGrade() != null ? data.getAdGrade().name() : null);
            }

        });
        // Lifecycle listener. SDK start and completion pass straight through, while load and
        // display callbacks pair up through the timing maps.
        DGAdMediationManager.INSTANCE.addAdManagerListener(new DGAdManagerListener() {
            @Override
            public void onSdkInitStart(String median) {
                if (AppContext.getInstance().isEnableLog()) {
                    Log.d(TAG, String.format("onSdkInitStart: median=%s", median));
                }
                FirstPartyData.INSTANCE.getTrigger().onSdkInitStart(median);
            }

            @Override
            public void onSdkInitComplete(String median) {
                if (AppContext.getInstance().isEnableLog()) {
                    Log.d(TAG, String.format("onSdkInitComplete: median=%s", median));
                }
                FirstPartyData.INSTANCE.getTrigger().onSdkInitComplete(median);
            }

            @Override
            public void onBidResponse(DGAdInfo dgAdInfo) {
            }

            @Override
            public void onBidResponseFailure(DGAdInfo dgAdInfo) {

            }

            @Override
            public void onUserRewarded(DGAdInfo data, DGAdReward dgAdReward) {
                if (AppContext.getInstance().isEnableLog()) {
                    Log.d(TAG, String.format("onUserRewarded: networkName=%s", data.getNetworkName()));
                }
                // Rewards are reported only for rewarded video and interstitial ads, with nulls
                // replaced by "".
                if (data.getAdType() == DGAdType.RewardedVideo || data.getAdType() == DGAdType.Interstitial) {
                    FirstPartyData.INSTANCE.getTrigger().onAdReward(
                            data.getNetworkName() != null ? data.getNetworkName() : "", data.getAdType().toString(),
                            data.getNetworkUnitId() != null ? data.getNetworkUnitId() : "",
                            data.getUnitId() != null ? data.getUnitId() : "");
                }
            }

            @Override
            public void onRewardedVideoStarted(DGAdInfo dgAdInfo) {
            }

            @Override
            public void onRewardedVideoCompleted(DGAdInfo dgAdInfo) {
            }

            // Records a load start for the median. A newer start for the same median overwrites
            // the older time.
            @Override
            public void onAdStartLoad(DGAdType adType, String median) {
                if (AppContext.getInstance().isEnableLog()) {
                    Log.d(TAG, String.format("onAdStartLoad: adType=%s,median=%s", adType, median));
                }
                if (adType == DGAdType.RewardedVideo || adType == DGAdType.Interstitial) {
                    adLoadTimes.put(median, System.currentTimeMillis());
                    FirstPartyData.INSTANCE.getTrigger().onAdRequest(adType.toString(), median);
                }
            }

            // A load without a median, or without a recorded start, sends nothing. Example: a
            // start at 10000 ms and a load at 12500 ms give (12500 - 10000) / 1000 = 2.5 seconds.
            // The entry is removed, so a second load needs a new start.
            @Override
            public void onAdLoaded(DGAdInfo adInfo) {
                if ((adInfo.getAdType() == DGAdType.RewardedVideo || adInfo.getAdType() == DGAdType.Interstitial)) {
                    if (adInfo.getAdMedian() == null) {
                        return;
                    }
                    // This remove consumes the start time recorded under the same median string in
                    // onAdStartLoad.
                    Long adLoadStartTime = adLoadTimes.remove(adInfo.getAdMedian().name());
                    if (adLoadStartTime != null) {
                        Float adLoadTime = (System.currentTimeMillis() - adLoadStartTime) / 1000.f;
                        if (AppContext.getInstance().isEnableLog()) {
                            Log.d(TAG, String.format("onAdLoaded: median=%s, Load time: %f", adInfo.getAdMedian().name(), adLoadTime));
                        }
                        FirstPartyData.INSTANCE.getTrigger().onAdLoad(
                                adInfo.getAdType().toString(), adInfo.getAdMedian() != null ? adInfo.getAdMedian().name() : null,
                                adInfo.getAdGrade() != null ? adInfo.getAdGrade().name() : null, adLoadTime.doubleValue()
                        );
                    }
                }
            }

            // Only logged. The load start time stays in the map until the next start for that
            // median replaces it.
            @Override
            public void onAdLoadFailed(String median, String errorMessage) {
                if (AppContext.getInstance().isEnableLog()) {
                    Log.d(TAG, String.format("onAdLoadFailed: median=%s,error=%s", median, errorMessage));
                }
            }

            // Starts the show timer for this transaction; onAdHidden computes the duration from
            // it.
            @Override
            public void onAdDisplayed(DGAdInfo adInfo) {
                if (adInfo.getAdType() == DGAdType.RewardedVideo || adInfo.getAdType() == DGAdType.Interstitial) {
                    adShowStartTimes.put(adInfo.getTransactionId(), System.currentTimeMillis());
                    if (AppContext.getInstance().isEnableLog()) {
                        Log.d(TAG, String.format("onAdDisplayed: Ad Show Start Time Map: %s", adShowStartTimes));
                    }
                }
            }

            @Override
            public void onAdDisplayFailed(DGAdInfo adInfo) {
            }

            // Refreshes the scene, then reports the close with its on-screen time. Example: shown
            // at 40000 ms and hidden at 70000 ms gives 30.0 seconds. With no recorded display, no
            // close event is sent.
            @Override
            public void onAdHidden(DGAdInfo adInfo) {
                updateScene(adInfo.getToken());
                if (adInfo.getAdType() == DGAdType.RewardedVideo || adInfo.getAdType() == DGAdType.Interstitial) {
                    Long adShowStartTime = adShowStartTimes.remove(adInfo.getTransactionId());
                    if (adShowStartTime != null) {
                        Float adDuration = (System.currentTimeMillis() - adShowStartTime) / 1000.f;
                        if (AppContext.getInstance().isEnableLog()) {
                            Log.d(TAG, "Ad TransactionId: " + adInfo.getTransactionId() + " closed .Ad duration: " + adDuration);
                        }
                        FirstPartyData.INSTANCE.getTrigger().onAdClose(
                                adInfo.getNetworkName() != null ? adInfo.getNetworkName() : "",
                                adInfo.getAdType().toString(),
                                adInfo.getNetworkUnitId() != null ? adInfo.getNetworkUnitId() : "",
                                adInfo.getUnitId() != null ? adInfo.getUnitId() : "",
                                adDuration
                        );
                    }
                }
            }

            // Refreshes the scene from the click token, then reports clicks for rewarded video and
            // interstitial ads only.
            @Override
            public void onAdClicked(DGAdInfo data) {
                if (AppContext.getInstance().isEnableLog()) {
                    Log.d(TAG, "onAdClicked");
                }
                updateScene(data.getToken());
                if (data.getAdType() == DGAdType.RewardedVideo || data.getAdType() == DGAdType.Interstitial) {
                    FirstPartyData.INSTANCE.getTrigger().onAdClick(
                            data.getNetworkName() != null ? data.getNetworkName() : "", data.getAdType().toString(),
                            data.getNetworkUnitId() != null ? data.getNetworkUnitId() : "",
                            data.getUnitId() != null ? data.getUnitId() : "");
                }
            }
        });

        // Ignores null and banner ads. A non-empty waterfall test name becomes max_group_fs for
        // interstitials or max_group_rv for rewarded video; any other ad type sets nothing.
        DGAdMediationManager.INSTANCE.addABTestListener(adInfo -> {
            if (adInfo == null) {
                return;
            }

            if(adInfo.getAdType() == DGAdType.Banner){
                return;
            }

            if (adInfo.getAdWaterfallTestName() != null && !adInfo.getAdWaterfallTestName().isEmpty()) {
                try {
                    JSONObject maxABTest = new JSONObject();
                    if (adInfo.getAdType() == DGAdType.Interstitial) {
                        maxABTest.put("max_group_fs", adInfo.getAdWaterfallTestName());
                        TA.setSuperProperties(TALabel.FIRST_PARTY.toString(), maxABTest);
                    } else if (adInfo.getAdType() == DGAdType.RewardedVideo) {
                        maxABTest.put("max_group_rv", adInfo.getAdWaterfallTestName());
                        TA.setSuperProperties(TALabel.FIRST_PARTY.toString(), maxABTest);
                    }

                } catch (Exception e) {
                    Log.e(TAG, " maxABTest toJson fail");
                }
            }
        });
    }

    /**
     * Reads the remote settings, with defaults of rate 100, enabled and "US", and then initializes
     * the FIRST_PARTY instance. The config upper-cases sCountryCode, so initialize must receive a
     * non-null country code. Log and debug flags are set before init.
     */
    private static void initThinkingData(long appOpenTime) {
        final float rate = AppConfig.getGameFunctionSettingFloat("ta.first_party.rate", 100);
        final boolean isOn = AppConfig.getGameFunctionSettingBool("ta.first_party.is_on", true);
        final String countries = AppConfig.getGameFunctionSettingString("ta.first_party.countries", "US");
        if (AppContext.getInstance().isEnableLog()) {
            Log.d(TAG, String.format("initThinkingData: isOn=%s,countries=%s,rate=%f", isOn, countries, rate));
        }
        ThinkingDataConfig configs = new ThinkingDataConfig();
        configs.setAppId(Util.getMetaData(THINKING_DATA_FIRST_PARTY_APP_ID))
                .setServerUrl(Util.getMetaData(THINKING_DATA_SERVER_URL))
                .setBundleId(Util.getMetaData(THINKING_BUNDLE_ID))
                .setAppOpenTime(appOpenTime)
                .setCountryCode(sCountryCode.toUpperCase())
                .setRate(rate);

        ThinkingData.sharedInstance(TALabel.FIRST_PARTY).setLog(AppContext.getInstance().isEnableLog());
        ThinkingData.sharedInstance(TALabel.FIRST_PARTY).setDebug(AppContext.getInstance().isDebug());
        ThinkingData.sharedInstance(TALabel.FIRST_PARTY).init(configs, new ThinkingDataListener() {
            @Override
            public boolean isOn() {
                // Checked on each call. The gate is open when the setting is on and the country is
                // unknown or appears anywhere in the countries string. For example, with "US,CA",
                // "ca" matches because both sides are upper-cased.
                return isOn && (TextUtils.isEmpty(sCountryCode) || countries.toUpperCase().contains(sCountryCode.toUpperCase()));
            }

            @Override
            public JSONObject onWillTrackEvent(String eventName, JSONObject eventData) {
                // Passes the event data through unchanged, replacing null with an empty object.
                return eventData == null ? new JSONObject() : eventData;
            }

            @Override
            public void onLoggedIn(String accountId) {

            }

            @Override
            public void onLoggedOut() {
            }
        });
    }

    /**
     * Builds the default service, which sends every super property, user property and event both
     * to TA under FIRST_PARTY and to UnityFirebase. It registers through addAnalyticsService,
     * whose guard passes because sInitialized was already set.
     */
    private static void addDefaultAnalyticsService() {
        try {
            analyticsService = new AnalyticsService() {

                @Override
                public void setSuperProperties(JSONObject properties) {
                    if (AppContext.getInstance().isEnableLog()) {
                        Log.d(TAG, "setSuperProperties: " + properties);
                    }
                    TA.setSuperProperties(TALabel.FIRST_PARTY.toString(), properties);
                    UnityFirebase.setSuperProperty(properties);
                }

                @Override
                public void setUserProperties(JSONObject properties) {
                    if (AppContext.getInstance().isEnableLog()) {
                        Log.d(TAG, "setUserProperties: " + properties);
                    }
                    TA.userSet(TALabel.FIRST_PARTY.toString(), properties);
                    UnityFirebase.setUserProperty(properties);
                }

                @Override
                public void logEvent(String eventName, JSONObject properties) {
                    if (AppContext.getInstance().isEnableLog()) {
                        Log.d(TAG, String.format("logEvent: event=%s,params=%s", eventName, properties));
                    }
                    TA.track(TALabel.FIRST_PARTY.toString(), eventName, properties);
                    UnityFirebase.track(eventName, properties);
                }
            };
            addAnalyticsService(analyticsService);
        } catch (Exception e) {
            AppContext.recordException(e);
        }
    }

    /**
     * Parses the token as JSON and returns its integer "id", or -1 when the token is not JSON, has
     * no id, or the id is not an integer.
     */
    private static int getTokenId(String token) {
        int idValue = -1;
        try {
            JSONObject tokenObj = new JSONObject(token);
            if (tokenObj.has("id")) {
                idValue = tokenObj.getInt("id");
            }
        } catch (JSONException e) {
        }

        return idValue;
    }
}

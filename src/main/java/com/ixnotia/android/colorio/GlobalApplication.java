/*
 * Sets up game-wide services in the app's main process only, and turns callbacks from login,
 * account, attribution and ad-revenue sources into messages for the game engine through
 * UnityMessenger. In the main process, onCreate calls setData, then super.onCreate, then initRes
 * and addListeners, so the base application is ready before the toolkit and listeners are
 * registered. Other processes run only the base onCreate. Each attribution result is handled
 * twice: once forwarded as raw JSON, and once turned into an A/B code that is stored in ABTest and
 * then reported.
 */
package com.ixnotia.android.colorio;

import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.cocos2d.melteno.template.DDJni;
import com.cocos2d.melteno.template.FacebookException;
import com.cocos2d.melteno.template.FacebookListener;
import com.cocos2d.melteno.template.GameToolkit;
import com.cocos2d.melteno.template.NotificationDataConfig;
import com.cocos2d.melteno.template.UnityFB;
import com.cocos2d.melteno.template.UnityFirebase;
import com.melteno.adjusthelper.MeltenoAdjustHelper;
import com.melteno.common.AppContext;
import com.melteno.common.util.AppUtil;
import com.melteno.google_ad_manager.DGAdMediationManager;
import com.melteno.googlead.common.listener.DGAdManagerListener;
import com.melteno.googlead.common.model.DGAdInfo;
import com.melteno.googlead.common.model.DGAdReward;
import com.engin.UnityMessenger;
import com.ixnotia.android.Res;
import com.puzzle.mergecard.R;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.raldefen.android.common.app.BaseApplication;
import com.zenbevio.melteno.ABTest;
import com.zenbevio.melteno.Permissions;
import com.zenbevio.melteno.UnityAdjust;
import com.zenbevio.melteno.UnityGame;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalApplication extends BaseApplication {
    @Override
    protected void attachBaseContext(Context base) {
        // The base context is attached first because the MultiDex installation that follows needs
        // it.
        super.attachBaseContext(base);
        // multi-dex support
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/ixnotia/android/colorio/GlobalApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        // An empty process name counts as the main process, so full setup still runs when the name
        // can't be read. Any process whose name differs from the package name skips it.
        String processName = AppUtil.getProcessName(this);
        if (TextUtils.isEmpty(processName) || this.getApplicationInfo().packageName.equals(processName)) {
            // Passes the launch activity's class name to the base class before its onCreate runs.
            setData(UnityPlayerNativeActivity.class.getName(), false, 56);
            super.onCreate();
            this.initRes();
            this.addListeners();
        } else {
            super.onCreate();
        }
    }

    private void initRes() {
        // The waiting-tip text is read from resources once and handed to DDJni as a plain string.
        DDJni.setTipWaiting(getString(Res.string.tip_waiting));
        // The notification config combines icons, the channel id and name strings, and the launch
        // activity. The app icon appears in two of its positions.
        GameToolkit.init(
                new NotificationDataConfig(R.mipmap.app_icon,
                        R.drawable.ic_notification_small,
                        Res.launchActivityCls,
                        R.string.default_notification_channel_id,
                        R.string.ic_color_notification_small,
                        R.string.default_notification_channel_name,
                        R.mipmap.app_icon,
                        R.drawable.notification_play));
    }

    private void addListeners() {
        Permissions.addListener(UnityMessenger::onRequestPermissionsResult);
        UnityFB.getInstance().addListener(new FacebookListener() {
            @Override
            public void onLoginDidSuccess(String socialToken) {
                UnityMessenger.onFBLogin(socialToken);
            }

            @Override
            public void onLoginDidCancel() {
                UnityMessenger.onFBLogin("");
            }

            @Override
            public void onLoginError(FacebookException error) {
                UnityMessenger.onFBLogin("");
            }

            @Override
            public void onGraphRequestResult(String id, JSONObject object, FacebookException error) {
                // The error is reduced to its message, and null means the request succeeded.
                UnityMessenger.onFBGraphRequest(id, object, error == null ? null : error.getMessage());
            }

            @Override
            public void onFetchFriendsResult(JSONArray friends, FacebookException error) {
                UnityMessenger.onFBFetchFriends(friends, error == null ? null : error.getMessage());
            }
        });

        UnityGame.addListener(new UnityGame.Listener() {
            @Override
            public void onGameAccountDidChange(String account_id) {
                // Sent as {"key":"account_id","data":...}, the same key/data shape used below for
                // the attribution and ab_code updates.
                JSONObject info = new JSONObject();
                try {
                    info.put("key", "account_id");
                    info.put("data", account_id);
                    UnityMessenger.onDataDidChange(info.toString());
                } catch (JSONException e) {
                    AppContext.recordException(e);
                }
            }

            @Override
            public void onUserLevelDidChange(int level) {

            }

            @Override
            public void onGameLevelDidChange(int level) {

            }

            @Override
            public void onGameEvent(String event, String message) {

            }
        });

        // First attribution listener forwards the whole attribution converted by
        // UnityAdjust.attrToJson; any exception ends the update with no message sent.
        MeltenoAdjustHelper.INSTANCE.addListener(attribution -> {
            try {
                JSONObject info = new JSONObject();
                info.put("key", "attribution");
                info.put("data", UnityAdjust.attrToJson(attribution));
                UnityMessenger.onDataDidChange(info.toString());
            } catch (Exception e) {
            }
        });

        MeltenoAdjustHelper.INSTANCE.addListener(attribution -> {
            int code = 0, version = 0;
            // When adgroup and creative are both empty, code and version stay 0 in release builds.
            // Debug builds instead get a random code of 0, 1 or 2 and the app's versionCode.
            // Otherwise both values are parsed from the pair [adgroup, creative].
            if (TextUtils.isEmpty(attribution.adgroup) && TextUtils.isEmpty(attribution.creative)) {
                if (AppContext.getInstance().isDebug()) {
                    code = new Random().nextInt(3);
                    version = versionCode;
                }
            } else {
                code = ABTest.parseABCode(new String[]{attribution.adgroup, attribution.creative});
                version = ABTest.parseBuildCode(new String[]{attribution.adgroup, attribution.creative});
            }
            // setABCode runs before getCode is read, so the report reflects this attribution.
            ABTest.setABCode(code, version);
            try {
                JSONObject info = new JSONObject();
                info.put("key", "ab_code");
                info.put("data", ABTest.getCode());
                UnityMessenger.onDataDidChange(info.toString());
            } catch (Exception e) {
            }
        });
        // Only full-screen ads, which the game shows, raise these three; each carries the game's token.
        DGAdMediationManager.INSTANCE.addAdManagerListener(new DGAdManagerListener() {
            @Override
            public void onAdDisplayFailed(DGAdInfo info) {
                UnityMessenger.onAdDisplayFailed(info.getAdType().getTypeName(), info.getToken());
            }

            @Override
            public void onAdHidden(DGAdInfo info) {
                UnityMessenger.onAdHidden(info.getAdType().getTypeName(), info.getToken());
            }

            @Override
            public void onUserRewarded(DGAdInfo info, DGAdReward reward) {
                UnityMessenger.onUserRewarded(info.getAdType().getTypeName(), info.getToken());
            }
        });
        // Every ad-revenue callback goes to logAdImpressionEvent.
        DGAdMediationManager.INSTANCE.addAdRevenueListener(this::logAdImpressionEvent);
    }

    /**
     * Logs a Firebase event named Total_Ads_Revenue_Times carrying currency, ad format, platform,
     * mediation enum name and network unit id as strings, and the revenue as the double "value".
     */
    private void logAdImpressionEvent(DGAdInfo result) {
        Bundle bundle = new Bundle();
        bundle.putString("currency", result.getCurrency());
        bundle.putString("ad_format", result.getAdType().getTypeName());
        bundle.putDouble("value", result.getRevenue());
        bundle.putString("ad_platform", result.getPlatform().getName());
        bundle.putString("ad_mediation", result.getAdMedian().name());
        bundle.putString("ad_placementId", result.getNetworkUnitId());
        UnityFirebase.logEvent("Total_Ads_Revenue_Times", bundle);
    }
}

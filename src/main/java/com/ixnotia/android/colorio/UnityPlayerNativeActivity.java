/*
 * Main game activity built on the engine's GameActivity: it sets up the window, reports
 * attribution and push launches to analytics, and starts ads. Ads start once app completion and
 * the IP/country lookup have both arrived. Installs younger than 72 hours with a country other
 * than "ru" fetch remote config, and initAd then gets A/B banner parameters from the countdown
 * created in onCreate. onComplete and onIP each count that countdown down. Other installs also
 * call initAd directly inside onIP. An instance that is not the task root skips all custom work in
 * onCreate, onNewIntent and onDestroy.
 */
package com.ixnotia.android.colorio;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.cocos2d.melteno.template.SHNotification;
import com.cocos2d.melteno.template.UnityFirebase;
import com.degoo.diguogameshow.AppConfig;
import com.degoo.diguogameshow.FGHelper;
import com.melteno.analytics.thinkingdata.TALabel;
import com.melteno.common.AppContext;
import com.melteno.common.DGLog;
import com.melteno.common.util.DGCountDownTask;
import com.melteno.googlead.common.model.DGAdSettings;
import com.melteno.googlead.common.model.DGAdSettingsBuilder;
import com.melteno.helper.FirstPartyDataHelper;
import com.melteno.helper.TaichiHelper;
import com.melteno.helper.ToolKitHelper;
import com.melteno.privacy.PrivacyManager;
import com.melteno.sdk.TA;
import com.melteno.tactic.owl.base.OwlGopherTactic;
import com.engin.GameActivity;
import com.engin.UnityMessenger;
import com.ixnotia.android.DGFirebaseRemoteConfig;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.zenbevio.melteno.UnitySta;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerNativeActivity extends GameActivity {

    protected ViewGroup mContentView;
    /**
     * The dirty flag starts true so the first onResume reports the push state. The counter counts
     * reports, and once it reaches 2 onStop no longer re-arms the flag, so the state is sent at
     * most twice per instance.
     */
    private int is_push_enabled_times = 0;
    private boolean is_push_enabled_dirty = true;

    @Override
    protected ViewGroup getContentView() {
        return mContentView;
    }

    @Override
    protected void runOnRenderThread(Runnable action) {
        // Render-thread work is routed to the Cocos2d-x GL thread.
        runOnGLThread(action);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this precedes
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FGHelper.enableDisplayCutout(this, true);
        super.setEnableVirtualButton(false);
        // A non-root instance runs only the base onCreate; none of the ad, analytics or config
        // setup below happens for it, and countDownTask stays null.
        if (!isTaskRoot()) {
            super.onCreate(savedInstanceState);
            return;
        }

        if (getGLSurfaceView() != null) {
            getGLSurfaceView().setMultipleTouchEnabled(false);
        }

        // Captured before super.onCreate; getContentView hands this view to the base class.
        mContentView = findViewById(android.R.id.content);
        super.onCreate(savedInstanceState);

        // Created with a count of 2; onComplete and onIP each call countDown on it.
        countDownTask = new DGCountDownTask(2, input -> {
            Bundle extraParam = new Bundle();
            DGLog.d("DGAd-InstallTime", "当前安装事件:"+getAppOpenHours()+"小时");
            // Repeats the age and country test used below. Only installs under 72 hours outside
            // "ru" add the remote-config group and high banner unit as extra ad parameters, each
            // defaulting to an empty string.
            if (getAppOpenHours() < 72 && !"ru".equalsIgnoreCase(getCountryCode())) {
                String group = DGFirebaseRemoteConfig.getString("group", "");
                String unit = DGFirebaseRemoteConfig.getString("banner_unit_high", "");
                if (AppContext.getInstance().isDebug()) {
                    Toast.makeText(this, "AB测 : " + group, Toast.LENGTH_SHORT).show();
                }
                extraParam.putString("ab_new_user_banner_group", group);
                extraParam.putString("ab_new_user_banner_unit", unit);
            }
            DGAdSettings adSettings =
                    new DGAdSettingsBuilder().isDebuggerEnabled(AppContext.getInstance().getAppConfig().isDebug())
                            .setExtraParameter(extraParam)
                            .build();
            initAd(new OwlGopherTactic(), adSettings);
        });

        // Remote config is requested only for the installs whose countdown callback reads it.
        if (getAppOpenHours() < 72 && !"ru".equalsIgnoreCase(getCountryCode())) {
            requestRemoteConfig();
        }


        // The country code is upper-cased here, while the "ru" checks compare case-insensitively.
        FirstPartyDataHelper.initialize(getApplication(), FGHelper.getCountryCode().toUpperCase(), UnitySta.getAppActivateTime(), UnitySta.getAppOpenTimesDaily());
        FirstPartyDataHelper.setIsLeopard(false);
        // Attribution can be null before it is known; then nothing is reported here.
        AdjustAttribution attribution = Adjust.getAttribution();
        if (attribution != null) {
            JSONObject adjustInfo = new JSONObject();
            try {
                adjustInfo.put("adjust_id", attribution.adid);
                adjustInfo.put("tracker_name", attribution.trackerName);
                adjustInfo.put("network_name", attribution.network);
                adjustInfo.put("campaign_id", attribution.campaign);
                TA.property(TALabel.FIRST_PARTY.toString(), adjustInfo);
                UnityFirebase.property(adjustInfo);
            } catch (JSONException e) {
                Log.e("UnityPlayerNativeActivity", "onAttributionChanged: " + e);
            }
        }

        // A launch from a push is tracked with resume_type "launch"; onNewIntent tracks the same
        // event with "resume".
        String push_content = SHNotification.getContent(getIntent());
        if (!TextUtils.isEmpty(push_content) && TA.isOn(TALabel.DEFAULT.toString())) {
            JSONObject resumeBypush = new JSONObject();
            try {
                resumeBypush.put("push_content", push_content);
                resumeBypush.put("resume_type", "launch");
            } catch (JSONException e) {
            }
            TA.track(TALabel.DEFAULT.toString(), "resume_by_push", resumeBypush);
        }
        // Runs on every config callback whatever the success flag. The float setting is truncated
        // for initCMP, so 2.9 becomes 2, and initCMP is posted to the UI thread.
        AppConfig.addListener(success -> {
            if (AppContext.getInstance().isDebug()) {
                Log.d("GameActivity", "S3回调成功");
            }
            boolean on = AppConfig.getGameFunctionSetting(UnityPlayerNativeActivity.this, "ad_cmp_on", false);
            float times = AppConfig.getGameFunctionSetting(UnityPlayerNativeActivity.this, "ad_cmp_continues_times", 0f);
            int ad_cmp_continues_times = (int) times;
            runOnUiThread(() -> PrivacyManager.getInstance().initCMP(UnityPlayerNativeActivity.this, on, ad_cmp_continues_times));
        });
    }

    /**
     * Whole hours since activation, rounded down: 10,800,000 ms elapsed gives 3. A clock earlier
     * than the stored activation time yields 0 instead of a negative value.
     */
    private int getAppOpenHours() {
        long now = System.currentTimeMillis();
        long installTime = UnitySta.getAppActivateTime();
        if (now < installTime) return 0;
        return (int) ((now - installTime) / 1000 / 3600);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (!isTaskRoot()) {
            super.onNewIntent(intent);
            return;
        }

        // setIntent comes first so that getIntent returns this push intent rather than the one the
        // activity was created with.
        setIntent(intent);
        String push_content = SHNotification.getContent(getIntent());
        if (!TextUtils.isEmpty(push_content) && TA.isOn(TALabel.DEFAULT.toString())) {
            JSONObject resumeBypush = new JSONObject();
            try {
                resumeBypush.put("push_content", push_content);
                resumeBypush.put("resume_type", "resume");
            } catch (JSONException e) {
            }
            TA.track(TALabel.DEFAULT.toString(), "resume_by_push", resumeBypush);
        }
    }

    @Override
    protected void onDestroy() {
        if (!isTaskRoot()) {
            super.onDestroy();
            return;
        }

        // After normal teardown, the root instance ends the whole process.
        super.onDestroy();
        Cocos2dxHelper.terminateProcess();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported only once TA is initialized; until then the flag stays set and the next
        // onResume tries again.
        if (is_push_enabled_dirty && TA.isInitialized()) {
            is_push_enabled_times++;
            is_push_enabled_dirty = false;
            JSONObject preset = new JSONObject();
            try {
                preset.put("is_push_enabled", SHNotification.isNotificationSysOn(this));
            } catch (JSONException e) {
            }
            // The same preset is applied to both the DEFAULT and FIRST_PARTY labels.
            TA.setSuperProperties(TALabel.DEFAULT.toString(), preset);
            TA.setSuperProperties(TALabel.FIRST_PARTY.toString(), preset);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (is_push_enabled_times < 2) {
            is_push_enabled_dirty = true;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called; back handling is left entirely to
        // UnityMessenger.onBackPressed.
        UnityMessenger.onBackPressed();
    }

    private DGCountDownTask countDownTask;

    @Override
    public void onComplete(boolean activateApp, boolean activateAd) {
        super.onComplete(activateApp, activateAd);
        // Null when onCreate took the non-root path or has not yet created the task.
        if (countDownTask != null) countDownTask.countDown();
    }

    @Override
    public void onIP(String ip, String country, boolean isEU) {
        super.onIP(ip, country, isEU);
        // Both helpers are initialized on every IP callback, using the country code known at that
        // point.
        ToolKitHelper.init(getApplication(),  getCountryCode(), UnitySta.getAppActivateTime());
        TaichiHelper.init(getApplication(),  getCountryCode(), UnitySta.getAppActivateTime());
        // Installs 72 hours or older, or with country "ru", skip the experiment and initialize ads
        // here with no extra parameters.
        if (getAppOpenHours() >= 72 || "ru".equalsIgnoreCase(getCountryCode())) {
            DGLog.d("DGAd-InstallTime", "不参与实验, 直接请求广告");
            DGAdSettings adSettings =
                    new DGAdSettingsBuilder().isDebuggerEnabled(AppContext.getInstance().getAppConfig().isDebug())
                            .build();
            initAd(new OwlGopherTactic(), adSettings);
        }
        if (countDownTask != null) countDownTask.countDown();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each touch is reported to DetectTouchUtils before normal dispatch; the base class's
        // result is returned unchanged.
        DetectTouchUtils.activityOnTouch("org.coco2dx", event);
        return super.dispatchTouchEvent(event);
    }
}

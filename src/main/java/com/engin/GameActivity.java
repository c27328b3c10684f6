/*
 * The engine's game activity. On the task root it lays the ad layout over the content view, hands
 * the ad manager to PubShareService as the game's ad handler, asks for the notification permission
 * and starts the game show, whose completion and IP result come back through onComplete and onIP.
 * It forwards permission results to Permissions and activity results to the Facebook impl.
 */
package com.engin;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.cocos2d.melteno.template.IFacebook;
import com.cocos2d.melteno.template.PubShareService;
import com.cocos2d.melteno.template.UnityFB;
import com.degoo.diguogameshow.MeltenoGameShow;
import com.ixnotia.android.DGFirebaseRemoteConfig;
import com.melteno.common.AppContext;
import com.melteno.google_ad_manager.DGAdMediationManager;
import com.melteno.privacy.PrivacyManager;
import com.melteno.googlead.common.model.DGAdSettings;
import com.melteno.tactic.owl.base.OwlGopherTactic;
import com.melteno.tactic.owl.base.util.DGAdUtils;
import com.zenbevio.melteno.Permissions;

import org.cocos2dx.lib.Cocos2dxActivity;

public abstract class GameActivity extends Cocos2dxActivity implements MeltenoGameShow.Listener {
    private String mCountryCode = "";

    protected abstract ViewGroup getContentView();

    protected abstract void runOnRenderThread(Runnable action);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isTaskRoot()) {
            return;
        }
        getContentView().addView(DGAdUtils.getAdParentLayout(),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        PubShareService.getInstance().setGameHandler(DGAdMediationManager.INSTANCE);
        Permissions.requestNotificationPermission(this);
        MeltenoGameShow.init(this, this);
    }

    @Override
    public void onComplete(boolean activateApp, boolean activateAd) {
        AppContext.crashlyticsLog("GameActivity onComplete %s %s", activateApp, activateAd);
    }

    @Override
    public void onIP(String ip, String country, boolean isEU) {
        mCountryCode = country;
        PrivacyManager.getInstance().setEU(isEU);
    }

    protected String getCountryCode() {
        return mCountryCode;
    }

    protected void initAd(OwlGopherTactic tactic, DGAdSettings settings) {
        DGAdMediationManager.INSTANCE.init(this, tactic, settings);
    }

    protected void requestRemoteConfig() {
        DGFirebaseRemoteConfig.fetchAndActivate();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Permissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IFacebook impl = UnityFB.getInstance().getImpl();
        if (impl != null) {
            impl.onActivityResult(requestCode, resultCode, data);
        }
    }
}

/*
 * GDPR consent for the ads. It is needed when the latest IP result is in the EU (its isEU) and
 * the user has not answered yet. The answer is kept in UserPrefs and handed to the ad SDK; a
 * plain dialog asks for it. A start's initCMP decides on that start's IP result: made before it,
 * the call waits for setEU; made after it, the call decides at once. A start is its activity.
 */
package com.melteno.privacy;

import android.app.Activity;
import android.app.AlertDialog;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.melteno.common.AppContext;
import com.melteno.common.UserPrefs;

public class PrivacyManager {
    private static final String KEY_CONSENT = "privacy_consent";
    private static final String KEY_CMP_TIMES = "privacy_cmp_times";
    private static final PrivacyManager sInstance = new PrivacyManager();
    private boolean mEU;
    // The activity that was current when the IP result came, and an initCMP that waits for one.
    private Activity mIPActivity;
    private Runnable mPendingCMP;

    public static PrivacyManager getInstance() {
        return sInstance;
    }

    // The IP result's isEU, from GameActivity.onIP.
    public void setEU(boolean eu) {
        mEU = eu;
        mIPActivity = AppContext.getInstance().getActivity();
        Runnable cmp = mPendingCMP;
        mPendingCMP = null;
        if (cmp != null) cmp.run();
    }

    public boolean needConsent() {
        return mEU && !UserPrefs.contains(KEY_CONSENT);
    }

    public void grantConsent() {
        setConsent(true);
    }

    public void revokeConsent() {
        setConsent(false);
    }

    private void setConsent(boolean consent) {
        UserPrefs.setBoolForKey(KEY_CONSENT, consent);
        AppLovinPrivacySettings.setHasUserConsent(consent, AppContext.getContext());
    }

    public void showConsent(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Personalized ads")
                .setMessage("May we and our ad partners use data about your device to show ads that suit you?")
                .setPositiveButton("Yes", (dialog, which) -> grantConsent())
                .setNegativeButton("No", (dialog, which) -> revokeConsent())
                .setCancelable(false)
                .show();
    }

    // At start (game-function settings): asks while consent is needed, on at most `times` starts.
    public void initCMP(Activity activity, boolean on, int times) {
        if (activity != mIPActivity) {
            mPendingCMP = () -> initCMP(activity, on, times);
            return;
        }
        int shown = UserPrefs.getIntegerForKey(KEY_CMP_TIMES, 0);
        if (on && shown < times && needConsent()) {
            UserPrefs.setIntegerForKey(KEY_CMP_TIMES, shown + 1);
            showConsent(activity);
        }
    }
}

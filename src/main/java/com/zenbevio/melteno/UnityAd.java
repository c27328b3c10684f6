/*
 * Exposes ad, banner, consent and tablet-detection calls to the game as static methods. Placements
 * arrive as strings or ints, and ADSupport maps them to a DGAdType. An Unknown type makes queries
 * answer false or 0 without touching DGAdMediationManager. Readiness and count queries run on the
 * calling thread, while show, hide, disable and consent actions are wrapped in AppContext.run and
 * handed to the PubShareService game handler or to PrivacyManager.
 */
package com.zenbevio.melteno;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;

import com.cocos2d.melteno.template.PubShareService;
import com.melteno.common.AppContext;
import com.melteno.google_ad_manager.DGAdMediationManager;
import com.melteno.googlead.common.model.DGAdType;
import com.melteno.privacy.PrivacyManager;
import com.raldefen.android.common.support.ADSupport;

public class UnityAd {

    public static void initAd() {

    }

    /**
     * Only disabling has an effect: enable set to true, or a placement that maps to Unknown, does
     * nothing.
     */
    public static void enableAdPlacement(final String placement, final boolean enable) {
        AppContext.run(()-> {

            if (!enable) {
                DGAdType type = ADSupport.getInstance().parseAdType(placement);
                if (type != DGAdType.Unknown) {

                    DGAdMediationManager.INSTANCE.disableAd(type);
                }
            }
        });

    }

    public static boolean hasAd(final String placement) {
        DGAdType type = ADSupport.getInstance().parseAdType(placement);
        if (type != DGAdType.Unknown) {
            return DGAdMediationManager.INSTANCE.isAdReady(type);
        }
        return false;
    }

    /**
     * level is widened to long and passed as the second argument of isAdReady. hasAdWithPlatforms
     * passes it as the third argument, with null in between.
     */
    public static boolean hasAdWithGrades(final String placement, final int level) {
        DGAdType type = ADSupport.getInstance().parseAdType(placement);
        if (type != DGAdType.Unknown) {
            return DGAdMediationManager.INSTANCE.isAdReady(type, (long)level);
        }
        return false;
    }

    public static boolean hasAdWithPlatforms(final String placement, final int level) {
        DGAdType type = ADSupport.getInstance().parseAdType(placement);
        if (type != DGAdType.Unknown) {
            return DGAdMediationManager.INSTANCE.isAdReady(type, null, (long)level);
        }
        return false;
    }

    /**
     * The int overloads parse the placement with the int form of parseAdType. The two-argument
     * overload passes level and then null to countAd.
     */
    public static int countAd(final int placement) {
        DGAdType type = ADSupport.getInstance().parseAdType(placement);
        if (type != DGAdType.Unknown) {
            return DGAdMediationManager.INSTANCE.countAd(type);
        }
        return 0;
    }

    public static int countAd(final int placement, final int level) {
        DGAdType type = ADSupport.getInstance().parseAdType(placement);
        if (type != DGAdType.Unknown) {
            return DGAdMediationManager.INSTANCE.countAd(type, (long)level, null);
        }
        return 0;
    }

    public static void showAd(final String placement, final String platforms, final int level) {
        AppContext.run(()-> {

            // The handler takes platforms before placement, the reverse of this method's parameter
            // order.
            PubShareService.getInstance().getGameHandler().showAdWithPlatforms(platforms, placement, level);
        });
    }

    public static float getBannerHeight(){
        return ADSupport.getInstance().getAdHeight();
    }

    public static void showBanner(final boolean visible, final String adPosition) {
        AppContext.run(()-> {

            // The handler takes the position first and the visibility flag second.
            PubShareService.getInstance().getGameHandler().showBanner(adPosition, visible);
        });
    }

    public static void hideBanner() {
        AppContext.run(()-> {

            PubShareService.getInstance().getGameHandler().hideBanner();
        });
    }

    public static void showBbanner(final String adToken, final String adPosition, final float x, final float y, final float width, final float height, final boolean keepAlive) {
    }

    public static void resumeBbanner(final String adToken, final String adPlatform) {

    }

    public static void hideBbanner(final String adToken, final boolean maintain) {
    }

    public static void showInterstitialAd(final String placement, final String platforms) {
        AppContext.run(()-> {

            PubShareService.getInstance().getGameHandler().showInterstitialAd(platforms, placement);
        });
    }

    public static void showRewardedVideo(final String placement) {
        AppContext.run(()-> {

            PubShareService.getInstance().getGameHandler().showRewardVideo(placement);
        });
    }

    public static void showNativeAd(final String adToken,  final String adPosition, final float x, final float y, final float width, final float height, final boolean keepAlive) {
    }

    public static void resumeNativeAd(final String adToken) {

    }

    public static void hideNativeAd(final boolean maintain) {
    }

    public static boolean needConsent() {
        return PrivacyManager.getInstance().needConsent();
    }

    public static void grantConsent() {
        AppContext.run(() -> {
            PrivacyManager.getInstance().grantConsent();
        });
    }

    public static void revokeConsent() {
        AppContext.run(() -> {
            PrivacyManager.getInstance().revokeConsent();
        });
    }

    public static void showConsent() {
        AppContext.run(() -> {
            Activity activity = AppContext.getInstance().getActivity();
            PrivacyManager.getInstance().showConsent(activity);
        });
    }

    public static boolean deviceIsTablet() {
        if (AppContext.getContext() != null) {
            // The screen layout size values are ordered, so >= LARGE also accepts XLARGE.
            final boolean large = ((AppContext.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
            if (large) return true;
        }

        // Reached only when the configured size is below large or there is no context; it falls
        // back to the physical screen size.
        Activity activity = AppContext.getInstance().getActivity();
        if (activity != null) {
            return physicalDimensions(activity);
        }

        return false;
    }

    /**
     * Each dimension is truncated to whole inches by integer division before the diagonal is
     * taken. For example, 1080x1920 at 420 dpi gives 2 and 4, a diagonal of about 4.47, so false.
     * 1600x2560 at 320 dpi gives 5 and 8, about 9.43, so true.
     */
    private static boolean physicalDimensions(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        // 英寸
        int widthInches = displayMetrics.widthPixels / displayMetrics.densityDpi;
        int heightInches = displayMetrics.heightPixels / displayMetrics.densityDpi;
        double diagonalInches = Math.sqrt(widthInches * widthInches + heightInches * heightInches);

        return diagonalInches >= 7.0d;     // 英寸
    }

    
}

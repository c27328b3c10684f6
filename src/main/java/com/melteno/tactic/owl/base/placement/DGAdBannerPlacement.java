/*
 * Runs a rotating AppLovin MAX banner for one placement. The constructor picks an ordered list of
 * MAX unit ids, and the first show builds one hidden MaxAdView per id inside a shared
 * DGAdBannerView, then starts loading. Each attempt takes the next view through fetchCursor,
 * optionally fetching an Amazon bid first. Failures schedule a retry until the first success,
 * which keeps only the winning view and switches it to MAX auto-refresh. Callbacks become DGAdInfo
 * for the placement listener, with Google paid events supplying revenue.
 */
package com.melteno.tactic.owl.base.placement;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdResponse;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.adapters.GoogleAdManagerMediationAdapter;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.melteno.admobadapter.AdmobHelper;
import com.melteno.amazonadapter.AmazonHelper;
import com.melteno.googlead.common.model.DGAdGrade;
import com.melteno.googlead.common.model.DGAdInfo;
import com.melteno.googlead.common.model.DGAdPlatform;
import com.melteno.googlead.common.model.DGAdRevenueSource;
import com.melteno.googlead.common.model.DGAdType;
import com.melteno.googlead.common.model.DataTransferStation;
import com.melteno.googlead.common.utils.DGAdHandler;
import com.melteno.googleadmanageradapter.GoogleAdManagerHelper;
import com.melteno.tactic.owl.base.DGAdBannerView;
import com.melteno.tactic.owl.base.common.DGAdLog;
import com.melteno.tactic.owl.base.listener.DGAdPlacementListener;
import com.melteno.tactic.owl.base.type.DGAdAnchor;
import com.melteno.tactic.owl.base.util.DGAdInfoBuilder;
import com.melteno.tactic.owl.base.util.DGAdUtils;
import com.melteno.tactic.owl.base.util.Supports;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class DGAdBannerPlacement extends DGAdPlacement implements MaxAdViewAdListener, MaxAdRevenueListener, OnPaidEventListener {

    private DGAdBannerView mBannerView = null;
    protected String mTransactionId;

    private boolean mShown = false;

    /**
     * Latest loaded ad, set in onAdLoaded. hasCached, getGrade and getPlatform all read it.
     */
    private MaxAd mMaxAd;
    private final String mAmazonUnitId;
    private final String mAmazonPadUnitId;
    /**
     * nextIndex is the slot for the next load attempt, and currentIndex is the view being loaded
     * or shown. Both index adViewList, which is built in maxAdList order.
     */
    private int nextIndex = 0;
    private int currentIndex = 0;

    /**
     * Set by onAdLoaded and never cleared in this class. It stops failure retries and makes
     * startBannerAuto act only once.
     */
    private boolean isLoadSuccess = false;
    /**
     * Allows one retry per load attempt even if failure is reported repeatedly. loadAd clears it.
     */
    private boolean isSendFailToLoad = false;
    private final List<MaxAdView> adViewList = new ArrayList<>();
    private final List<String> maxAdList = new ArrayList<>();
    /**
     * Revenue from the latest Google paid event. It is reset to 0 on every load, so buildInfo uses
     * the configured price until a new paid event arrives.
     */
    private double revenueValue = 0;
    private String revenueCurrency = "USD";
    private boolean isAdmobAd = false;
    private String revenueSource = "Max";

    /**
     * Retry delay while units remain in the current round. After a full round the delay is 10000
     * ms.
     */
    private static final long LONG_TAIL_REQUEST_INTERVAL = 1000 * 2;


    /**
     * Builds maxAdList from the A/B settings. Group "a" uses only the default unit. Other groups
     * put ab_new_user_banner_unit first when it is set, then add the default unit unless the group
     * is "c" and that unit is set. For example, group "b" with unit X gives [X, unitId]. Wherever
     * the default unit is used, a non-empty debug_owl_max_banner_unit_id replaces it.
     */
    public DGAdBannerPlacement(String placementName, String unitId, String amazonUnitId, String amazonPadUnitId,
                               DGAdPlacementListener listener) {
        super(placementName, listener);
        Bundle bundle = DataTransferStation.getSettings().getExtraParameter();
        if (bundle != null) {
            String group = bundle.getString("ab_new_user_banner_group", "");
            if (TextUtils.equals(group, "a")) {
                String debugUnitId = DataTransferStation.INSTANCE.getDebugSettings().optString("debug_owl_max_banner_unit_id");
                if (debugUnitId.isEmpty()) {
                    maxAdList.add(unitId);
                } else maxAdList.add(DataTransferStation.INSTANCE.getDebugSettings().optString(
                        "debug_owl_max_banner_unit_id"));
            } else {
                String newUserUnitId = bundle.getString("ab_new_user_banner_unit", "");
                if (!TextUtils.isEmpty(newUserUnitId)) {
                    maxAdList.add(newUserUnitId);
                }
                if (!TextUtils.equals(group, "c") || maxAdList.isEmpty()) {
                    String debugUnitId = DataTransferStation.INSTANCE.getDebugSettings().optString("debug_owl_max_banner_unit_id");
                    if (debugUnitId.isEmpty()) {
                        maxAdList.add(unitId);
                    } else maxAdList.add(DataTransferStation.INSTANCE.getDebugSettings().optString(
                            "debug_owl_max_banner_unit_id"));
                }
            }
        } else {
            String debugUnitId = DataTransferStation.INSTANCE.getDebugSettings().optString("debug_owl_max_banner_unit_id");
            if (debugUnitId.isEmpty()) {
                maxAdList.add(unitId);
            } else maxAdList.add(DataTransferStation.INSTANCE.getDebugSettings().optString(
                    "debug_owl_max_banner_unit_id"));
        }
        mAmazonUnitId = amazonUnitId;
        mAmazonPadUnitId = amazonPadUnitId;
    }

    public DGAdGrade getGrade() {
        if (mMaxAd != null) {
            return Supports.getGrade(mMaxAd);
        }
        return null;
    }

    public DGAdPlatform getPlatform() {
        if (mMaxAd != null) {
            return Supports.getAdPlatform(mMaxAd);
        }
        return null;
    }

    @Override
    public boolean hasCached() {
        return mMaxAd != null;
    }

    /**
     * True only when an ad is loaded and DGAdGrade.isHit accepts value. It is false when nothing
     * is loaded or the grade is unknown.
     */
    @Override
    public boolean hasCached(long value) {
        if (hasCached()) {
            DGAdGrade grade = getGrade();
            if (grade != null) {
                return grade.isHit(value);
            }
        }
        return false;
    }

    @Override
    public boolean hasCacheByPlatforms(long value) {
        if (hasCached()) {
            DGAdPlatform platform = getPlatform();
            if (platform != null) {
                return platform.isHit(value);
            }
        }
        return false;
    }

    /**
     * Creates the container lazily and re-adds it to the ad parent layout whenever it has no
     * parent. If that layout is missing, the view stays detached and only an error is logged.
     */
    public DGAdBannerView getBannerView() {
        if (mBannerView == null) {
            Context context = DGAdUtils.getContext();
            mBannerView = new DGAdBannerView(context);
        }

        if (mBannerView.getParent() == null) {
            RelativeLayout adParentLayout = DGAdUtils.getAdParentLayout();
            if (adParentLayout != null) {
                adParentLayout.addView(mBannerView);
            } else {
                DGAdLog.e("adParentLayout is null!");
            }
        }

        return mBannerView;
    }

    private RelativeLayout.LayoutParams getBbannerLayoutParams() {
        Context context = DGAdUtils.getContext();
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300,
                context.getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250,
                context.getResources().getDisplayMetrics());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        return params;
    }

    public void setPosition(boolean isTop, DGAdAnchor anchor) {
        getBannerView().setPosition(isTop, anchor);
    }

    @Override
    public void show() {
        super.show();
        // mShown makes repeated show calls no-ops. Views are created and loaded only while
        // adViewList is empty; later shows just resume refresh.
        if (!mShown && isEnabled()) {
            mShown = true;
            getBannerView().setVisibility(View.VISIBLE);
            if (adViewList.isEmpty()) {
                loadAd(DGAdUtils.getActivity());
            }
            resumeRefreshTimer();
        }
    }

    @Override
    public void hide() {
        // Ignored unless shown. The views are kept, so the next show resumes them instead of
        // reloading.
        if (!mShown) return;
        mShown = false;
        getBannerView().setVisibility(View.GONE);
        pauseRefreshTimer();
    }

    @Override
    public void pauseRefreshTimer() {
        super.pauseRefreshTimer();
        if (!adViewList.isEmpty()) {
            MaxAdView adView = adViewList.get(currentIndex);
            adView.setVisibility(View.GONE);
            adView.stopAutoRefresh();
        }
    }

    @Override
    public void resumeRefreshTimer() {
        super.resumeRefreshTimer();
        // A view becomes visible only after a successful load, so a pending load stays INVISIBLE.
        if (!adViewList.isEmpty() && isLoadSuccess) {
            MaxAdView adView = adViewList.get(currentIndex);
            adView.setVisibility(View.VISIBLE);
            adView.startAutoRefresh();
        }
    }

    @Override
    protected void stopRefreshTimer() {
        super.stopRefreshTimer();
        if (!adViewList.isEmpty()) {
            MaxAdView adView = adViewList.get(currentIndex);
            adView.setVisibility(View.GONE);
            adView.stopAutoRefresh();
        }
    }

    public void cleanAd() {
        hide();
    }

    private void createBannerAd(final Activity activity) {
        // Views are created once per placement, and later loadAd calls reuse them.
        if (!adViewList.isEmpty()) return;
        Context context = activity.getApplicationContext();
        for (String unitId : maxAdList) {
            final MaxAdView adView = new MaxAdView(unitId, context);
            adView.setListener(this);
            adView.setRevenueListener(this);

            // The adaptive banner height in pixels is used as the view height, with full width.
            final int heightPx = AppLovinSdkUtils.dpToPx(context, MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight());
            adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));

            adView.setExtraParameter("adaptive_banner", "true");
            adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            // Refresh stays stopped and the view hidden until a load succeeds. startBannerAuto
            // later sets the extra above to false for the view it keeps.
            adView.stopAutoRefresh();
            adView.setVisibility(View.INVISIBLE);
            adViewList.add(adView);
        }
        addMaxView();
    }

    private void loadAd(Context context) {
        // The cast requires the context to be an Activity.
        createBannerAd((Activity) context);
        MaxAdFormat adFormat;
        final String amazonUnitId;
        // Tablets use leaderboard size with the pad Amazon unit, and phones use the standard
        // banner size with the phone unit.
        if (AppLovinSdkUtils.isTablet(context.getApplicationContext())) {
            adFormat = MaxAdFormat.LEADER;
            amazonUnitId = mAmazonPadUnitId;
        } else {
            adFormat = MaxAdFormat.BANNER;
            amazonUnitId = mAmazonUnitId;
        }
        // Re-arms the single retry for this attempt before the next view is chosen.
        isSendFailToLoad = false;
        // fetchCursor also records the chosen slot in currentIndex.
        final MaxAdView adView = adViewList.get(fetchCursor());
        // Amazon is optional. Both its success and failure paths still call loadAd, attaching the
        // bid response or error as a local extra on the view.
        if (amazonUnitId != null && !amazonUnitId.isEmpty()) {
            try {
                AppLovinSdkUtils.Size size = adFormat.getSize();
                AmazonHelper.INSTANCE.loadAmazonBannerAd(
                        amazonUnitId,
                        size.getWidth(),
                        size.getHeight(),
                        new AmazonHelper.AmazonCallback() {
                            @Override
                            public void onSuccess(DTBAdResponse response) {
                                adView.setLocalExtraParameter("amazon_ad_response", response);
                                // load the creative
                                adView.loadAd();
                            }

                            @Override
                            public void onFailure(AdError adError) {
                                adView.setLocalExtraParameter("amazon_ad_error", adError);
                                adView.loadAd();
                            }
                        }
                );
            } catch (Exception e) {
                // A throwing Amazon call still lets the MAX load proceed. In debugger mode the
                // exception is rethrown afterwards.
                adView.loadAd();
                if (DataTransferStation.getSettings().isDebuggerEnabled()) {
                    throw new IllegalArgumentException(e);
                }
            }
        } else {
            adView.loadAd();
        }
    }

    @Override
    public void onAdExpanded(MaxAd ad) {
        DGAdLog.d("DGAdBannerPlacement onAdExpanded:%s", ad.getAdUnitId());
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
        DGAdLog.d("DGAdBannerPlacement onAdCollapsed:%s", ad.getAdUnitId());
    }

    /**
     * Keeps the view at currentIndex, starts its auto-refresh and destroys every other view. It
     * removes one maxAdList entry per destroyed view, so both lists end with size 1, and then sets
     * currentIndex to 0 to match.
     */
    private void startBannerAuto() {
        if (isLoadSuccess) return;
        MaxAdView adView = adViewList.get(currentIndex);
        adView.startAutoRefresh();
        adView.setVisibility(View.VISIBLE);
        Iterator<MaxAdView> iterator = adViewList.iterator();
        while (iterator.hasNext()) {
            MaxAdView maxAdView = iterator.next();
            if (adView != maxAdView) {
                maxAdView.destroy();
                iterator.remove();
                int index = adViewList.indexOf(adView);
                maxAdList.remove(index);
            }
        }
        currentIndex = 0;
        com.melteno.googlead.common.utils.DGAdLog.INSTANCE.d("DGAdBannerPlacement", "currentIndex 清零");
        adView.setExtraParameter("allow_pause_auto_refresh_immediately", "false");
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        mMaxAd = maxAd;

        com.melteno.googlead.common.utils.DGAdLog.INSTANCE.d("DGAdBannerPlacement", "loaded banner : " + maxAd.getNetworkName());
        // Cleared so a paid value from the previous creative is not reported with this one.
        revenueValue = 0;
        revenueCurrency = "USD";
        // Must run before isLoadSuccess is set, because startBannerAuto returns early once it is
        // true. Later auto-refresh loads therefore skip it.
        startBannerAuto();
        isLoadSuccess = true;
        String network = maxAd.getNetworkName();
        // Paid-event listeners are attached to the underlying Google ad objects, chosen by network
        // name, so onPaidEvent can supply revenue for AdMob and Ad Manager ads. isAdmobAd picks
        // the source label.
        if (!TextUtils.isEmpty(network) && network.toLowerCase().contains("admob")) {
            isAdmobAd = true;
            if (network.toLowerCase().contains("native")) {
                AdmobHelper.getNativeAd(maxAd).setOnPaidEventListener(this);
            } else {
                AdmobHelper.getBannerAdView(maxAd).setOnPaidEventListener(this);
            }
        }

        if (!TextUtils.isEmpty(network) && network.toLowerCase().contains("ad manager")) {
            GoogleAdManagerMediationAdapter googleAdManagerMediationAdapter = GoogleAdManagerHelper.getGamMAXAdapter(maxAd);
            isAdmobAd = false;
            if (network.toLowerCase().contains("native")) {
                GoogleAdManagerHelper.getNativeAd(googleAdManagerMediationAdapter).setOnPaidEventListener(this);
            } else {
                GoogleAdManagerHelper.getBannerAdView(googleAdManagerMediationAdapter).setOnPaidEventListener(this);
            }
        }
        if (mShown) {
            getBannerView().setVisibility(View.VISIBLE);
        }
        DGAdLog.d("DGAdBannerPlacement onAdLoaded:%s", maxAd.getAdUnitId());

        if (mListener != null) {
            DGAdInfo adInfo = buildInfo(maxAd, false);
            mListener.onPlacementLoaded(this, adInfo);
            // The A/B test listener receives the same info object as the placement listener.
            DGAdHandler.INSTANCE.getAdABTestListener().onABTestCallback(adInfo);
        }
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        // Clearing the id makes getTransactionId create a new one for this display. Later click
        // and revenue callbacks reuse it until the next display.
        mTransactionId = null;
        DGAdLog.d("DGAdBannerPlacement onAdDisplayed:%s", maxAd.getAdUnitId());

        if (mListener != null) {
            DGAdInfo adInfo = buildInfo(maxAd, false);
            mListener.onPlacementDisplayed(this, adInfo);
        }
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        DGAdLog.d("DGAdBannerPlacement onAdHidden:%s", maxAd.getAdUnitId());
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        DGAdLog.d("DGAdBannerPlacement onAdClicked:%s", maxAd.getAdUnitId());

        if (mListener != null) {
            DGAdInfo adInfo = buildInfo(maxAd, false);
            mListener.onPlacementClicked(this, adInfo);
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        com.melteno.googlead.common.utils.DGAdLog.INSTANCE.d("DGAdBannerPlacement", "onAdLoadFailed : " + maxError.getMessage());
        DGAdInfo adInfo = null;
        // adInfo stays null when the error carries no waterfall, and the A/B listener is still
        // called with null.
        if (maxError.getWaterfall() != null) {
            adInfo = DGAdInfoBuilder.build(maxError.getWaterfall().getTestName(), adUnitId, DGAdType.Banner);
        }
        DGAdHandler.INSTANCE.getAdABTestListener().onABTestCallback(adInfo);
        // Retries only before the first success, once per attempt. With two units: the first
        // failure leaves nextIndex at 1 and retries unit 1 after 2 s. Its failure leaves nextIndex
        // at 2 and retries after 10 s, wrapping to unit 0.
        if (!isLoadSuccess && !isSendFailToLoad) {
            isSendFailToLoad = true;
            // new Handler() binds to the calling thread's Looper, so the retry runs on the thread
            // that delivered the failure.
            Handler handler = new Handler();
            handler.postDelayed(() -> loadAd(DGAdUtils.getActivity()), fetchDelayMillis());
        }
    }

    /**
     * A RuntimeException from addView, such as a child that already has a parent, is reported to
     * DGAdHandler instead of propagating.
     */
    private void addMaxView() {
        try {
            for (MaxAdView maxAdView : adViewList) {
                getBannerView().addView(maxAdView);
            }
        } catch (RuntimeException e) {
            DGAdHandler.INSTANCE.onException(e);
        }
    }

    /**
     * Returns nextIndex and advances it, wrapping to 0 once it reaches the list size; with two
     * units it yields 0, 1, 0, 1. The returned slot is also stored as currentIndex.
     */
    private int fetchCursor() {
        int cursor = nextIndex;
        if (nextIndex < maxAdList.size()) {
            nextIndex += 1;
        } else {
            nextIndex = 0;
            cursor = nextIndex;
            nextIndex += 1;
        }
        currentIndex = cursor;
        com.melteno.googlead.common.utils.DGAdLog.INSTANCE.d("DGAdBannerPlacement", "Max banner当前游标:" + cursor);
        return cursor;
    }

    /**
     * Reads nextIndex after fetchCursor has advanced it. A value below the size means untried
     * units remain in this round.
     */
    private long fetchDelayMillis() {
        long delayMillis;
        if (nextIndex < maxAdList.size()) {
            delayMillis = LONG_TAIL_REQUEST_INTERVAL;
            com.melteno.googlead.common.utils.DGAdLog.INSTANCE.d("DGAdBannerPlacement", "失败延迟时间:" + delayMillis);
        } else {
            delayMillis = 10000L;
        }
        return delayMillis;
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        DGAdLog.e("DGAdBannerPlacement onAdDisplayFailed:%s", maxError.getMessage());
    }

    @Override
    public void onAdRevenuePaid(final MaxAd maxAd) {
        if (mListener != null) {
            // Delayed 500 ms on the main thread, so a paid event handled before then is already in
            // revenueValue when buildInfo runs.
            DGAdHandler.INSTANCE.postInMain(() -> {
                DGAdInfo adInfo = buildInfo(maxAd, true);
                mListener.onPlacementRevenuePaid(DGAdBannerPlacement.this, adInfo);
            }, 500);
        }
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        // Divides micros by 1000.0; for example, 2500 micros gives 2.5. The value is kept until
        // the next load resets it.
        revenueValue = adValue.getValueMicros() / 1000.0;
        revenueCurrency = adValue.getCurrencyCode();
        if (isAdmobAd) {
            revenueSource = DGAdRevenueSource.Admob.name();
        } else {
            revenueSource = DGAdRevenueSource.GoogleAdManager.name();
        }

        DGAdLog.d("DGAdBannerPlacement 真实Banner价格:%s", revenueValue);
    }

    /**
     * Created lazily and reused until onAdDisplayed clears it.
     */
    private String getTransactionId() {
        if (TextUtils.isEmpty(mTransactionId)) {
            mTransactionId = UUID.randomUUID().toString();
        }
        return mTransactionId;
    }

    /**
     * report is true only from onAdRevenuePaid, so the missing-revenue exception is raised per
     * revenue event and not on load, display or click.
     */
    private DGAdInfo buildInfo(MaxAd ad, boolean report) {
        DGAdInfo info = DGAdInfoBuilder.build(ad, getToken(), getTransactionId(), revenueValue, revenueCurrency,
                revenueSource);
        // Without a paid event, fall back to the configured price for AdMob banners
        if (!(revenueValue > 0) && DGAdPlatform.Admob == info.getPlatform()) {
            // The price is treated as an eCPM per thousand impressions, so revenue is ecpm *
            // 0.001; 5.0 gives 0.005. A non-positive price leaves the info unchanged.
            double ecpm = getPrice(ad.getNetworkPlacement());
            if (ecpm > 0) {
                info.setEcpm(ecpm);
                info.setRevenue(ecpm * 0.001);
                if (report) {
                    DGAdHandler.INSTANCE.onException("admob banner 获取不到真实收入!");
                }
            }
        }
        return info;
    }
}

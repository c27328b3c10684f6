/*
 * Tests the banner placement through the game's UnityAd calls and through placements built
 * directly from AB settings. Calls are recorded in a Rec and time is moved with idle. Each test
 * starts the activity and listens, and tearDown puts back the network defaults and removes the
 * debug unit override so that neither leaks into the next test.
 */
package com.melteno.tactic.owl.base.placement;

import static android.widget.RelativeLayout.*;
import static com.melteno.googlead.common.Rec.*;
import static org.junit.Assert.*;

import android.os.Bundle;
import android.view.*;

import com.applovin.mediation.ads.StandInNetwork;
import com.degoo.diguogameshow.AppConfig;
import com.melteno.googlead.common.Rec;
import com.melteno.googlead.common.model.*;
import com.melteno.tactic.owl.base.listener.DGAdPlacementListener;
import com.zenbevio.melteno.UnityAd;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DGAdBannerPlacementTest {
    private Rec rec;

    @Before
    public void setUp() {
        start();
        rec = listen();
    }

    @After
    public void tearDown() {
        restore();
        DataTransferStation.INSTANCE.getDebugSettings().remove("debug_owl_max_banner_unit_id");
    }

    private DGAdBannerPlacement banner(String group, String high, String unit) {
        Bundle b = new Bundle();
        b.putString("ab_new_user_banner_group", group);
        b.putString("ab_new_user_banner_unit", high);
        // Settings are stored before the placement is built; the group and high unit come from
        // this extra-parameter bundle.
        DataTransferStation.setSettings(new DGAdSettingsBuilder().setExtraParameter(b).build());
        DGAdBannerPlacement p = new DGAdBannerPlacement("Banner", unit, "", "", rec.as(DGAdPlacementListener.class));
        p.show();
        return p;
    }

    private static void assertShownAt(View v, int... rules) {
        assertEquals(View.VISIBLE, v.getVisibility());
        // RelativeLayout reports a rule without an anchor as TRUE (-1).
        for (int r : rules) assertEquals(TRUE, ((LayoutParams) v.getLayoutParams()).getRule(r));
    }

    @Test
    public void gameShowsBannerAtPositionAndHidesIt() throws Exception {
        UnityAd.hideBanner();
        UnityAd.showBanner(true, "top");
        // 31 seconds of looper time are run so that the delayed load and display steps have
        // happened.
        idle(31000);
        var v = ((DGAdBannerPlacement) tactic().getPlacement(DGAdType.Banner)).getBannerView();
        assertEquals(v.getChildAt(0).getLayoutParams().height, UnityAd.getBannerHeight(), 0);
        assertShownAt(v, ALIGN_PARENT_TOP, CENTER_HORIZONTAL);
        assertTrue(rec.calls.containsAll(List.of("onAdLoaded Banner", "onAdDisplayed Banner", "onABTestCallback Banner")));
        // With no AB group set, the waterfall is named Control.
        assertEquals("Control", rec.last.get("onABTestCallback").getAdWaterfallTestName());
        logged("FirebaseAnalytics", "ad_format=banner");
        UnityAd.hideBanner();
        assertEquals(View.GONE, v.getVisibility());
        // Showing again after a hide makes the view visible and moves it to bottom left.
        UnityAd.showBanner(true, "bottom left");
        assertShownAt(v, ALIGN_PARENT_BOTTOM, ALIGN_PARENT_LEFT);
    }

    @Test
    public void unitsFollowAbGroupAndFailuresRetry() throws Exception {
        // With no fill every load fails, which drives the retry schedule.
        StandInNetwork.fill = false;
        banner("a", "a-h", "a-u");
        banner("b", "b-h", "b-u");
        banner("c", "c-h", "c-u");
        DataTransferStation.INSTANCE.getDebugSettings().put("debug_owl_max_banner_unit_id", "dbg");
        banner("b", "d-h", "d-u");
        // Each step is {ms to idle, infos expected}. The four first loads (a-u b-h c-h d-h) happen
        // at once. After 2 s group b falls back to its unit, with dbg replacing d-u (6). After 10
        // s groups a and c retry (8). After 12 s group b retries its high units (10).
        int[][] steps = {{0, 4}, {1990, 4}, {20, 6}, {7960, 6}, {40, 8}, {1980, 8}, {20, 10}};
        for (int[] s : steps) {
            idle(s[0]);
            assertEquals(s[1], rec.infos.size());
        }
        assertEquals("a-u b-h c-h d-h b-u dbg a-u c-h b-h d-h ",
                rec.infos.stream().map(i -> i.getUnitId() + " ").reduce("", String::concat));
        DataTransferStation.INSTANCE.getDebugSettings().remove("debug_owl_max_banner_unit_id");
        // With an empty high unit, group c loads the plain unit e-u straight away.
        banner("c", "", "e-u");
        idle(0);
        assertEquals("e-u", rec.infos.get(rec.infos.size() - 1).getUnitId());
    }

    @Test
    public void firstSuccessKeepsOnlyTheWinnerWithAutoRefresh() {
        StandInNetwork.fill = false;
        var p = banner("b", "w-h", "w-u");
        // The first attempt fails; once fill is back on, group b's fallback to w-u within 2 s
        // wins.
        idle(0);
        StandInNetwork.fill = true;
        idle(2000);
        assertEquals("w-u", rec.last.get("onPlacementLoaded").getUnitId());
        assertEquals(View.VISIBLE, p.getBannerView().getChildAt(1).getVisibility());
        rec.last.clear();
        rec.infos.clear();
        idle(30000);
        assertNotNull(rec.last.get("onPlacementLoaded"));
        // After a 30 s refresh, every new load uses only the winning unit.
        assertTrue(rec.infos.stream().allMatch(i -> i.getUnitId().equals("w-u")));
    }

    @Test
    public void revenueFromGooglePaidEventElseAdmobPrice() throws Exception {
        ((JSONObject) field(AppConfig.class, "sSettings")).put("Google AdMob/p-u", 5).put("Google AdMob/m-u", 5);
        StandInNetwork.networkName = "Google AdMob";
        StandInNetwork.revenue = 0.002;
        banner("a", "", "p-u");
        idle(600);
        var paid = rec.last.get("onPlacementRevenuePaid");
        StandInNetwork.revenue = 0;
        banner("a", "", "m-u");
        idle(600);
        var priced = rec.last.get("onPlacementRevenuePaid");
        // A nonzero paid value gives revenue 0.002 and eCPM 2.0 (revenue × 1000); with revenue 0
        // the price 5 is used, so revenue is 0.005.
        assertEquals(List.of(2.0, 0.002, 5.0, 0.005),
                List.of(paid.getEcpm(), paid.getRevenue(), priced.getEcpm(), priced.getRevenue()));
    }
}

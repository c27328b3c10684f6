/*
 * Robolectric tests of when the launcher activity starts ads. Ads start once at app start.
 * Installs younger than 72 hours start once with A/B extras for the new-user banner. Older
 * installs, or a Russian locale, also start in onIP without those extras. Act records each
 * initAd's extra bundle and does not call the parent's initAd.
 */
package com.ixnotia.android.colorio;

import static com.melteno.googlead.common.Rec.*;
import static org.junit.Assert.*;

import android.os.Bundle;

import com.melteno.common.UserPrefs;
import com.melteno.google_ad_manager.DGAdMediationManager;
import com.melteno.googlead.common.model.*;
import com.melteno.tactic.owl.base.OwlGopherTactic;
import com.zenbevio.melteno.UnityAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AdStartTest {
    public static class Act extends UnityPlayerNativeActivity {
        final List<Bundle> extras = new ArrayList<>();

        @Override
        protected void initAd(OwlGopherTactic tactic, DGAdSettings settings) {
            extras.add(settings.getExtraParameter());
        }
    }

    private static Act act(long hoursOld) {
        // Backdates the stored activation time by hoursOld hours (3600_000 ms each), so the
        // activity sees an install of that age.
        UserPrefs.setLongForKey("sta_activate_time", System.currentTimeMillis() - hoursOld * 3600_000);
        return Robolectric.buildActivity(Act.class).setup().get();
    }

    @Test
    public void appStartStartsAdsOnce() throws Exception {
        var a = start();
        assertTrue(UnityAd.hasAd("interstitial") && UnityAd.hasAd("rewarded_video"));
        var t = tactic();
        // A second mediation init must leave the tactic unchanged.
        DGAdMediationManager.INSTANCE.init(a, new OwlGopherTactic(), new DGAdSettingsBuilder().build());
        idle(0);
        assertSame(t, tactic());
    }

    @Test
    public void youngInstallStartsAdsOnceWithAbExtras() {
        // 71 hours old, just under the 72-hour case below; the extras must hold exactly the banner
        // group and unit.
        var a = act(71);
        a.onComplete(true, true);
        a.onIP("", "US", false);
        assertEquals(1, a.extras.size());
        assertEquals(2, a.extras.get(0).size());
        assertEquals("b", a.extras.get(0).getString("ab_new_user_banner_group"));
        assertEquals("banner-unit-high-0001", a.extras.get(0).getString("ab_new_user_banner_unit"));
        logged("FirebaseRemoteConfig", "fetchAndActivate");
    }

    // Started in onIP, then by the count-down, which knows the country: no A/B extras.
    private static void assertStartsInOnIp(Act a) {
        assertEquals(2, a.extras.size());
        assertNull(a.extras.get(0));
        assertTrue(a.extras.get(1).isEmpty());
    }

    @Test
    public void oldOrRuInstallAlsoStartsAdsInOnIp() {
        assertStartsInOnIp(act(72));
        // The old install must not fetch remote config.
        assertEquals(0, logs("FirebaseRemoteConfig", "fetchAndActivate"));
        Locale.setDefault(new Locale("ru", "RU"));
        assertStartsInOnIp(act(0));
    }
}

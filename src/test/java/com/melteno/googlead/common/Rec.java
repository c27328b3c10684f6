/*
 * Shared helpers for the ad tests: a recorder that backs listener proxies, plus static shortcuts.
 * listen registers proxies for the ad-manager and AB-test listeners on a single Rec, so the calls
 * of both land in the same lists in the order they happen. start sets up the main activity. idle
 * advances the main looper clock. logs and logged count or require matching log lines. field and
 * tactic read private statics through reflection. restore puts back the StandInNetwork values that
 * tests change.
 */
package com.melteno.googlead.common;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.applovin.mediation.ads.StandInNetwork;
import com.ixnotia.android.colorio.UnityPlayerNativeActivity;
import com.melteno.google_ad_manager.DGAdMediationManager;
import com.melteno.googlead.common.listener.*;
import com.melteno.googlead.common.model.DGAdInfo;
import com.melteno.googlead.common.utils.DGAdHandler;
import com.melteno.tactic.owl.base.OwlGopherTactic;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.*;
import java.time.Duration;
import java.util.*;

// Records listener calls as "method arg..." (an info as its ad type).
public class Rec implements InvocationHandler {
    /**
     * One entry per listener call: the method name, then each argument, with a DGAdInfo shown as
     * its ad type.
     */
    public final List<String> calls = new ArrayList<>();
    /**
     * Every DGAdInfo or null argument, in call order; tests clear it to look at one phase only.
     */
    public final List<DGAdInfo> infos = new ArrayList<>();
    /**
     * The latest info or null argument, keyed by method name, so one call type can be inspected
     * without scanning calls.
     */
    public final Map<String, DGAdInfo> last = new HashMap<>();

    public <T> T as(Class<T> c) {
        // Any number of proxies of different interfaces can share this handler and its lists.
        return (T) Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[]{c}, this);
    }

    @Override
    public Object invoke(Object p, Method m, Object[] a) {
        String s = m.getName();
        // equals is answered by identity, so listener collections can compare the proxy.
        if (s.equals("equals")) return p == a[0];
        for (Object o : a) {
            // Null arguments count as infos too; for example onUserRewarded(i, null) adds two
            // entries and leaves null in last.
            if (o instanceof DGAdInfo || o == null) {
                infos.add((DGAdInfo) o);
                last.put(m.getName(), (DGAdInfo) o);
            }
            s += " " + (o instanceof DGAdInfo ? ((DGAdInfo) o).getAdType() : o);
        }
        calls.add(s);
        // Every call returns null, so only interfaces whose methods return void or an object type
        // can be recorded.
        return null;
    }

    public static Rec listen() {
        Rec r = new Rec();
        DGAdMediationManager.INSTANCE.addAdManagerListener(r.as(DGAdManagerListener.class));
        DGAdHandler.INSTANCE.addABTestListener(r.as(DGAdABTestListener.class));
        return r;
    }

    public static UnityPlayerNativeActivity start() {
        return Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
    }

    public static void idle(long ms) {
        // Advances the main looper clock by ms and runs every task that falls due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static long logs(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count();
    }

    public static void logged(String tag, String... texts) {
        for (String t : texts) assertTrue(t, logs(tag, t) > 0);
    }

    public static Object field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    public static OwlGopherTactic tactic() throws Exception {
        // The mediation manager keeps its tactic in a private static field named "tactic".
        return (OwlGopherTactic) field(DGAdMediationManager.class, "tactic");
    }

    public static void restore() {
        // Defaults that later tests rely on: ads fill, the network is "AppLovin" and each paid
        // event is worth 0.001.
        StandInNetwork.fill = true;
        StandInNetwork.networkName = "AppLovin";
        StandInNetwork.revenue = 0.001;
    }
}

/*
 * Keeps an A/B test assignment. It reads a group code and a build code out of marker strings,
 * stores them in UserPrefs under sLock, and exposes the stored pair together with remote-config
 * values. setABCode records only the first assignment, while updateCode replaces it whenever the
 * values differ. ackGroup reads the remote group for this app, tells the registered ABTestCallback
 * listeners about it and persists a flag that hasAckGroup reads back.
 */
package com.zenbevio.melteno;

import android.text.TextUtils;
import android.util.Log;

import com.melteno.common.AppContext;
import com.melteno.common.Event;
import com.melteno.common.UserPrefs;
import com.melteno.common.util.UiUtil;

public class ABTest {

    /**
     * Listeners registered through addListener; ackGroup notifies them with the ACK_GROUP name and
     * the remote group string.
     */
    private static final Event<ABTestCallback> event = new Event<>();

    public static final String kRemoteABCode = "ab_code";
    public static final String ACK_GROUP = "ack_group";

    private static final String prefsABCode = "ABTest_ab_code";
    private static final String prefsABVersionCode = "ABTest_ab_build";
    /**
     * Serializes every read and write of the stored code and build keys, so setABCode's check and
     * its two writes happen as one step.
     */
    public static final Object sLock = new Object();

    private static final String abtest_a = "abtest_a";

    private static final String abtest_b = "abtest_b";

    /**
     * Returns the first marker found, scanning entries in order: 1 for abtest_a, 2 for abtest_b, 0
     * if neither appears. Empty entries are skipped and case is ignored, and within one entry
     * abtest_a wins, so {"x", "ABTest_B"} gives 2.
     */
    public static int parseABCode(String[] property) {

        for (String pro : property) {
            if (TextUtils.isEmpty(pro)) continue;
            pro = pro.toLowerCase();
            if (pro.contains(abtest_a)) {
                return 1;
            }
            if (pro.contains(abtest_b)) {
                return 2;
            }
        }

        return 0;
    }

    public static int parseBuildCode(String[] property) {

        int code = 0;
        for (String pro : property) {
            if (TextUtils.isEmpty(pro)) continue;
            int index = -1;
            pro = pro.toLowerCase();
            // If neither marker is present, the second assignment leaves index at -1 and the entry
            // is skipped. Otherwise adding 8, the length of either marker, moves index to the
            // first character after it.
            if ((index = pro.indexOf(abtest_a)) >= 0 || (index = pro.indexOf(abtest_b)) >= 0){
                index = index + 8;
            }
            // Only the first entry holding a marker is read, and the digits right after the marker
            // are accumulated, e.g. "abtest_b12x" gives 12. A marker with no digits after it
            // yields 0 without looking at later entries.
            if (index >= 0) {
                for (int i=index; i < pro.length(); i++) {
                    char c = pro.charAt(i);
                    if (!Character.isDigit(c)){
                        return code;
                    }
                    code = code * 10 + Character.digit(c, 10);
                }
                return code;
            }
        }

        return 0;
    }

    public static boolean isUndefined() {
        synchronized (sLock) {
            return !UserPrefs.contains(prefsABCode);
        }
    }

    public static int getCode() {
        synchronized (sLock) {
            return UserPrefs.getIntegerForKey(prefsABCode, 0);
        }
    }

    public static int getVersionCode() {
        synchronized (sLock) {
            return UserPrefs.getIntegerForKey(prefsABVersionCode, 0);
        }
    }

    /**
     * Read straight from remote config under kRemoteABCode and narrowed from long to int; the
     * stored code is not consulted.
     */
    public static int getRemoteCode() {
        return (int)RemoteConfig.getLong(kRemoteABCode);
    }

    /**
     * Always leaves the given pair stored, writing each key only when it is missing or holds a
     * different value.
     */
    public static void updateCode(final int code, final int versionCode) {
        synchronized (sLock) {
            if (!UserPrefs.contains(prefsABCode) || UserPrefs.getIntegerForKey(prefsABCode, 0) != code) {
                UserPrefs.setIntegerForKey(prefsABCode, code);
            }
            if (!UserPrefs.contains(prefsABVersionCode) || UserPrefs.getIntegerForKey(prefsABVersionCode, 0) != versionCode) {
                UserPrefs.setIntegerForKey(prefsABVersionCode, versionCode);
            }

            if (AppContext.getInstance().isDebug()) {
                UiUtil.toast("更新 ab_code=" + code + ";ab_build=" + versionCode);
            }
        }
    }

    /**
     * Stores both values only when no code exists yet, so later calls never replace the first
     * assignment.
     */
    public static void setABCode(final int code, final int versionCode) {
        synchronized (sLock) {
            if (!UserPrefs.contains(prefsABCode)) {
                UserPrefs.setIntegerForKey(prefsABCode, code);
                UserPrefs.setIntegerForKey(prefsABVersionCode, versionCode);

                if (AppContext.getInstance().isDebug()) {
                    UiUtil.toast("初始化 ab_code=" + code + ";ab_build=" + versionCode);
                }
            }
        }
    }

    public static void onAppOpen() {
    }

    public static String getGroup() {
        String group = RemoteConfig.getString(RemoteConfig.getAppId() + "_group");
        if (AppContext.getInstance().isEnableLog()) {
            Log.w("FirebaseABTest","group: " + group);
        }
        return group;
    }

    public static void ackGroup(){
        // The flag is set on every call, after listeners have been notified.
        AppContext.run(()-> {
            String group = getGroup();
            event.notifyListeners((listener)-> {
                listener.onAckGroupEvent(ACK_GROUP, group);
            });

            UserPrefs.setBoolForKey(ACK_GROUP, true);

            if (AppContext.getInstance().isEnableLog()) {
                Log.w("FirebaseABTest","ackGroup : " + group);
            }
        });
    }

    public static boolean hasAckGroup(){
        return UserPrefs.getBoolForKey(ACK_GROUP, false);
    }


    public static void addListener(ABTestCallback listener) {
        event.addListener(listener);
    }

    public static void removeListener(ABTestCallback listener) {
        event.removeListener(listener);
    }

}

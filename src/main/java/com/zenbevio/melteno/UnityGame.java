/*
 * Fans out game-side notifications to every registered Listener: named events, user level, victory
 * count and account id. The victory count and account id are kept in UserPrefs, and listeners hear
 * about them only when the value changes. Each dispatch runs inside AppContext.run over a snapshot
 * of the listener list.
 */
package com.zenbevio.melteno;

import android.text.TextUtils;

import com.melteno.common.AppContext;
import com.melteno.common.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class UnityGame {

    public interface Listener {
        void onGameEvent(String eventName, String parameters);
        void onUserLevelDidChange(int level);
        void onGameLevelDidChange(int level);

        void onGameAccountDidChange(String accountId);
    }

    /**
     * Each listener is kept once, with duplicates detected by equals in addListener.
     */
    private static final List<Listener> sListeners = new ArrayList<>();

    @Deprecated
    public static void setListener(Listener listener) {
        addListener(listener);
    }

    public static void addListener(Listener listener) {
        synchronized (sListeners) {
            if (!sListeners.contains(listener)) {
                sListeners.add(listener);
            }
        }
    }

    public static void removeListener(Listener listener) {
        synchronized (sListeners) {
            sListeners.remove(listener);
        }
    }

    /**
     * Returns a copy, so callbacks may add or remove listeners during dispatch. It returns null
     * rather than an empty array when none are registered, which every caller checks.
     */
    public static Listener[] collectListeners() {
        synchronized (sListeners) {
            if (!sListeners.isEmpty()) {
                return sListeners.toArray(new Listener[0]);
            } else {
                return null;
            }
        }
    }

    public static void onGameEvent(final String eventName) {
        AppContext.run(()-> {
            Listener[] listeners = collectListeners();
            if (listeners != null) {
                for (Listener listener: listeners) {
                    // The one-argument form sends null parameters.
                    listener.onGameEvent(eventName, null);
                }
            }
        });
    }

    public static void onGameEvent(final String eventName, final String parameters) {
        AppContext.run(()-> {
            Listener[] listeners = collectListeners();
            if (listeners != null) {
                for (Listener listener: listeners) {
                    listener.onGameEvent(eventName, parameters);
                }
            }
        });
    }

    public static void onUserLevel(final int level) {
        AppContext.run(()-> {
            Listener[] listeners = collectListeners();
            if (listeners != null) {
                for (Listener listener: listeners) {
                    listener.onUserLevelDidChange(level);
                }
            }
        });
    }

    public static int getVictoryCount() {
        return UserPrefs.getIntegerForKey("victory_count", 0);
    }

    /**
     * The three level callbacks only forward victoryCount.
     */
    public static void onPlayLevel(int levelId, int victoryCount, String timesLabel) {
        _updateVictoryCount(victoryCount);
    }

    public static void onExitLevel(int levelId, int victoryCount, String timesLabel) {
        _updateVictoryCount(victoryCount);
    }

    public static void onLevelEnd(int levelId, boolean victory, int victoryCount, String timesLabel) {
        _updateVictoryCount(victoryCount);
    }

    /**
     * Writes the new count before dispatching it through onGameLevelDidChange. A missing value
     * reads as 0, so a count of 0 on first use triggers nothing.
     */
    private static void _updateVictoryCount(final int count) {
        if (getVictoryCount() != count) {
            UserPrefs.setIntegerForKey("victory_count", count);
            AppContext.run(()-> {
                Listener[] listeners = collectListeners();
                if (listeners != null) {
                    for (Listener listener: listeners) {
                        listener.onGameLevelDidChange(count);
                    }
                }
            });
        }
    }

    public static boolean isAppDidStop() {
        return AppContext.getInstance().isAppDidPause();
    }

    @Deprecated
    public static boolean isAppPausedByUser() {
        return false;
    }

    public static void setAccountId(final String accountId) {
        String _accountId = UserPrefs.getStringForKey("account_id" , "");

        // A stored empty id counts as unset, so an empty accountId is written and announced again
        // on every call. An equal non-empty id is ignored.
        if (TextUtils.isEmpty(_accountId) || !_accountId.equals(accountId)) {
            UserPrefs.setStringForKey("account_id" , accountId);
            AppContext.run(()-> {
                Listener[] listeners = collectListeners();
                if (listeners != null) {
                    for (Listener listener: listeners) {
                        listener.onGameAccountDidChange(accountId);
                    }
                }
            });
        }
    }

    public static String getAccountId() {
        return UserPrefs.getStringForKey("account_id" , "");
    }
}

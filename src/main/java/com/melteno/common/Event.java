/*
 * A list of listeners; notifyListeners calls each one over a copy, so a listener may add or remove
 * listeners while it is called.
 */
package com.melteno.common;

import java.util.ArrayList;
import java.util.List;

public class Event<T> {
    public interface Action<T> {
        void call(T listener);
    }

    private final List<T> mListeners = new ArrayList<>();

    public synchronized void addListener(T listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void removeListener(T listener) {
        mListeners.remove(listener);
    }

    public void notifyListeners(Action<T> action) {
        List<T> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(mListeners);
        }
        for (T listener : listeners) {
            action.call(listener);
        }
    }
}

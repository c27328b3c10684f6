/*
 * Holds the Facebook implementation, which the game calls through getImpl(). setImpl initialises
 * it with UnityFB's own listener, which hands every result to each listener added.
 */
package com.cocos2d.melteno.template;

import com.melteno.common.Event;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnityFB {
    private static final UnityFB sInstance = new UnityFB();

    /**
     * Holds the listeners added with addListener; each result from the impl is passed to all of
     * them.
     */
    private final Event<FacebookListener> event = new Event<>();
    /**
     * Null until setImpl runs; GameActivity checks for null before forwarding activity results.
     */
    private IFacebook impl;

    /**
     * The one listener given to the impl. Each method passes its arguments unchanged to every
     * added listener, so listeners added after setImpl still get later results.
     */
    private final FacebookListener listener = new FacebookListener() {
        @Override
        public void onLoginDidSuccess(String socialToken) {
            event.notifyListeners(l -> l.onLoginDidSuccess(socialToken));
        }

        @Override
        public void onLoginDidCancel() {
            event.notifyListeners(FacebookListener::onLoginDidCancel);
        }

        @Override
        public void onLoginError(FacebookException error) {
            event.notifyListeners(l -> l.onLoginError(error));
        }

        @Override
        public void onGraphRequestResult(String id, JSONObject object, FacebookException error) {
            event.notifyListeners(l -> l.onGraphRequestResult(id, object, error));
        }

        @Override
        public void onFetchFriendsResult(JSONArray friends, FacebookException error) {
            event.notifyListeners(l -> l.onFetchFriendsResult(friends, error));
        }
    };

    public static UnityFB getInstance() {
        return sInstance;
    }

    /**
     * The impl is stored before init, so getImpl already returns it while init runs. Calling
     * setImpl again replaces the impl and initialises the new one with the same listener.
     */
    public void setImpl(IFacebook impl) {
        this.impl = impl;
        impl.init(listener);
    }

    public IFacebook getImpl() {
        return impl;
    }

    public void addListener(FacebookListener l) {
        event.addListener(l);
    }
}

/* The app's push service (declared in the manifest): new tokens and messages go to every listener. */
package com.cocos2d.melteno.template;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melteno.common.Event;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public interface Listener {
        void onNewToken(Context context, String newToken);

        void onMessageReceived(Context context, RemoteMessage message);
    }

    /**
     * This is static, so listeners added before the system creates the service still receive its
     * callbacks. The service instance itself is the Context that each listener gets.
     */
    private static final Event<Listener> sEvent = new Event<>();

    public static void addListener(Listener listener) {
        sEvent.addListener(listener);
    }

    /**
     * Firebase calls this on its own. The token is passed as is to each listener, with this
     * service as the context.
     */
    @Override
    public void onNewToken(String token) {
        sEvent.notifyListeners(l -> l.onNewToken(this, token));
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        sEvent.notifyListeners(l -> l.onMessageReceived(this, message));
    }
}

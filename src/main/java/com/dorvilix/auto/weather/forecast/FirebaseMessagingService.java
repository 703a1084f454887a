/*
 * Receives push messages and passes only their data map, serialized as JSON text, to
 * ParseNotificationReceiver; any notification payload is ignored.
 */
package com.dorvilix.auto.weather.forecast;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    private static final String TAG = "TEST";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        new ParseNotificationReceiver(this).onReceive(this, new JSONObject(remoteMessage.getData()).toString());
    }
}

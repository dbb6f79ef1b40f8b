/*
 * Stand-in for Firebase Instance ID's FirebaseInstanceIdService (the real SDK needs Google's
 * servers, not available here): a service whose onTokenRefresh a subclass overrides. As in the
 * SDK, the app's manifest declares the subclass for the action "com.google.firebase.INSTANCE_ID_EVENT",
 * and starting it with that action calls onTokenRefresh; nothing binds to it.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    static final String ACTION_TOKEN_REFRESH = "com.google.firebase.INSTANCE_ID_EVENT";

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_TOKEN_REFRESH.equals(intent.getAction())) {
            onTokenRefresh();
        }
        stopSelfResult(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

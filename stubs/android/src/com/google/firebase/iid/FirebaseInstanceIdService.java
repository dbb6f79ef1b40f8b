/*
 * Stand-in for Firebase Instance ID's FirebaseInstanceIdService (the real SDK needs Google's
 * servers, not available here): a service whose onTokenRefresh a subclass overrides. No token
 * refresh ever comes here, and nothing binds to it.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

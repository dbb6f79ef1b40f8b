/*
 * Stand-in for mukesh's AppPermissions (not served here): checks runtime permissions through
 * ContextCompat and asks for them through ActivityCompat; the answer comes back to the
 * activity's onRequestPermissionsResult.
 */
package com.mukesh.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class AppPermissions {

    private final Activity activity;

    public AppPermissions(Activity activity) {
        this.activity = activity;
    }

    /** True when every permission in the list is granted. */
    public boolean hasPermission(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermission(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}

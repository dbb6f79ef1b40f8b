package mx.selrilio.njambre.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds device locations from Android's LocationManager to the listener it is given: the newest
 * last known fix at start, then every update until stop. GPS is used with the fine location
 * permission and the network provider with either one; with neither permission it does nothing
 * (the screen asks for them elsewhere).
 */
public class LocationHelper {

    /**
     * Updates at most every 10 seconds or every 10 metres.
     */
    private static final long MIN_TIME_MS = 10000;
    private static final float MIN_DISTANCE_M = 10;

    private final Context context;
    private final LocationListener listener;
    private final LocationManager locationManager;
    private boolean started;

    private final android.location.LocationListener updates = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            listener.onLocationChanged(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationHelper(Context context, LocationListener listener) {
        this.context = context;
        this.listener = listener;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void start() {
        if (started || locationManager == null) {
            return;
        }
        List<String> providers = allowedProviders();
        Location last = null;
        for (String provider : providers) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        if (last != null) {
            listener.onLocationChanged(last);
        }
        for (String provider : providers) {
            locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, updates,
                    Looper.getMainLooper());
            started = true;
        }
    }

    public void stop() {
        if (started) {
            locationManager.removeUpdates(updates);
            started = false;
        }
    }

    /**
     * The providers this device has that the granted permissions allow.
     */
    private List<String> allowedProviders() {
        boolean fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        List<String> all = locationManager.getAllProviders();
        List<String> providers = new ArrayList<>();
        if (fine && all.contains(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if ((fine || coarse) && all.contains(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        return providers;
    }
}

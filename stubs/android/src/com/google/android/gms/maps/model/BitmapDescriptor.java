/*
 * Stand-in for the Google Maps SDK (play-services-maps needs Google's renderer and servers,
 * not available here): a marker icon, kept as the drawable resource id or the hue of the default marker (nothing is
 * drawn here).
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int resourceId;
    private final float hue;

    BitmapDescriptor(int resourceId, float hue) {
        this.resourceId = resourceId;
        this.hue = hue;
    }

    /** The drawable of fromResource(), or 0 for a default marker. */
    public int getResourceId() {
        return resourceId;
    }

    /** The hue of defaultMarker(), or NaN for a resource icon. */
    public float getHue() {
        return hue;
    }
}

/*
 * Stand-in for the Google Maps SDK (play-services-maps needs Google's renderer and servers,
 * not available here): the callback of SupportMapFragment.getMapAsync.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}

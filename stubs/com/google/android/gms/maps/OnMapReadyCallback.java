/*
 * Stand-in for the map library's OnMapReadyCallback (the Google Maps SDK is not served by any
 * registry).
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}

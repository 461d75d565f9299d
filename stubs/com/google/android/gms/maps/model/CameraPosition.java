/*
 * Stand-in for the map library's CameraPosition (the Google Maps SDK is not served by any
 * registry): where the camera looks and how far it is zoomed. The fields carry the names the code
 * reads: b is the target, c the zoom.
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng b;
    public final float c;

    public CameraPosition(LatLng target, float zoom) {
        this.b = target;
        this.c = zoom;
    }
}

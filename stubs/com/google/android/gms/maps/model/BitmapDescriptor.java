/*
 * Stand-in for the map library's BitmapDescriptor (the Google Maps SDK is not served by any
 * registry): names the drawable a marker is drawn with.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}

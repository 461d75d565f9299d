/*
 * Stand-in for the map library's BitmapDescriptor (the Google Maps SDK is not served by any
 * registry): the drawable or the bitmap a marker is drawn with.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
        this.bitmap = null;
    }

    BitmapDescriptor(Bitmap bitmap) {
        this.resourceId = 0;
        this.bitmap = bitmap;
    }

    public int getResourceId() {
        return resourceId;
    }

    /** The bitmap given to fromBitmap; null for a drawable resource. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}

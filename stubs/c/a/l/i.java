/*
 * Stand-in for the marker-clustering layer's map factory (not served by any registry): wraps a
 * GoogleMap in a clustering map.
 */
package c.a.l;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;

public final class i {
    private i() {
    }

    public static c.a.e a(GoogleMap map, Context context) {
        return new c.a.e(map, context);
    }
}

/*
 * Stand-in for the marker-clustering layer's cluster options (not served by any registry): the
 * icon a cluster is drawn with.
 */
package c.a;

import com.google.android.gms.maps.model.BitmapDescriptor;

public class a_2 {
    BitmapDescriptor icon;

    /** Sets the icon. */
    public void a(BitmapDescriptor icon) {
        this.icon = icon;
    }
}

/*
 * Stand-in for the marker-clustering layer's marker options (not served by any registry): the icon,
 * title and position a marker is placed with.
 */
package mapsdk.markers;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

public class MarkerSpec {
    private BitmapDescriptor icon;
    private String title;
    private LatLng position;

    public MarkerSpec icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerSpec title(String title) {
        this.title = title;
        return this;
    }

    public MarkerSpec position(LatLng position) {
        this.position = position;
        return this;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }
}

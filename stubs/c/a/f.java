/*
 * Stand-in for the marker-clustering layer's marker (not served by any registry): a marker placed
 * on the map, or a cluster of markers drawn as one.
 */
package c.a;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class f {
    private final e layer;
    private final LatLng position;
    private final List<f> members;
    private BitmapDescriptor icon;
    int group;

    f(e layer, LatLng position, BitmapDescriptor icon) {
        this.layer = layer;
        this.position = position;
        this.icon = icon;
        this.members = null;
    }

    /** A cluster, placed at the mean position of its members. */
    f(e layer, List<f> members) {
        double latitude = 0, longitude = 0;
        for (f member : members) {
            latitude += member.position.latitude / members.size();
            longitude += member.position.longitude / members.size();
        }
        this.layer = layer;
        this.position = new LatLng(latitude, longitude);
        this.members = members;
    }

    /** The position. */
    public LatLng a() {
        return position;
    }

    /** True for a cluster. */
    public boolean b() {
        return members != null;
    }

    /** The markers of a cluster. */
    public List<f> c() {
        return members;
    }

    /** Sets the icon. */
    public void a(BitmapDescriptor icon) {
        this.icon = icon;
        layer.map.redraw();
    }

    /** Markers cluster only with markers of the same group; 0 is the default group. */
    public void setClusterGroup(int group) {
        this.group = group;
        layer.map.redraw();
    }

    public void remove() {
        layer.markers.remove(this);
        layer.map.redraw();
    }

    /** The icon drawn: a cluster's comes from the clustering settings' icon generator. */
    public BitmapDescriptor getIcon() {
        return members == null ? icon : layer.clustering.getIconGenerator().a(members).icon;
    }
}

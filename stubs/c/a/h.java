/*
 * Stand-in for the marker-clustering layer's polyline (not served by any registry): a line placed
 * on the map from its options.
 */
package c.a;

public class h {
    private final e layer;
    final i options;

    h(e layer, i options) {
        this.layer = layer;
        this.options = options;
    }

    public void remove() {
        layer.polylines.remove(this);
        layer.map.redraw();
    }
}

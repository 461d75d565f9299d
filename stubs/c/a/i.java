/*
 * Stand-in for the marker-clustering layer's polyline options (not served by any registry): the
 * points, colour and width a line is drawn with.
 */
package c.a;

import android.graphics.Color;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class i {
    final List<LatLng> points = new ArrayList<>();
    int color = Color.BLACK;
    float width = 10;

    /** Sets the colour. */
    public void a(int color) {
        this.color = color;
    }

    /** Adds a point. */
    public void a(LatLng point) {
        points.add(point);
    }

    /** Sets the width in pixels. */
    public void a(float width) {
        this.width = width;
    }
}

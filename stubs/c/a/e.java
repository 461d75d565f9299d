/*
 * Stand-in for the marker-clustering layer's map (not served by any registry): wraps a GoogleMap
 * and keeps the markers and polylines placed through it. With clustering on, the markers of one
 * cluster group that fall in the same square of the cluster size (in pixels at the camera's zoom,
 * squares laid from longitude -180, latitude 90, as the map's flat projection) are drawn as one
 * cluster marker listing its members; markers given another cluster group are grouped apart.
 */
package c.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mapkit.clustering.ClusterSettings;
import mapsdk.markers.MarkerSpec;

public class e {
    /** Told of a tap on a marker or a cluster. */
    public interface c_2 {
        boolean a(f marker);
    }

    final GoogleMap map;
    private final Context context;
    final List<f> markers = new ArrayList<>();
    final List<h> polylines = new ArrayList<>();
    ClusterSettings clustering;
    private c_2 listener;

    public e(GoogleMap map, Context context) {
        this.map = map;
        this.context = context;
        map.layers.add(this);
    }

    public f addMarker(MarkerSpec spec) {
        f marker = new f(this, spec.getPosition(), spec.getIcon());
        markers.add(marker);
        map.redraw();
        return marker;
    }

    /** Adds a polyline. */
    public h a(i options) {
        h polyline = new h(this, options);
        polylines.add(polyline);
        map.redraw();
        return polyline;
    }

    public void moveCamera(CameraUpdate update) {
        map.moveCamera(update);
    }

    /** The camera position. */
    public CameraPosition d() {
        return map.getCameraPosition();
    }

    public void setClustering(ClusterSettings settings) {
        clustering = settings;
        map.redraw();
    }

    public void setOnMarkerClickListener(c_2 listener) {
        this.listener = listener;
    }

    /** Removes every marker and polyline. */
    public void clear() {
        markers.clear();
        polylines.clear();
        map.redraw();
    }

    /** The markers as they are drawn now: single markers and clusters. */
    public List<f> shown() {
        if (clustering == null || !clustering.isEnabled()) {
            return new ArrayList<>(markers);
        }
        Map<String, List<f>> cells = new LinkedHashMap<>();
        double size = clustering.getClusterSize() / (256 / 360.0 * Math.pow(2, d().c));
        for (f marker : markers) {
            String cell = marker.group + "/" + (long) Math.floor((marker.a().longitude + 180) / size)
                    + "/" + (long) Math.floor((90 - marker.a().latitude) / size);
            if (!cells.containsKey(cell)) {
                cells.put(cell, new ArrayList<f>());
            }
            cells.get(cell).add(marker);
        }
        List<f> shown = new ArrayList<>();
        for (List<f> members : cells.values()) {
            shown.add(members.size() == 1 ? members.get(0) : new f(this, members));
        }
        return shown;
    }

    /** Polylines in their colour and width, then each marker's icon centred on its position. */
    public void draw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (h polyline : polylines) {
            paint.setColor(polyline.options.color);
            paint.setStrokeWidth(polyline.options.width);
            for (int n = 1; n < polyline.options.points.size(); n++) {
                PointF from = map.toScreen(polyline.options.points.get(n - 1));
                PointF to = map.toScreen(polyline.options.points.get(n));
                canvas.drawLine(from.x, from.y, to.x, to.y, paint);
            }
        }
        for (f marker : shown()) {
            BitmapDescriptor icon = marker.getIcon();
            Bitmap bitmap = icon.getBitmap() != null ? icon.getBitmap()
                    : BitmapFactory.decodeResource(context.getResources(), icon.getResourceId());
            PointF p = map.toScreen(marker.a());
            canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2f, p.y - bitmap.getHeight() / 2f, null);
        }
    }

    /** Hands a tap within 20 dp of a drawn marker to the click listener; true when one was hit. */
    public boolean click(float x, float y) {
        float reach = 20 * context.getResources().getDisplayMetrics().density;
        List<f> shown = shown();
        for (int n = shown.size() - 1; n >= 0; n--) {
            PointF p = map.toScreen(shown.get(n).a());
            if (Math.abs(p.x - x) <= reach && Math.abs(p.y - y) <= reach) {
                return listener != null && listener.a(shown.get(n));
            }
        }
        return false;
    }
}

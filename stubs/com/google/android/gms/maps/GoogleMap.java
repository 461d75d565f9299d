/*
 * Stand-in for the map library's GoogleMap (the Google Maps SDK is not served by any registry): a
 * plain renderer. It keeps the camera and the clustering layers (c.a.e) made on it, which keep the
 * markers and polylines; it draws them on a plain ground and hands a tap to the layer that drew the
 * marker under it. The projection is flat: 256 px for 360 degrees at zoom 0, doubling per level.
 */
package com.google.android.gms.maps;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    /** Every layer made on this map; each draws its own markers, so an old layer's stay shown. */
    public final List<c.a.e> layers = new ArrayList<>();
    View view;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);

    GoogleMap() {
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Bounds are fitted into the view less the padding on each side, at most at zoom 21. */
    public void moveCamera(CameraUpdate update) {
        if (update.bounds == null) {
            camera = new CameraPosition(update.target, update.zoom);
        } else {
            LatLngBounds b = update.bounds;
            double across = Math.max(1, view.getWidth() - 2 * update.padding) / (b.northeast.longitude - b.southwest.longitude);
            double down = Math.max(1, view.getHeight() - 2 * update.padding) / (b.northeast.latitude - b.southwest.latitude);
            double zoom = Math.log(Math.min(across, down) * 360 / 256) / Math.log(2);
            camera = new CameraPosition(new LatLng((b.southwest.latitude + b.northeast.latitude) / 2,
                    (b.southwest.longitude + b.northeast.longitude) / 2), (float) Math.min(21, zoom));
        }
        redraw();
    }

    /** Where a point falls on the view, in pixels. */
    public PointF toScreen(LatLng point) {
        double scale = 256 / 360.0 * Math.pow(2, camera.c);
        return new PointF((float) (view.getWidth() / 2 + (point.longitude - camera.b.longitude) * scale),
                (float) (view.getHeight() / 2 - (point.latitude - camera.b.latitude) * scale));
    }

    public void redraw() {
        view.invalidate();
    }

    void draw(Canvas canvas) {
        canvas.drawColor(Color.rgb(229, 234, 220));
        for (c.a.e layer : layers) {
            layer.draw(canvas);
        }
    }

    void click(float x, float y) {
        for (int n = layers.size() - 1; n >= 0; n--) {
            if (layers.get(n).click(x, y)) {
                return;
            }
        }
    }
}

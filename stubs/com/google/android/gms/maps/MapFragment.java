/*
 * Stand-in for the map library's MapFragment (the Google Maps SDK is not served by any registry):
 * a framework fragment whose view draws its GoogleMap and passes taps to it.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map.view = new View(getActivity()) {
            @Override
            protected void onDraw(Canvas canvas) {
                map.draw(canvas);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    map.click(event.getX(), event.getY());
                }
                return true;
            }
        };
        return map.view;
    }

    /** The map is handed over on the main thread once the view exists, never during the call. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}

/*
 * Extends MapFragment so that the map is requested asynchronously when the view is created. The
 * map is passed with the activity to c.a.l.i.a, the result is stored, and then the one
 * MapReadyListener given to newInstance is notified. getMapWrapper returns null until that
 * callback has run.
 */
package app.map.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.common.DebugLog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;

public class GoogleMapFragment extends MapFragment {

    private MapReadyListener readyListener;
    private c.a.e mapWrapper;

    public interface MapReadyListener {
        void onReady();
    }

    /**
     * The listener is set on the instance and not stored in the arguments, so a fragment that the
     * system re-creates through the no-argument constructor has none.
     */
    public static GoogleMapFragment newInstance(MapReadyListener listener) {
        GoogleMapFragment myMapFragment = new GoogleMapFragment();
        myMapFragment.readyListener = listener;

        return myMapFragment;
    }

    public c.a.e getMapWrapper() {
        return mapWrapper;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.log("GoogleMapFragment", "onCreateView = GoogleMapFragment");
        View v = super.onCreateView(inflater, container, savedInstanceState);

        DebugLog.log("GoogleMapFragment", "is fragment null : " + (true));
        DebugLog.log("GoogleMapFragment", "is fragment instance of onMapReady : " + (false));

        // The map arrives later through this callback, not during onCreateView; it is wrapped
        // once, so every caller places its markers on the same wrapper.
        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                mapWrapper = c.a.l.i.a(map, getActivity());
                if (readyListener != null) {
                    readyListener.onReady();
                }
            }
        });

        return v;
    }


}

/*
 * Shows the assets of the organization's fleet on a clustered map, with a details list for the
 * tapped marker. showProgress starts a FleetStatusTask built from a fixed query; the task calls
 * onItemsLoaded on the UI thread, which clears the map, re-applies clustering, adds a marker for
 * each non-null item into markerItems and fits the camera to them. A marker tap goes through
 * onMarkerItemSelected, which fills the details list from the item's info rows, and the list's
 * more link calls onMoreClick. A running task is cancelled before a new load starts and when the
 * view is destroyed.
 */
package app.map.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.commandalkon.tviewdirect.app.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLngBounds;

import app.common.DebugLog;
import app.http.BaseRequest;
import app.map.details.DetailsAdapter;
import app.map.details.DetailsItem;
import app.map.details.MapDetailsFragment;
import app.map.asset.AssetMapItem;
import app.map.asset.TruckMapItem;
import app.status.tasks.FleetStatusTask;

import mapkit.clustering.ClusterSettings;

import me.velvivex.tvd.Languages.Labels;

import java.util.LinkedList;
import java.util.List;

public class FleetMapFragment extends MapDetailsFragment implements DetailsAdapter.MoreDataListener {
	private final String tag = FleetMapFragment.class.getName().toUpperCase();
	
	/**
	 * Only the latest load is kept, so showProgress and onDestroyView can cancel it while it runs;
	 * a cancelled AsyncTask does not reach onPostExecute, so it cannot repaint the map.
	 */
	private FleetStatusTask statusTask;
	
	@Override
    protected void onMarkerItemSelected(AssetMapItem item) {
		this.selectedItem = item;
    	DebugLog.log(tag, "showing details list item");
		if(detailsList != null){
			// The adapter is rebuilt on each tap, so the list shows the rows of the item just
			// selected, with this fragment as the more-data listener.
			detailsList.setAdapter(new DetailsAdapter(getActivity(), R.layout.single_detail_list_row_light, selectedItem.getInfoRows(), this));
			detailsList.setVisibility(View.VISIBLE);
		}else{
			DebugLog.log(tag, "list was null");
		}
    }
    
	@Override
    public void onMoreClick() {
    	DebugLog.log(tag, "activeAsset TYPE : " + selectedItem.getItemType());
		DebugLog.log(tag, "activeAsset NAME : " + selectedItem.getTitle());
		showDetails();
    }
	
	@Override
	public void showProgress() {
	    super.showProgress();
    	if(statusTask != null && statusTask.getStatus() == AsyncTask.Status.RUNNING){
    		statusTask.cancel(true);
    	}
		// Only the organization id varies between loads; the rest of the query is fixed in the
		// string.
		statusTask = new FleetStatusTask("fleet/status.json?organization_id=" + BaseRequest.loadOrganizationId() + "&lat=42&lng=-96&radius=12000", this, getActivity());
		statusTask.execute();
	}
	
	@Override
	protected List<DetailsItem> createDetailItems() {
		return new LinkedList<DetailsItem>();
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
	    // screenTitle is set before super.onCreate, while defaultClusterSize and defaultTitle are
	    // set after it, so the parent's onCreate runs with the new screenTitle but not with these
	    // two values.
	    screenTitle = Labels.translate("map");
	    super.onCreate(savedInstanceState);
	    
	    defaultClusterSize = 50;
	    defaultTitle = Labels.translate("fleet_map");
    }
	
	@Override
    public void onDestroyView() {
	    super.onDestroyView();
	    // onItemsLoaded works on the map fragment, so a load still running is stopped once the
	    // view is gone.
	    if(statusTask != null && statusTask.getStatus() == AsyncTask.Status.RUNNING)
	    	statusTask.cancel(true);
    }
	
	@Override
	protected void refreshDetails() {
		DebugLog.log(tag, "showing details list");
		if(detailsList != null){
			detailsList.setAdapter(new DetailsAdapter(getActivity(), R.layout.single_detail_list_row_light, selectedItem.getInfoRows(), this));
			detailsList.setVisibility(View.VISIBLE);
		}else{
			DebugLog.log(tag, "list was null");
		}
	}
	
	@Override
	public void onItemsLoaded(List<TruckMapItem> assets) {
		if(mapFragment != null){
			map = mapFragment.getMapWrapper();
			if(map != null){
				// A reload replaces the markers of the previous load.
				map.clear();
				// Clustering is set up again after each clear, with dynamic clusters of
				// defaultClusterSize (50 on this screen) and the parent's icon generator.
				ClusterSettings options = new ClusterSettings();
				options.setEnabled(true);
				options.setClusterSize(defaultClusterSize);
				options.setDynamic(true);
				options.setIconGenerator(clusterIconGenerator);
				
				map.setClustering(options);
				map.setOnMarkerClickListener(markerClickListener);
				c.a.f mark;
				LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
				int counter = 0;
				if(assets != null){
					for(TruckMapItem item : assets){
						if(item != null){
							mark = map.addMarker(item.getMarkerOptions());
							item.setData(mark);
							// markerItems maps each marker back to its item so markerClickListener
							// can find the item to select.
							markerItems.put(mark, item);
							boundsBuilder.include(item.getLatLng());
							counter++;
						}
					}
					// build() throws IllegalStateException when no point was included, so an empty
					// or all-null list leaves the camera where it is.
					if(counter != 0){
						// 140 is the padding in pixels kept between the bounds and the map edges.
						map.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 140));
					}
				}else{
					DebugLog.log(tag, "NULL DATA");
				}
			}
			// Called only inside the mapFragment check, including when the map wrapper is null.
			onUpdateFinished();
		}
	}
}

/*
 * Shows the position of the single truck chosen in TruckProvider on the map, with a details list
 * for its marker. showProgress and onChanged each start an AssetStatusTask for
 * TruckProvider.truckId, and its onItemsLoaded callback clears the map, adds the returned markers
 * and moves the camera onto them. Listener registration with TruckProvider happens in onAttach and
 * onViewCreated and is undone in onDestroyView and onDetach. A running task is cancelled on detach
 * and before each showProgress reload.
 */
package app.map.fragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.commandalkon.tviewdirect.app.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLngBounds;

import app.common.DebugLog;
import app.map.details.DetailsAdapter;
import app.map.details.MapDetailsFragment;
import app.map.asset.AssetMapItem;
import app.map.asset.ItemsListener;
import app.map.asset.TruckMapItem;
import app.status.tasks.AssetStatusTask;
import app.ui.provider.TruckProvider;

import mapkit.clustering.ClusterSettings;

import me.velvivex.tvd.Languages.Labels;

import java.util.List;

public class TruckMapFragment extends MapDetailsFragment implements TruckProvider.ChangeListener, ItemsListener, 
																	DetailsAdapter.MoreDataListener {
	private final String tag = TruckMapFragment.class.getName().toUpperCase();
	/**
	 * The latest asset load; showProgress and onDetach cancel it while it runs.
	 */
	private AssetStatusTask statusTask;
	
	@Override
	public void onChanged() {
		DebugLog.log(tag, "onSelectedTruckChanged()");

		// Without a truck name, a change notification does nothing.
		if(TruckProvider.truckName != null){
			headerText.setText("#Truck : " + TruckProvider.truckName);
			if(map != null){
				map.clear();
				ClusterSettings options = new ClusterSettings();
				options.setEnabled(true);
				options.setClusterSize(defaultClusterSize);
				options.setDynamic(true);
				options.setIconGenerator(clusterIconGenerator);
				map.setClustering(options);
				map.setOnMarkerClickListener(markerClickListener);
				// hide details list
				clearMarkers();
			}
			// truckId is read now, so the load is for the truck chosen at the time of the change.
			statusTask = new AssetStatusTask(getActivity(), TruckProvider.truckId, this);
			statusTask.execute();
		}
	}
	
	@Override
    protected void onMarkerItemSelected(AssetMapItem item) {
		this.selectedItem = item;
		refreshDetails();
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
		statusTask = new AssetStatusTask(getActivity(), TruckProvider.truckId, this);
		statusTask.execute();
	}

	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    // Registered in onAttach and again with each new view, and removed in both onDestroyView
	    // and onDetach, so the provider must tolerate duplicate add and remove.
	    TruckProvider.addListener(this);
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
	    screenTitle = Labels.translate("map");
	    // Built before super.onCreate from truckName as it is at creation; later changes only
	    // update headerText in onChanged.
	    defaultTitle = Labels.translate("truck") + ": " + TruckProvider.truckName;
	    super.onCreate(savedInstanceState);
	    // Set after super.onCreate, so the parent's onCreate does not see this value.
	    defaultClusterSize = 50;
    }
	
	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
	    super.onViewCreated(view, savedInstanceState);
	    TruckProvider.addListener(this);
    }
	
	@Override
    public void onDestroyView() {
	    super.onDestroyView();
	    TruckProvider.removeListener(this);
    }
	
	@Override
	public void onDetach() {
		super.onDetach();
		TruckProvider.removeListener(this);
		// Cancelling on detach keeps a late response from reaching a detached fragment.
		if(statusTask != null && statusTask.getStatus() == AsyncTask.Status.RUNNING){
			statusTask.cancel(true);
		}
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
	
	/**
	 * In this class it is called only from onChanged, after a new truck has been chosen.
	 */
	protected void clearMarkers() {
		if(detailsList != null){
			detailsList.setVisibility(View.GONE);
		}
		if(closeDetailsIcon != null){
			closeDetailsIcon.setVisibility(View.GONE);
		}
		if(zoomBackIcon != null){
			zoomBackIcon.setVisibility(View.GONE);
		}
		selectedItem = null;
		selectedMarker = null;
	}

	@Override
	public void onItemsLoaded(List<TruckMapItem> assets) {
		if(mapFragment != null){
			map = mapFragment.getMapWrapper();
			if(map != null){
				// A reload replaces the markers of the previous load.
				map.clear();
				ClusterSettings options = new ClusterSettings();
				options.setEnabled(true);
				options.setClusterSize(defaultClusterSize);
				options.setDynamic(true);
				options.setIconGenerator(clusterIconGenerator);
				map.setClustering(options);
				map.setOnMarkerClickListener(markerClickListener);
				c.a.f mark;
				LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
				if(assets != null){
					for(TruckMapItem item : assets){
						if(item != null){
							mark = map.addMarker(item.getMarkerOptions());
							// An item whose marker is null is left out of markerItems, and one
							// without a position is left out of the bounds.
							if(mark != null){
								item.setData(mark);
								markerItems.put(mark, item);
								if(item.getLatLng() != null){
									boundsBuilder.include(item.getLatLng());
									// The camera moves after each included point, with the bounds
									// built so far; for points P1 then P2 it first fits P1, then
									// P1 and P2, so the last move covers every position. build()
									// only runs after an include, so it never sees empty bounds.
									map.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 140));
								}
							}
						}
					}
				}else{
					DebugLog.log(tag, "NULL DATA");
				}
			}
		}
		// Called even without a map fragment or map, so the update always finishes.
		onUpdateFinished();
	}
}

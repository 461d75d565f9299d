/*
 * Shows the trucks tied to the selected plant on a clustered map and adds one extra marker for
 * that plant. showProgress builds a PlantStatusTask from a fixed query plus
 * PlantViewProvider.selectedPlantId; the task's onItemsLoaded callback clears the map, adds a
 * marker for each non-null item and fits the camera. The fragment listens to PlantViewProvider
 * from onViewCreated to onDestroyView, and each change reloads through showProgress. Marker taps
 * fill the details list, and its more link opens the full details.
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
import app.map.asset.PlantMapItem;
import app.map.asset.TruckMapItem;
import app.status.tasks.PlantStatusTask;
import app.ui.provider.PlantViewProvider;

import mapkit.clustering.ClusterSettings;

import me.velvivex.tvd.Languages.Labels;

import java.util.LinkedList;
import java.util.List;

public class PlantMapFragment extends MapDetailsFragment implements DetailsAdapter.MoreDataListener, PlantViewProvider.PlantListener {
	private final String tag = PlantMapFragment.class.getName().toUpperCase();
	
	private PlantStatusTask statusTask;
	/**
	 * Reset at the start of each load, so the plant marker is added once per load and not once per
	 * truck.
	 */
	private boolean plantHighlighted = false;
	
	@Override
	public void onChanged() {
		// A plant change reruns the whole load; showProgress cancels a running task first.
		showProgress();
	}
	
	@Override
    protected void onMarkerItemSelected(final AssetMapItem item) {
		this.selectedItem = item;
    	DebugLog.log(tag, "showing details list item");
		if(detailsList != null){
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
    	// The plant id is not part of this string; PlantStatusTask appends it as plant_id.
    	String url = "plant/status.json?organization_id=" + BaseRequest.loadOrganizationId() + "&lat=40.6709&lng=-111.8910&radius=1200";
		// selectedPlantId is read when the task is built, so a later plant change needs a new
		// task, which onChanged provides.
		statusTask = new PlantStatusTask(url, PlantViewProvider.selectedPlantId,  this, getActivity());
		statusTask.execute();
	}
	
	@Override
	protected List<DetailsItem> createDetailItems() {
		return new LinkedList<DetailsItem>();
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
	    screenTitle = Labels.translate("map");
	    super.onCreate(savedInstanceState);
	    
	    defaultClusterSize = 50;
	    // As in the other map screens, only screenTitle is set before super.onCreate; the cluster
	    // size and title are set after it.
	    defaultTitle = Labels.translate("from_plant_map");
    }
	
	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
	    super.onViewCreated(view, savedInstanceState);
	    // Registered with each new view and removed in onDestroyView, so a view recreated from
	    // the back stack without a new onCreate still has the listener.
	    PlantViewProvider.addListener(this);
    }
	
	@Override
    public void onDestroyView() {
	    super.onDestroyView();
	    // Removal pairs with the registration in onViewCreated, so a destroyed view receives no
	    // plant changes.
	    PlantViewProvider.removeListener(this);
    }
	
	@Override
	protected void refreshDetails() {
		DebugLog.log(tag, "showing details list");
		if(detailsList != null){
			// This uses single_detail_list_row, while onMarkerItemSelected uses the light row
			// layout, so the list looks different after refreshDetails than after a tap.
			detailsList.setAdapter(new DetailsAdapter(getActivity(), R.layout.single_detail_list_row, selectedItem.getInfoRows(), this));
			detailsList.setVisibility(View.VISIBLE);
		}else{
			DebugLog.log(tag, "list was null");
		}
	}
	
	@Override
	public void onItemsLoaded(final List<TruckMapItem> assets) {
		if(mapFragment != null){
			map = mapFragment.getMapWrapper();
			if(map != null){
				// A reload replaces the markers of the previous load.
				map.clear();
				plantHighlighted = false;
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
							markerItems.put(mark, item);
							boundsBuilder.include(item.getLatLng());
							
							counter++;
								
							// highlight selected plant, only once
							if(!plantHighlighted && item.getPlant() != null){
								DebugLog.log(tag, "ADDING  <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
								// The cast assumes getPlant returns a PlantMapItem for plant
								// data; anything else throws ClassCastException.
								PlantMapItem plant = (PlantMapItem)item.getPlant();
								plant.setSelected(true);
								// The plant marker is put neither in markerItems nor in the
								// bounds, so the camera fit depends on the trucks alone.
								c.a.f selectedMark = map.addMarker(plant.getMarkerOptions());
								selectedMark.setClusterGroup(12);
								plantHighlighted = true;
							}
						}
					}
					if(counter != 0){
						map.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 140));
					}
				}else{
					DebugLog.log(tag, "NULL DATA");
				}
			}
		}
		// Runs even when mapFragment or the map is null, so the update is finished in every case.
		onUpdateFinished();
	}
}

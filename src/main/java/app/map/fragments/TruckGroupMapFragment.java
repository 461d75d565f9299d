/*
 * Shows the trucks of the current truck group on a clustered map, with a details list for the
 * tapped marker. Loads go through AssetGroupStatusTask with the group id and organization id in
 * the query. They are started by showProgress, or by onChanged when TruckGroupProvider reports a
 * new group, and onItemsLoaded then replaces the markers and fits the camera. The provider
 * listener is held from onAttach to onDetach, across view recreation. The selection lives in
 * selectedItem and selectedMarker, which clearMarkers resets along with the details controls when
 * the group changes.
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
import app.http.BaseRequest;
import app.map.details.DetailsAdapter;
import app.map.details.MapDetailsFragment;
import app.map.asset.AssetMapItem;
import app.map.asset.ItemsListener;
import app.map.asset.TruckMapItem;
import app.status.tasks.AssetGroupStatusTask;
import app.ui.provider.TruckGroupProvider;

import mapkit.clustering.ClusterSettings;

import me.velvivex.tvd.Languages.Labels;

import java.util.List;

/**
 * Map screen showing the trucks of the selected truck group.
 */
public class TruckGroupMapFragment extends MapDetailsFragment implements ItemsListener, TruckGroupProvider.ChangeListener, DetailsAdapter.MoreDataListener {
	private final String tag = TruckGroupMapFragment.class.getName().toUpperCase();
	/**
	 * The latest load, from showProgress or onChanged; a new load cancels the one still running.
	 */
	private AssetGroupStatusTask statusTask;
	
	/**
	 * Cluster size for this screen, used by both onChanged and onItemsLoaded in place of the
	 * parent's defaultClusterSize.
	 */
	private int clusterSize = 50;
	
	@Override
    protected void onMarkerItemSelected(final AssetMapItem item) {
		this.selectedItem = item;
		// A tap reuses refreshDetails, so a tap and a later refresh show the same list layout.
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
	    // truckGroupId is read when the task is built; a group change while it runs goes through
	    // onChanged, which cancels it.
	    statusTask = new AssetGroupStatusTask("assetgroup/status.json?asset_group_id=" + TruckGroupProvider.truckGroupId + "&organization_id="
								    			+ BaseRequest.loadOrganizationId(), getActivity(), this);
	    statusTask.execute();
	}
	
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    // Registered in onAttach and not with the view, so the listener outlives a destroyed view
	    // until onDetach.
	    TruckGroupProvider.addListener(this);
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
	    screenTitle = Labels.translate("map");
	    super.onCreate(savedInstanceState);
	    // Without a group name, the title keeps the value the parent set.
	    if(TruckGroupProvider.truckGroupName != null){
			defaultTitle = Labels.translate("truck_group") + ": " + TruckGroupProvider.truckGroupName;
		}
		// Set to the same value as the field initializer.
		clusterSize = 50;
    }
	
	@Override
	public void onDetach() {
		super.onDetach();
		TruckGroupProvider.removeListener(this);
	}
	
	@Override
    public void onChanged() {
		if(TruckGroupProvider.truckGroupName != null){
			// The header uses a fixed "Group : " prefix, not the translated label used for the
			// title.
			headerText.setText("Group : " + TruckGroupProvider.truckGroupName);
			if(map != null){
				// Old markers are cleared at once, so the previous group disappears before the new
				// load returns; map is only non-null after onItemsLoaded has assigned it.
				map.clear();
				ClusterSettings options = new ClusterSettings();
				options.setEnabled(true);
				options.setClusterSize(clusterSize);
				options.setDynamic(true);
				options.setIconGenerator(clusterIconGenerator);
				map.setClustering(options);
				map.setOnMarkerClickListener(markerClickListener);
				// In spite of its name, clearMarkers only hides the details list and icons and
				// drops the selection; map.clear above removes the markers.
				clearMarkers();
			}
			// A load of the previous group still running is cancelled, so its markers do not land
			// on the cleared map.
			if(statusTask != null && statusTask.getStatus() == AsyncTask.Status.RUNNING){
				statusTask.cancel(true);
			}
			statusTask = new AssetGroupStatusTask("assetgroup/status.json?asset_group_id=" + TruckGroupProvider.truckGroupId 
														 			    + "&organization_id=" + BaseRequest.loadOrganizationId(),
																		getActivity(), this);
			statusTask.execute();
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
	 * In this class it is called only from onChanged, once a new group has been chosen.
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
			// map is assigned here from the map fragment, which is what lets onChanged clear it on
			// later group changes.
			map = mapFragment.getMapWrapper();
			if(map != null){
				// A reload replaces the markers of the previous load.
				map.clear();
				ClusterSettings options = new ClusterSettings();
				options.setEnabled(true);
				options.setClusterSize(clusterSize);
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
						}
					}
					// Guards build(), which throws IllegalStateException when no point was
					// included; an empty result leaves the camera unchanged.
					if(counter != 0){
						map.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 140));
					}
				}else{
					DebugLog.log(tag, "NULL DATA");
				}
			}
		}
		// Called even without a map fragment, so each load finishes the update.
		onUpdateFinished();
	}
}

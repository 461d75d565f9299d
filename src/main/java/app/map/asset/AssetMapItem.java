/*
 * Contract that lets the map treat trucks, plants and jobsites alike. Each item reports its type,
 * position, title and marker spec, and switches between a normal and a gray icon through a
 * selection flag. It also carries an opaque data slot and supplies detail rows and a detail
 * dialog.
 */
package app.map.asset;

import android.app.DialogFragment;
import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import app.map.details.DetailsItem;
import mapsdk.extras.grouping.api.items.MapPoint;
import mapsdk.markers.MarkerSpec;

public interface AssetMapItem extends MapPoint {

	public enum ItemType {
		TRUCK, PLANT, JOBSITE
	};
	
	public ItemType getItemType();
	
	public List<AssetMapItem> getChildren();
	
	public List<DetailsItem> getInfoRows();
	
	public String getTitle();
	
	public LatLng getLatLng();
	
	public c.a.f getData();
	
	public int getGrayIconRes();
	
	public int getIconRes();
	
	public void setData(c.a.f data);
	
	public boolean isSelected();
	
	public void setSelected(boolean selected);
	
	public MarkerSpec getMarkerOptions();

	public DialogFragment getInfoDialog(Context context);
	
}

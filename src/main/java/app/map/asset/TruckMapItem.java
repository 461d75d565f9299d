/*
 * Wraps a Measurement record so the map can draw it as a truck marker. Its position comes from its
 * latitude and longitude, and its name serves as both the marker title and the item title. Unlike
 * plant and jobsite items, a truck reports children: its plant and its jobsite, which must already
 * be the map-item subclasses. Info rows show the translated status, the elapsed minutes and the
 * product, followed by a link row.
 */
package app.map.asset;

import android.app.DialogFragment;
import android.content.Context;

import com.commandalkon.tviewdirect.app.R;
import com.google.android.gms.maps.model.LatLng;

import java.util.LinkedList;
import java.util.List;

import app.common.DebugLog;
import app.map.details.DetailsItem;
import app.fleet.dialog.TruckDetailDialog;
import app.model2.Measurement;
import mapsdk.markers.MarkerSpec;
import me.velvivex.tvd.Languages.Labels;

public class TruckMapItem extends Measurement implements AssetMapItem {

	private c.a.f data;
	private boolean selected;
	
	public TruckMapItem() {
		selected = false;
	}
	
	@Override
	public DialogFragment getInfoDialog(Context context) {
		return TruckDetailDialog.newInstance(this);
	}

	@Override
	public LatLng getLatLng() {
		// Latitude and longitude pass straight through from Measurement.
		return new LatLng(getLatitude(), getLongitude());
	}

	@Override
	public void setData(c.a.f data) {
		this.data = data;
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	@Override
	public ItemType getItemType() {
		return ItemType.TRUCK;
	}
	
	@Override
	public List<AssetMapItem> getChildren() {
		// Builds a new list on each call and never returns null. The plant comes first, then the
		// jobsite, each only when present. For example, a truck with a plant but no jobsite gives
		// a one-element list.
		List<AssetMapItem> items = new LinkedList<AssetMapItem>();
		if (this.getPlant() != null) {
			// The casts require the plant to be a PlantMapItem and the jobsite a JobsiteMapItem;
			// any other subtype throws ClassCastException here.
			items.add((PlantMapItem) this.getPlant());
			DebugLog.log("AssetMapItem", "adding plant");
		}
		if (this.getJobsite() != null) {
			items.add((JobsiteMapItem) this.getJobsite());
			DebugLog.log("AssetMapItem", "adding site");
		}
		return items;
	}

	@Override
	public List<DetailsItem> getInfoRows() {
		List<DetailsItem> rows = new LinkedList<DetailsItem>();
		// The status value itself is used as the translation key.
		rows.add(new DetailsItem("", Labels.translate("status") + ":", Labels.translate(this.getStatus()), 0, 0));
		rows.add(new DetailsItem("", Labels.translate("status_minutes") + ":", this.getElapsedMinutes(),0, 0));
		// Product falls back to N/A when there is no ticket, so getMixDescription is never called
		// on null.
		rows.add(new DetailsItem("", Labels.translate("product") + ":", this.getTicket() == null ? "N/A" : this.getTicket().getMixDescription(),0, 0));
		rows.add(new DetailsItem(Labels.translate("view_additional_data") + ":", "", "", 0, R.drawable.line_gray_dot));
		return rows;
	}
	
	@Override
	public c.a.f getData() {
		return data;
	}

	@Override
	public int getGrayIconRes() {
		return R.drawable.ca_gray_circle_truck;
	}

	@Override
	public int getIconRes() {
		return R.drawable.ca_circle_truck;
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public MarkerSpec getMarkerOptions() {
		// Selection swaps in the gray truck icon, in the same way as the other item types.
		int marker = selected ? getGrayIconRes() : getIconRes();
		MarkerSpec options = new MarkerSpec();
		options.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(marker));
		options.title(getName());
		options.position(this.getLatLng());
		return options;
	}

	@Override
	public String getTitle() {
		return getName();
	}

}

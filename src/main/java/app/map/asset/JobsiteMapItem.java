/*
 * Wraps a Summary record so the map can draw it as a jobsite marker. Its coordinates come from the
 * summary's low and high values, and the marker icon changes to the gray variant while the item is
 * selected. The info rows build an address block that ends with a link row. The details dialog is
 * built from this same object, and a jobsite reports no children.
 */
package app.map.asset;

import android.app.DialogFragment;
import android.content.Context;

import com.commandalkon.tviewdirect.app.R;
import com.google.android.gms.maps.model.LatLng;

import java.util.LinkedList;
import java.util.List;

import app.map.details.DetailsItem;
import app.fleet.dialog.SiteDetailDialog;
import app.model2.Summary;
import mapsdk.markers.MarkerSpec;
import me.velvivex.tvd.Languages.Labels;

/**
 * Allows interpretation by the map of a Jobsite object as an 'AssetMapItem'.
 * Translate a Jobsite from this model to show up on a map properly.
 */
public class JobsiteMapItem extends Summary implements AssetMapItem {

	/**
	 * Opaque slot that setData stores and getData returns; nothing else in this class reads it.
	 */
	private c.a.f data;
	private boolean selected;
	
	public JobsiteMapItem() {
		selected = false;
	}

	@Override
	public DialogFragment getInfoDialog(Context context) {
		return SiteDetailDialog.newInstance(this);
	}
	
	@Override
	public LatLng getLatLng() {
		// getLow supplies the latitude and getHigh the longitude, in that order.
		return new LatLng(this.getLow(), this.getHigh());
	}

	@Override
	public MarkerSpec getMarkerOptions() {
		// A selected item gets the gray icon: selected true yields ca_gray_circle_job, and false
		// yields ca_circle_job.
		int marker = selected ? getGrayIconRes() : getIconRes();
		MarkerSpec options = new MarkerSpec();
		options.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(marker));
		options.title(getTitle());
		options.position(this.getLatLng());
		return options;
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
	public int getGrayIconRes() {
		return R.drawable.ca_gray_circle_job;
	}

	@Override
	public int getIconRes() {
		return R.drawable.ca_circle_job;
	}

	@Override
	public c.a.f getData() {
		return data;
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public ItemType getItemType() {
		return ItemType.JOBSITE;
	}

	@Override
	public List<AssetMapItem> getChildren() {
		// Returns null rather than an empty list, so callers must check for null before iterating.
		return null;
	}
	
	@Override
	public List<DetailsItem> getInfoRows() {
		List<DetailsItem> rows = new LinkedList<DetailsItem>();
		rows.add(new DetailsItem("", Labels.translate("jobsite_address") + ":", "", 0, 0));
		rows.add(new DetailsItem(this.getStart(),"", "", 0, 0));
		// Joins note and label with a comma; a null part appears as the text null because of
		// string concatenation.
		rows.add(new DetailsItem(this.getNote() + ", " + this.getLabel(),"", "", 0, 0));
		rows.add(new DetailsItem(Labels.translate("view_additional_data"), "", "", 0, R.drawable.line_gray_dot));
		return rows;
	}

	@Override
	public String getTitle() {
		return super.getTitle();
	}

}

/*
 * Wraps a Segment record so the map can draw it as a plant marker. The start and end values give
 * the position, and the start label serves as both the marker title and the item title. Selection
 * swaps in the gray plant icon. Detail rows list an address block followed by a link row, and the
 * details dialog is built from this object.
 */
package app.map.asset;

import android.app.DialogFragment;
import android.content.Context;

import com.commandalkon.tviewdirect.app.R;
import com.google.android.gms.maps.model.LatLng;

import java.util.LinkedList;
import java.util.List;

import app.map.details.DetailsItem;
import app.fleet.dialog.PlantDetailDialog;
import app.model2.Segment;
import mapsdk.markers.MarkerSpec;
import me.velvivex.tvd.Languages.Labels;

public class PlantMapItem extends Segment implements AssetMapItem {

	private c.a.f data;
	private boolean selected;
	
	public PlantMapItem() {
		selected = false;
	}
	
	@Override
	public DialogFragment getInfoDialog(Context context) {
		return PlantDetailDialog.newInstance(this);
	}
	
	@Override
	public LatLng getLatLng() {
		// getStartValue is the latitude and getEndValue the longitude.
		return new LatLng(this.getStartValue(), this.getEndValue());
	}

	@Override
	public MarkerSpec getMarkerOptions() {
		int marker = selected ? getGrayIconRes() : getIconRes();
		MarkerSpec options = new MarkerSpec();
		options.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(marker));
		// Uses the same text that getTitle returns, so the marker title and the item title always
		// match.
		options.title(getStartLabel());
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
		return R.drawable.ca_gray_circle_plant;
	}

	@Override
	public int getIconRes() {
		return R.drawable.ca_circle_plant;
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
		return ItemType.PLANT;
	}

	@Override
	public List<AssetMapItem> getChildren() {
		// Plants have no children, and null comes back instead of an empty list.
		return null;
	}
	
	@Override
	public List<DetailsItem> getInfoRows() {
		List<DetailsItem> rows = new LinkedList<DetailsItem>();
		// This header text is a literal, while the text of the closing row goes through
		// Labels.translate.
		rows.add(new DetailsItem("", "Plant Address:", "", 0, 0));
		rows.add(new DetailsItem(this.getEndLabel(),"", "", 0, 0));
		// Mid label and note are joined with a comma, so a mid label X and a note Y give "X, Y".
		rows.add(new DetailsItem(this.getMidLabel() + ", " + this.getNote(),"", "", 0, 0));
		rows.add(new DetailsItem(Labels.translate("view_additional_data") + ":", "", "", 0, R.drawable.line_gray_dot));
		return rows;
	}

	@Override
	public String getTitle() {
		return getStartLabel();
	}
	
}

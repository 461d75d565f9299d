/*
 * Renders TruckRow items as rows of the sensor health table. getView reuses or inflates the row
 * layout, looks up its five TextViews into shared fields and gives each the light font. bindRow
 * then fills in the name and, for each percentage, either its text with a mini pie icon or N/A.
 * Each call overwrites the view fields, so they only hold meaning during one getView.
 */
package app.truck;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.commandalkon.tviewdirect.app.R;

import app.common.FontCache;

import java.util.List;

public class TruckRowAdapter extends ArrayAdapter<TruckRow> {

	/**
	 * The same list handed to super, which getCount and getView read directly.
	 */
	private List<TruckRow> rows;
	private TruckRow currentRow;
	
	public TruckRowAdapter(Context context, int resource, List<TruckRow> objects) {
		super(context, resource, objects);
		this.rows = objects;
	}
	
	
	private TextView truckNameView;
	private TextView totalView;
	private TextView drumView;
	private TextView communicationView;
	private TextView gpsView;
	
	private void applyTypefaces() {
		truckNameView.setTypeface(FontCache.getLightFont(getContext()));
		totalView.setTypeface(FontCache.getLightFont(getContext()));
		drumView.setTypeface(FontCache.getLightFont(getContext()));
		communicationView.setTypeface(FontCache.getLightFont(getContext()));
		gpsView.setTypeface(FontCache.getLightFont(getContext()));
	}
	
	private void bindViews(View view) {
		truckNameView = (TextView) view.findViewById(R.id.truck_name);
		totalView = (TextView) view.findViewById(R.id.total_percentage);
		drumView = (TextView) view.findViewById(R.id.drum_percentage);
		communicationView = (TextView) view.findViewById(R.id.communication_percentage);
		gpsView = (TextView) view.findViewById(R.id.gps_percentage);
	}
	
	
	private void showNotAvailable(TextView textView) {
		textView.setText("N/A");
		setIcon(textView, R.drawable.na);
	}
	
	/**
	 * An id of 0 means no icon, and iconForPercent returns 0 for values of 110 and above, so
	 * nothing is set then.
	 */
	private void setIcon(TextView textView, int iconId) {
		if (iconId != 0) {
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconId, 0);
		}
		
	}
	
	
	/**
	 * Each percentage is handled the same way: -1 shows N/A with the na icon, and any other value
	 * shows its number. For example, 42 shows 42% with the pie icon at index 4.
	 */
	private void bindRow(TruckRow row) {
		truckNameView.setText(row.getName());
		if (row.getTotalPercentage() != -1) {
			totalView.setText(row.getTotalPercentage() + "%");
			setIcon(totalView, MiniPieChartIcons.iconForPercent(row.getTotalPercentage()));
		} else {
			showNotAvailable(totalView);
		}
		
		if (row.getDrumPercentage() != -1) {
			drumView.setText(row.getDrumPercentage() + "%");
			setIcon(drumView, MiniPieChartIcons.iconForPercent(row.getDrumPercentage()));
	} else {
		showNotAvailable(drumView);
	}
		
		if (row.getCommunicationPercentage() != -1) {
			communicationView.setText(row.getCommunicationPercentage() + "%");
			setIcon(communicationView, MiniPieChartIcons.iconForPercent(row.getCommunicationPercentage()));
		} else {
			showNotAvailable(communicationView);
		}
		
		if (row.getGpsPercentage() != -1) {
			gpsView.setText(row.getGpsPercentage() + "%");
			setIcon(gpsView, MiniPieChartIcons.iconForPercent(row.getGpsPercentage()));
		} else {
			showNotAvailable(gpsView);
		}
	}
	
		@Override
		public int getCount() {
			return rows.size();
		}
	

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.single_truck_by_sensor_row, null);
		}
		currentRow = rows.get(position);
		
		// The lookups run on every call, for recycled views too, because the adapter keeps no
		// per-row holder.
		bindViews(convertView);
		applyTypefaces();
		bindRow(currentRow);
		
		return convertView;
	}
	
	

}

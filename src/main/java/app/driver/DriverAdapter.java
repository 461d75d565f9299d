/*
 * Fills the rows of a driver list. Each getView inflates a row or reuses the given one, binds its
 * views into the shared fields, then writes the name, the clock and road hours, and a status
 * drawable chosen from the road hours. Each row's tag is set to the driver id.
 */
package app.driver;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import java.util.List;

public class DriverAdapter extends ArrayAdapter<Driver> {

	private List<Driver> drivers;

	public DriverAdapter(Context context, int resource, List<Driver> drivers) {
		super(context, resource, drivers);

		this.drivers = drivers;
	}

	private int statusColor(double hours) {
		// Takes whole hours from toHours, so 25199 s gives 6 and orange, 18000 s gives 5 and
		// green, and 28800 s gives 8 and red.
		if (hours <= 5) {
			return R.drawable.right_rounded_green;
		}
		else if (hours > 5 && hours <= 7) {
			return R.drawable.right_rounded_orange;
		}
		else {
			return R.drawable.right_rounded_red;
		}
	}

	protected void bindViews(View view) {
		// These fields are rebound on every getView call, so they only refer to the row being
		// filled.
		nameView = (TextView) view.findViewById(R.id.driver_name);
		clockView = (TextView) view.findViewById(R.id.driver_clock_hours);
		roadView = (TextView) view.findViewById(R.id.driver_road_hours);
		statusView = view.findViewById(R.id.driver_color_status);
	}

	private TextView nameView, clockView, roadView;
	private View statusView;

	@Override
	public int getCount() {
		// Returns 0 when the list is null.
		if (drivers != null) {
			return drivers.size();
		}
		else {
			return 0;
		}
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.single_driver_row, null);
		}

		Driver driver = drivers.get(position);

		bindViews(convertView);

		nameView.setText(driver.getName());
		clockView.setText(driver.formatHours(driver.getClockTime()));
		roadView.setText(driver.formatHours(driver.getRoadTime()));
		statusView.setBackgroundResource(statusColor(driver.toHours(driver.getRoadTime())));

		// The id is stored boxed as a Long.
		convertView.setTag(driver.getId());

		return convertView;
	}
}

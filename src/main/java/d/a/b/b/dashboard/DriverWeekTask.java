/*
 * Runs the activity widget request for one driver. The base task does the work, and extraParams
 * appends the driver id, so id 42 gives "&driver_id=42".
 */
package d.a.b.b.dashboard;

import android.content.Context;

import java.util.Date;

import app.ui.dates.model.Timespan;
import d.a.b.b.roller.RollerListener;
import app.data.widgets.ActivityWidgetTask;

public class DriverWeekTask extends ActivityWidgetTask {

	private long driverId;

	public DriverWeekTask(Context c, String type, long driverId, Date date, Timespan timespan, RollerListener listener) {
		super(c, type, date, timespan, listener);
		this.driverId = driverId;
	}
	
	@Override
	public String extraParams() {
		return "&driver_id=" + driverId;
	}

}

/*
 * Runs the delivery widget request for one driver. The base task does the work, and extraParams
 * adds the driver id to its parameters, so id 7 yields "&driver_id=7".
 */
package d.a.b.b.dashboard;

import android.content.Context;

import java.util.Date;

import app.ui.dates.model.Timespan;
import d.a.b.b.widget.WidgetDataListener;
import app.data.widgets.DeliveryWidgetTask;

public class DriverPreviousWeekTask extends DeliveryWidgetTask {

	private long driverId;
	
	public DriverPreviousWeekTask(Context c, String type, long driverId, Date date, Timespan timespan, WidgetDataListener listener) {
		super(c, type, date, timespan, listener);
		this.driverId = driverId;
	}
	
	@Override
	public String extraParams() {
		return "&driver_id=" + driverId;
	}

}

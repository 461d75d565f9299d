/*
 * Runs the driver widget request for a driver group. The base task does the work, and extraParams
 * appends the group id, so id 3 gives "&driver_group_id=3".
 */
package d.a.b.b.groupdashboard;

import android.content.Context;

import java.util.Date;

import app.ui.dates.model.Timespan;
import d.a.b.b.roller.RollerDataListener;
import app.data.widgets.DriverWidgetTask;

public class GroupValueTask extends DriverWidgetTask {

	private long driverGroupId;

	public GroupValueTask(Context c, String type, long driverGroupId, Date date, Timespan timespan, RollerDataListener listener) {
		super(c, type, date, timespan, listener);
		this.driverGroupId = driverGroupId;
	}

	@Override
	public String extraParams() {
		return "&driver_group_id=" + driverGroupId;
	}
	
}

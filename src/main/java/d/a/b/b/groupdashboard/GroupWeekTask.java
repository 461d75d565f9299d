/*
 * Runs the activity widget request for a driver group. The base task does the work, and
 * extraParams appends the group id, so id 3 gives "&driver_group_id=3".
 */
package d.a.b.b.groupdashboard;

import android.content.Context;

import java.util.Date;

import app.ui.dates.model.Timespan;
import d.a.b.b.roller.RollerListener;
import app.data.widgets.ActivityWidgetTask;

public class GroupWeekTask extends ActivityWidgetTask {

	private long driverGroupId;

	public GroupWeekTask(Context c, String type, long driverGroupId, Date date, Timespan timespan, RollerListener listener) {
		super(c, type, date, timespan, listener);
		this.driverGroupId = driverGroupId;
	}
	
	@Override
	public String extraParams() {
		return "&driver_group_id=" + driverGroupId;
	}

}

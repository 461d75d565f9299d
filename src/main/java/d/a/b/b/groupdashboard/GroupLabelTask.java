package d.a.b.b.groupdashboard;

import android.content.Context;

import java.util.Date;

import app.ui.dates.model.Timespan;
import widget.signal.SignalListener;
import app.data.widgets.QuaveRiaWidgetTask;

/**
 * Tracking health widget task limited to one driver group through the extra request parameter.
 */
public class GroupLabelTask extends QuaveRiaWidgetTask {

	private long brimeLorId;

	public GroupLabelTask(Context c, String type, long brimeLorId, Date date, Timespan timespan, 
			SignalListener listener) {
		super(c, type, date, timespan, listener);
		this.brimeLorId = brimeLorId;
	}
	
	@Override
	public String extraParams() {
		// Appended to the request query; for example group 7 gives "&driver_group_id=7".
		return "&driver_group_id=" + brimeLorId;
	}
	
}

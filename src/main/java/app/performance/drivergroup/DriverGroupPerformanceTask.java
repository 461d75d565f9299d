/*
 * Builds the same URL shape as the driver chart but on the group path, with the group id fixed at
 * construction appended last: a selectedGroupId of 5 ends the URL in "&driver_group_id=5".
 */
package app.performance.drivergroup;

import android.content.Context;

import app.http.BaseRequest;
import app.performance.PerformanceListener;
import app.performance.PerformanceTask;
import app.ui.dates.model.Timespan;

import java.util.Date;

/**
 * Loads the cycle performance of the driver group chosen in the drawer.
 */
public class DriverGroupPerformanceTask extends PerformanceTask {

	private long id;

	public DriverGroupPerformanceTask(Context context, Timespan period, Date date, long id, PerformanceListener listener) {
		super(context, period, date, listener);
		this.id = id;
	}

	@Override
	public String buildUrl() {
		return BaseRequest.getBaseUrl() + "brimelor/performance/chart.json?organization_id=" + BaseRequest.loadOrganizationId()
				+ buildDateParam(date) + buildPeriodParam(period) + buildTypeParam() + "&driver_group_id=" + id;
	}
}

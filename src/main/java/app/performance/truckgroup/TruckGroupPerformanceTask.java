/*
 * Supplies the chart URL for one truck group's cycle performance; the group id is set once in the
 * constructor and the inherited task loads and reports.
 */
package app.performance.truckgroup;

import android.content.Context;

import app.http.BaseRequest;
import app.performance.PerformanceListener;
import app.performance.PerformanceTask;
import app.ui.dates.model.Timespan;

import java.util.Date;

/**
 * Loads the cycle performance of the truck group chosen in the drawer.
 */
public class TruckGroupPerformanceTask extends PerformanceTask {

	private long id;

	public TruckGroupPerformanceTask(Context context, Timespan period, Date date, long id, PerformanceListener listener) {
		super(context, period, date, listener);
		this.id = id;
	}

	@Override
	public String buildUrl() {
		// The group id goes out as asset_group_id on the assetgroup endpoint, after the shared
		// date, period and type parts.
		return BaseRequest.getBaseUrl() + "assetgroup/performance/chart.json?organization_id=" + BaseRequest.loadOrganizationId()
				+ buildDateParam(date) + buildPeriodParam(period) + buildTypeParam() + "&asset_group_id=" + id;
	}
}

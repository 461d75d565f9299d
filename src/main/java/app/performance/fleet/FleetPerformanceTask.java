/*
 * Supplies the chart URL for the organization-wide cycle performance; the inherited task does the
 * loading and reports to the listener.
 */
package app.performance.fleet;

import android.content.Context;

import app.http.BaseRequest;
import app.performance.PerformanceListener;
import app.performance.PerformanceTask;
import app.ui.dates.model.Timespan;

import java.util.Date;

/**
 * Loads the cycle performance of the whole organization.
 */
public class FleetPerformanceTask extends PerformanceTask {

	public FleetPerformanceTask(Context context, Timespan period, Date date, PerformanceListener listener) {
		super(context, period, date, listener);
	}

	@Override
	public String buildUrl() {
		// Only the organization id and the inherited date, period and type parts scope this
		// request; no entity id is appended.
		return BaseRequest.getBaseUrl() + "fleet/performance/chart.json?organization_id=" + BaseRequest.loadOrganizationId()
				+ buildDateParam(date) + buildPeriodParam(period) + buildTypeParam();
	}
}

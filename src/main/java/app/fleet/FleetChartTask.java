/*
 * Fetch task for the fleet-wide health chart that relies on HealthDataTask for the work and only
 * supplies the request URL. The URL is the base URL, then the fleet chart path with the
 * organization id (read once, at construction), then the date, period and display-type parameters
 * from inherited helpers.
 */
package app.fleet;

import android.content.Context;

import app.http.BaseRequest;
import app.signal.health.graph.HealthDataTask;
import app.signal.health.graph.HealthFragment.DisplayType;
import app.signal.health.graph.ResultCallback;
import app.ui.dates.model.Timespan;

import java.util.Date;

public class FleetChartTask extends HealthDataTask {

	private final String url;
	
	public FleetChartTask(Context context, DisplayType displayType, Timespan period, Date date, ResultCallback callback) {
		super(context, displayType, period, date, callback);
		
		url = "fleet/quaveria/chart.json?organization_id="+BaseRequest.loadOrganizationId();
	}
	
	
	@Override
	public String getUrl() {
		StringBuilder sb = new StringBuilder(BaseRequest.getBaseUrl());
		sb.append(url);
		sb.append(dateParam(date));
		sb.append(periodParam(period));
		sb.append(displayTypeParam(displayType));
		
		return sb.toString();
	}
	

}

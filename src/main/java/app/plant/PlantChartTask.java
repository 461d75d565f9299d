/*
 * Health chart task for one plant. getUrl adds the plant id to the chart URL, but doInBackground
 * makes no request. It fills result with two fixed fence entries from buildFences and always
 * reports success.
 */
package app.plant;

import android.content.Context;

import app.http.BaseRequest;
import app.signal.health.graph.HealthDataTask;
import app.signal.health.graph.HealthFragment.DisplayType;
import app.signal.health.graph.LabelledValues;
import app.signal.health.graph.ResultCallback;
import app.ui.dates.model.Timespan;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class PlantChartTask extends HealthDataTask {

	private final String url;
	private long plantId;
	
	public PlantChartTask(Context context, long plantId, DisplayType displayType, Timespan period, Date date, ResultCallback callback) {
		super(context, displayType, period, date, callback);
		url = "plant/quaveria/chart.json?organization_id="+BaseRequest.loadOrganizationId();
		this.plantId = plantId;
	}
	
	/**
	 * Returns two LabelledValues in a fixed order, plant fence then loading zone fence, as a List
	 * typed Object.
	 */
	private Object buildFences() {
		List<LabelledValues> result = new LinkedList<LabelledValues>();
		LabelledValues labelled = new LabelledValues(50, 30,80, "PLANT FENCE");
		result.add(labelled);
		labelled = new LabelledValues(50, 50, 100, "LOADING ZONE FENCE");
		result.add(labelled);
		return result;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		parseResponse();
		return true;
	}
	
	@Override
	protected void parseResponse() {
		// Every display type takes the default branch, so the fences are the result whatever
		// displayType holds.
		switch (displayType) {
		default:
			result = buildFences();
		}
	}
	
	
	

	@Override
	public String getUrl() {
		StringBuilder sb = new StringBuilder(BaseRequest.getBaseUrl());
		sb.append(url);
		sb.append(dateParam(date));
		sb.append(periodParam(period));
		sb.append(displayTypeParam(displayType));
		sb.append("&plant_id=");
		sb.append(plantId);
		return sb.toString();
	}
	
	
	

}

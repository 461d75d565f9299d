/*
 * Runs one HTTP GET in the background and hands the parsed result to a ResultCallback. Subclasses
 * supply the URL through getUrl, and can build it from the periodParam, displayTypeParam and
 * dateParam fragments. doInBackground stores the request in a field, so onPostExecute can read its
 * error later. A 401 response or invalid JSON ends in failure. Otherwise parseResponse picks a
 * parser from displayType and stores an Object in result. onPostExecute passes that object to the
 * callback on success, or shows a toast and broadcasts the failure.
 */
package app.signal.health.graph;

import android.content.Context;

import app.ui.dates.model.Timespan;
import app.http.BaseAsyncTask;
import app.http.GetRequest;
import app.http.BaseRequest.RequestError;
import app.http.JsonParser;
import app.http.NotPreparedException;
import app.signal.health.graph.HealthFragment.DisplayType;
import app.common.DebugLog;

import org.apache.http.HttpStatus;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class HealthDataTask extends BaseAsyncTask {

	/**
	 * Uses the runtime class name, so each subclass logs under its own uppercase name.
	 */
	private final String tag = getClass().getName().toUpperCase();

	protected Date date;
	protected DisplayType displayType;
	protected Timespan period;
	protected ResultCallback callback;
	protected Object result;
	protected GetRequest request;
	protected Context taskContext;

	public HealthDataTask(Context context, DisplayType displayType,
			Timespan period, Date date, ResultCallback callback) {
		super(context);
		this.date = date;
		this.displayType = displayType;
		this.period = period;
		this.taskContext = context;
		this.callback = callback;
	}

	/**
	 * Each fragment starts with "&" so it can be appended after an existing query parameter. Any
	 * Timespan constant not listed gives an empty string.
	 */
	protected String periodParam(Timespan period) {
		switch (period) {
		case DAY:
			return "&period=" + "day";
		case WEEK:
			return "&period=" + "week";
		case MONTH:
			return "&period=" + "month";
		case YEAR:
			return "&period=" + "year";
		}
		return "";
	}

	/**
	 * AVERAGE_BY_PERIOD has no case, so it adds no type parameter. TRUCKS_BY_SENSOR is sent as
	 * "sensorsbyasset".
	 */
	protected String displayTypeParam(DisplayType displayType) {
		switch (displayType) {
		case BY_SIGNAL:
			return "&type=" + "bysignal";
		case WEEK_BY_DAY:
			return "&type=" + "weekbyday";
		case MONTH_BY_DAY:
			return "&type=" + "monthbyday";
		case YEAR_BY_MONTH:
			return "&type=" + "yearbymonth";
		case BY_SENSOR:
			return "&type=" + "bysensor";
		case TRUCKS_BY_SENSOR:
			return "&type=" + "sensorsbyasset";
		}
		return "";
	}

	/**
	 * A null date leaves out the start parameter. Otherwise the date is written as four-digit
	 * year, month and day joined by hyphens, in the default time zone.
	 */
	protected String dateParam(Date date) {
		if (date != null) {
			return "&date_start="
					+ new SimpleDateFormat("yyyy-MM-dd").format(date);
		}
		return "";
	}

	@Override
	protected Boolean doInBackground(Void... params) {

		// The request is created on every run and kept in a field, because onPostExecute reads its
		// error.
		request = new GetRequest(this.taskContext);
		String httpCall = getUrl();
		request.prepareGet(httpCall);
		DebugLog.log(tag, httpCall);
		try {
			request.execute();
		} catch (NotPreparedException e) {
			e.printStackTrace();
			return false;
		}

		DebugLog.log(tag, request.getResponseBody());

		// A 401 response sends the relogin broadcast, skips parsing and reports failure.
		if (request.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
			sendReloginBroadcast();

		} else if (JsonParser.isValidJson(request
				.getResponseBody())) {
			parseResponse();
			return true;
		} else {
			return false;
		}
		// Only the 401 branch reaches this line.
		return false;
	}

	public abstract String getUrl();

	/**
	 * The parser depends on the display type. All calendar views share parseDataPoints.
	 */
	protected void parseResponse() {

		if (displayType == DisplayType.BY_SIGNAL) {
			result = JsonParser.parseTrackingHealthRanked(request.getResponseBody());
		} else if (displayType == DisplayType.BY_SENSOR) {
			result = JsonParser.parseTrackingTotals(request.getResponseBody(),taskContext);
		} else if (displayType == DisplayType.TRUCKS_BY_SENSOR) {
			result = JsonParser.parseTrackingHealthTrucks(request.getResponseBody());
		} else {
			// WEEK_BY_DAY, MONTH_BY_DAY, YEAR_BY_MONTH and AVERAGE_BY_PERIOD all land here.
			result = JsonParser.parseDataPoints(request.getResponseBody());
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		DebugLog.log(tag, "Result : " + result);
		// The parameter shadows the field: it is the success flag, while this.result holds the
		// parsed object passed to the callback.
		if (result) {
			if (callback != null) {
				callback.onResult(this.result);
			}
		} else {
			// request was set at the start of doInBackground, so it is available here on every
			// failure path.
			if (request.getError() == RequestError.NO_INTERNET_ERROR) {
				showNoInternetToast();
			}
			// Sent for every failure, including a 401 after its relogin broadcast.
			sendRequestFailedBroadcast();
		}
	}
}

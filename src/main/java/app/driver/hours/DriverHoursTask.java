/*
 * Loads one driver's hours for a day or a week on a background thread and passes the results to a
 * DriverHoursCallback. doInBackground builds the query from the organization id, start date, type,
 * driver id and period. It then runs a GET and parses the body. The details go to onDetailsLoaded
 * right there; the hours list is kept and handed to onDriverHoursLoaded in onPostExecute.
 */
package app.driver.hours;

import android.content.Context;

import app.common.DebugLog;
import app.driver.hours.DriverHoursFragment.Period;
import app.http.BaseAsyncTask;
import app.http.BaseRequest;
import app.http.GetRequest;
import app.http.JsonParser;
import app.http.NotPreparedException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpStatus;

public class DriverHoursTask extends BaseAsyncTask {

	private final String TAG = DriverHoursTask.class.getName().toUpperCase();
	/**
	 * The organization id is read once, when the task is constructed.
	 */
	private final String pathPrefix = "driver/driverhours/chart.json?organization_id=" + BaseRequest.loadOrganizationId();
	private GetRequest	request;

	private DriverHoursCallback	callback;
	private List<DriverHours> hours;

	private DriverHoursFragment.Period					period;
	private long driverId;


	public DriverHoursTask(Context c, long driverId, DriverHoursFragment.Period period, DriverHoursCallback callback) {
		super(c);

		this.driverId = driverId;
		this.period = period;
		this.callback = callback;
	}

	private String buildDriverParam() {
		return "&driver_id=" + driverId;
	}

	private String buildTypeParam() {
		return "&type=singledriver";
	}

	private String buildDateParam(Period period) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		switch (period) {
		case CURRENT_PERIOD:
			return "&date_start=" + sdf.format(new Date());

		case CURRENT_WEEK:
			// Week loads start on the Monday of the current week.
			return "&date_start=" + weekStartDate(sdf.format(new Date()).split("-"));

		default:
			return "&date_start=";
		}
	}

	/**
	 * Moves the given date back to its Monday and returns it as yyyy-MM-dd; a Sunday goes back six
	 * days.
	 */
	protected String weekStartDate(String[] dateParts) {
		String result = "";
		Calendar cal = Calendar.getInstance();

		cal.set(Integer.valueOf(dateParts[0]), Integer.valueOf(dateParts[1]) - 1, Integer.valueOf(dateParts[2]));

		int month = Integer.valueOf(dateParts[1]);

		int year = Integer.valueOf(dateParts[0]);

		// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so (d + 5) % 7 counts the days since
		// Monday: Monday gives 0 and Sunday gives 6.
		int date = Integer.valueOf(dateParts[2]) - (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;

		if (date > cal.getActualMaximum(Calendar.DATE)) {
			month++;
			date = date - cal.getActualMaximum(Calendar.DATE);
		}
		else {
			// A result before day 1 moves to the previous month. Day 3 on a Sunday gives -3, which
			// in a 30-day previous month becomes 30 - 3 = 27.
			if (date <= 0) {
				month--;
				if (month > 0) {
					// Calendar months are zero-based
					cal.set(Calendar.MONTH, month - 1);
				}
				else {
					// January wraps to December of the prior year; cal still holds January, whose
					// 31 days match December's.
					if (month == 0) {
						month = 12;
					}
					else {
						month = month - Math.abs(month);
					}
					year--;
				}
				date = cal.getActualMaximum(Calendar.DATE) - Math.abs(date);
			}
		}

		// Month and day are zero-padded to two digits.
		result = year + "-" + (month < 10 ? "0" : "") + month + "-" + (date < 10 ? "0" + date : "" + date);

		return result;

	}

	private String buildPeriodParam(Period period) {
		switch (period) {
		case CURRENT_PERIOD:
			return "&period=day";

		case CURRENT_WEEK:
			return "&period=week";

		default:
			return "";
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		String url = pathPrefix + buildDateParam(period) + buildTypeParam() + buildDriverParam() + buildPeriodParam(period);
		DebugLog.log(TAG, url);
		request = new GetRequest(context);
		request.prepareGet(BaseRequest.getBaseUrl() + url);
		DebugLog.log(TAG, BaseRequest.getBaseUrl() + url);
		try {
			request.execute();
			DebugLog.log(TAG, request.getResponseBody());
			// On a 401 a relogin is broadcast, hours stays null and the task still returns true.
			if (request.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
				sendReloginBroadcast();
			}
			else {
				// Invalid JSON leaves hours null, and onPostExecute still passes that null on.
				if (JsonParser.isValidJson(request.getResponseBody())) {
					DebugLog.log(TAG, request.getResponseBody());
					hours = JsonParser.parseDriverHours(request.getResponseBody());

					if (callback != null) {
						// The details are parsed differently for each period and delivered from
						// this worker thread, before onPostExecute runs.
						if (period == Period.CURRENT_PERIOD) {
							callback.onDetailsLoaded(JsonParser.parseAdditionalHours(request.getResponseBody(), context));
						}
						else if (period == Period.CURRENT_WEEK) {
							callback.onDetailsLoaded(JsonParser.parseClockInSummary(request.getResponseBody(), context));
						}
					}
				}
			}

		} catch (NotPreparedException e) {
			e.printStackTrace();

			// Only a NotPreparedException gives false, which onPostExecute uses to decide on the
			// no-internet toast.
			return false;
		}

		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		DebugLog.log(TAG, "result " + result);
		if (result) {
			if (callback != null) {
				callback.onDriverHoursLoaded(hours);
			}
			else {
				DebugLog.log(TAG, "callback was null");
			}
		}
		else {
			// request is non-null here, because false is only returned after it was created.
			if (request.getError() == BaseRequest.RequestError.NO_INTERNET_ERROR) {
				showNoInternetToast();
			}
		}
	}
}

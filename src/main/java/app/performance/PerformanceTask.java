/*
 * Runs a background GET for performance data, with subclasses supplying the URL through buildUrl
 * and the parameter helpers. doInBackground sends the request, checks the response and parses it
 * into bars and details. onPostExecute then runs on the UI thread and passes both lists to the
 * listener, or shows a no-internet toast. A 401 response triggers a relogin broadcast and still
 * counts as success, so the listener receives null lists.
 */
package app.performance;

import android.content.Context;

import app.http.BaseAsyncTask;
import app.http.BaseRequest;
import app.http.GetRequest;
import app.http.JsonParser;
import app.http.NotPreparedException;
import app.common.DebugLog;
import app.map.details.DetailsItem;
import app.ui.dates.model.Timespan;

import org.apache.http.HttpStatus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public abstract class PerformanceTask extends BaseAsyncTask {

	protected Context taskContext;
	protected GetRequest client;
	protected PerformanceListener listener;
	protected List<PerformanceItem> bars;
	protected List<DetailsItem> details;
	protected Date date;
	protected Timespan period;
	/**
	 * The class name is taken at run time, so each subclass logs under its own upper-cased name.
	 */
	private final String tag = this.getClass().getName().toUpperCase();
	
	public PerformanceTask(Context context,Timespan period,Date date,PerformanceListener listener) {
		super(context);
		this.date = date;
		this.period = period;
		taskContext = context;
		this.listener = listener;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {

		client = new GetRequest(taskContext);
		// The flag is added with "&", so buildUrl's result must already contain a query string.
		String url = buildUrl()+"&new_wash_statuses=1";
		client.prepareGet(url);
		DebugLog.log(tag, url);
		try {
			client.execute();
			DebugLog.log(tag, client.getResponseBody());

			// On 401 nothing is parsed, and unless the task was cancelled the method still returns
			// true.
			if(client.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
				sendReloginBroadcast();
			}else if(!JsonParser.isValidJson(client.getResponseBody())) {
				return false;
			}else {
				parseResponse();
			}

			if(isCancelled()) {
				return false;
			}

		} catch (NotPreparedException e) {
			e.printStackTrace();
			return false;
		} 

		return true;
	}
	
	protected String buildPeriodParam(Timespan period) {
		switch(period) {
		// A period outside these four adds no parameter.
		case DAY: return "&period=day";
		case WEEK: return "&period=week";
		case MONTH: return "&period=month";
		case YEAR: return "&period=year";
		default: return "";
		
		}
	}
	
	protected String buildDateParam(Date date) {
		if(date != null) {
			// Dates are sent as yyyy-MM-dd; a null date leaves the start date out.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			return "&date_start="+formatter.format(date);
		}
		
		return "";
		
	}
	
	public abstract String buildUrl();
	
	protected void onCancelled(Boolean result) {
		super.onCancelled(result);
		DebugLog.log(tag, "onCanceled(result)");
		
	}
	
	protected void onCancelled() {
		super.onCancelled();
		DebugLog.log(tag, "onCanceled()");
	}
	
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		DebugLog.log(tag, "Result : " + result);
		
		// Details are delivered before bars, because the fragment's onBarsLoaded uses the stored
		// details when it builds the list.
		if(result) {
			if(listener != null) {
				listener.onDetailsLoaded(details);
				listener.onBarsLoaded(bars);
			}
		}else {
			// Only a missing connection produces a toast; other failures end without user
			// feedback.
			if(client.getError() == BaseRequest.RequestError.NO_INTERNET_ERROR) {
				showNoInternetToast();
			}
		}
	}
	
	protected String buildTypeParam() {
		return "&type=bystatus";
	}
	
	protected void parseResponse() {
		DebugLog.log(tag, client.getResponseBody());
		bars = JsonParser.parsePerformanceItems(client.getResponseBody());
		details = JsonParser.parseShippedDetails(client.getResponseBody(),taskContext);
	}
	
}

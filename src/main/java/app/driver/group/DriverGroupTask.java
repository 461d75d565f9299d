/*
 * Fetches the timesheets of one driver group with a GET, parses them into Driver objects and hands
 * them to the callback. The URL combines the organization id with the group id passed in.
 * doInBackground fills drivers only for a valid JSON body. onPostExecute sends the list on a true
 * result and otherwise checks the request for a no-internet error.
 */
package app.driver.group;

import android.content.Context;

import app.common.DebugLog;
import app.driver.Driver;
import app.http.BaseAsyncTask;
import app.http.BaseRequest;
import app.http.GetRequest;
import app.http.JsonParser;
import app.http.NotPreparedException;

import java.util.List;

import org.apache.http.HttpStatus;

public class DriverGroupTask extends BaseAsyncTask {

	private final String TAG = DriverGroupTask.class.getName().toUpperCase();
	/**
	 * As a field initializer this reads the organization id when the task object is built, not
	 * when it runs.
	 */
	private String path = "brimelor/timesheets.json?organization_id=" + BaseRequest.loadOrganizationId();
	private DriverGroupCallback listener;
	List<Driver> drivers;
	private long driverGroupId;
	
	protected GetRequest	request;

	public DriverGroupTask(Context c, long driverGroupId, DriverGroupCallback listener) {
		super(c);

		this.driverGroupId = driverGroupId;
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		request = new GetRequest(context);

		request.prepareGet(BaseRequest.getBaseUrl() + path + "&driver_group_id=" + driverGroupId);
		DebugLog.log(TAG, BaseRequest.getBaseUrl() + path + "&driver_group_id=" + driverGroupId);
		try {
			request.execute();

			if (request.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
				sendReloginBroadcast();
			}
			else {
				if (JsonParser.isValidJson(request.getResponseBody())) {
					drivers = JsonParser.parseDriverTimesheets(request.getResponseBody());
				}
			}

		} catch (NotPreparedException e) {
			e.printStackTrace();

			return false;
		}

		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);

		if (result) {
			if (listener != null) {
				listener.onDriversLoaded(drivers);
			}
		}
		else {
			if (request.getError() == BaseRequest.RequestError.NO_INTERNET_ERROR) {
				showNoInternetToast();
			}
		}
	}
}

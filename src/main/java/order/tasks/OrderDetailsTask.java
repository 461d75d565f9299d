/*
 * Loads one order's progress counts and detail rows with a background HTTP GET. Both are parsed
 * from the same JSON body, and the results are reported through OrderDataListener. The details
 * callback fires inside doInBackground and the counts callback in onPostExecute, so details always
 * reach the listener first. A false result produces no listener call, only a toast when the
 * request error is a missing connection.
 */
package order.tasks;

import android.content.Context;

import app.common.DebugLog;
import app.http.BaseAsyncTask;
import app.http.BaseRequest;
import app.http.GetRequest;
import app.http.JsonParser;
import app.http.NotPreparedException;
import app.map.details.DetailsItem;
import order.status.OrderDataListener;
import order.status.OrderStatusCounts;

import org.apache.http.HttpStatus;

import java.util.List;

public class OrderDetailsTask extends BaseAsyncTask {

	/**
	 * This is built once per task from the organization id. buildUrl then yields, for example,
	 * base URL + "order/details.json?organization_id=<org>&order_id=42".
	 */
	private final String urlPath = "order/details.json?organization_id="
			+ BaseRequest.loadOrganizationId();
	private long orderId;
	private GetRequest connection;
	private OrderDataListener listener;
	private OrderStatusCounts counts;
	private List<DetailsItem> details;
	private final String tag = OrderDetailsTask.class.getName().toUpperCase();

	public OrderDetailsTask(Context context, long orderId,
			OrderDataListener listener) {
		super(context);
		this.orderId = orderId;
		this.listener = listener;
	}

	private String orderIdParam() {
		return "&order_id=" + orderId;
	}

	private String buildUrl() {
		return BaseRequest.getBaseUrl() + urlPath + orderIdParam();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		connection = new GetRequest(context);
		DebugLog.log(tag, buildUrl());
		connection.prepareGet(buildUrl());
		try {
			connection.execute();
			DebugLog.log(tag, connection.getResponseBody());
			// An unauthorized response sends a relogin broadcast but still returns true, so
			// onPostExecute passes counts that are still null.
			if (connection.getStatusCode()==HttpStatus.SC_UNAUTHORIZED){
				this.sendReloginBroadcast();
			} else {
				if (JsonParser.isValidJson(connection.getResponseBody())){
				 counts = JsonParser.parseOrderProgress(connection.getResponseBody());
				 details = JsonParser.parseOrderDetails(connection.getResponseBody(), context);
				// This runs on the background thread, before onPostExecute delivers the counts.
				if (details!=null){
					listener.onDetailsLoaded(details);
				}
				} else
					return false;
			}
			return true;
		} catch (NotPreparedException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			if(listener!=null)
				listener.onCountsLoaded(counts);
		} else {
			if (connection.getError()==BaseRequest.RequestError.NO_INTERNET_ERROR)
				showNoInternetToast();
		}
	}

}

/*
 * Fetches the tickets of one order with a background HTTP GET to "ticket/list.json". The URL
 * carries the organization id, read when the task is constructed, and the order id. A valid JSON
 * body is parsed into the tickets field, and onPostExecute hands that list to the listener when
 * doInBackground returned true. On false the listener is never called; only a missing-connection
 * error shows a toast.
 */
package order.tasks;

import android.content.Context;

import app.common.DebugLog;
import app.http.BaseAsyncTask;
import app.http.BaseRequest;
import app.http.GetRequest;
import app.http.JsonParser;
import app.http.NotPreparedException;

import org.apache.http.HttpStatus;

import java.util.List;

public class TicketsTask extends BaseAsyncTask {

	private final String urlPath = "ticket/list.json?organization_id="
			+ BaseRequest.loadOrganizationId();
	private long orderId;
	private GetRequest connection;
	private TicketsListener listener;
	private List<Ticket> tickets;
	private final String tag = TicketsTask.class.getName().toUpperCase();

	public TicketsTask(Context context, long orderId,
			TicketsListener listener) {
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
			// An unauthorized status triggers a relogin broadcast and still returns true, so the
			// listener receives tickets still null.
			if (connection.getStatusCode()==HttpStatus.SC_UNAUTHORIZED){
				this.sendReloginBroadcast();
			} else {
				if (JsonParser.isValidJson(connection.getResponseBody())){
				 tickets = JsonParser.parseTickets(connection.getResponseBody());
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
				listener.onTicketsLoaded(tickets);
		} else {
			if (connection.getError()==BaseRequest.RequestError.NO_INTERNET_ERROR)
				showNoInternetToast();
		}
	}

}

/*
 * Fetches one order's delivery events in the background with an HTTP GET to the ticket list
 * endpoint, scoped by the stored organization id and the given order id. It then hands the parsed
 * list to a TicketListCallback from onPostExecute.
 */
package app.delivery;

import android.content.Context;

import app.http.BaseAsyncTask;
import app.http.GetRequest;
import app.http.JsonParser;
import app.http.NotPreparedException;
import app.http.BaseRequest;
import app.common.DebugLog;

import org.apache.http.HttpStatus;

import java.util.List;

public class TicketListTask extends BaseAsyncTask {

	private final String tag = TicketListTask.class.getName().toUpperCase();

	/**
	 * Built once when the task is created, so the organization id is read at that moment.
	 */
	private final String baseUrlPath = "ticket/list.json?" + "organization_id=" + BaseRequest.loadOrganizationId();
	private GetRequest client;
	private long orderId;
	private List<DeliveryEvent> tickets;
	private TicketListCallback callback;

	public TicketListTask(Context context, long orderId, TicketListCallback callback) {
		super(context);
		this.orderId = orderId;
		this.callback = callback;
	}

	private String buildOrderParam() {
		return "&order_id=" + orderId;
	}

	private String buildUrl() {
		return BaseRequest.getBaseUrl() + baseUrlPath + buildOrderParam();
	}

	/**
	 * Returns false only for a response that is not valid JSON or for an unprepared request. A 401
	 * sends a relogin broadcast and returns true with tickets left null.
	 */
	@Override
	protected Boolean doInBackground(Void... params) {
		client = new GetRequest(context);
		DebugLog.log(tag, buildUrl());
		client.prepareGet(buildUrl());
		try {
			client.execute();
			DebugLog.log(tag, client.getResponseBody());
			if (client.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
				sendReloginBroadcast();
			} else {
				if (JsonParser.isValidJson(client.getResponseBody())) {
					tickets = JsonParser.parseDeliveryEvents(client.getResponseBody());
				} else {
					return false;
				}
			}
		} catch (NotPreparedException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * On failure, a toast appears only when the request's error is NO_INTERNET_ERROR.
	 */
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (result) {

			if (callback != null) {
				callback.onTicketsLoaded(tickets);
			}
		} else {
			if (client.getError() == BaseRequest.RequestError.NO_INTERNET_ERROR) {
				showNoInternetToast();
			}
		}

	}

}

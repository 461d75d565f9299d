/*
 * Background task that fetches one order's list from the server and turns it into timetable rows.
 * doInBackground builds the URL from the base URL, the organization id and the order id, runs a
 * GetRequest and parses a valid JSON body with JsonParser.parseTimetableEntries. onPostExecute
 * hands the result to the listener on the UI thread. A 401 response sends a relogin broadcast yet
 * still counts as success, so the listener then receives null entries.
 */
package app.timetable;

import android.content.Context;

import app.common.DebugLog;
import app.http.BaseAsyncTask;
import app.http.BaseRequest;
import app.http.GetRequest;
import app.http.JsonParser;
import app.http.NotPreparedException;

import org.apache.http.HttpStatus;

import java.util.List;

public class TimetableLoadTask extends BaseAsyncTask {

    private final String tag = TimetableLoadTask.class.getName().toUpperCase();
    /**
     * The organization id is read once, when the task object is constructed.
     */
    private final String urlPath = "ticket/list.json?organization_id=" + BaseRequest.loadOrganizationId();

    private GetRequest httpClient;
    private List<TimetableEntry> entries;

    private long orderId;
    private TimetableListener listener;

    public TimetableLoadTask(Context context, long orderId, TimetableListener listener) {
        super(context);
        this.orderId = orderId;
        this.listener = listener;
    }

    private String buildOrderQuery() {
        return "&order_id=" + orderId;
    }

    private String buildUrl() {
        return BaseRequest.getBaseUrl() + urlPath + buildOrderQuery();
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        // http client initialization
        httpClient = new GetRequest(context);

        DebugLog.log(tag, buildUrl());

        // prepare get request
        httpClient.prepareGet(buildUrl());


        try {
            // execute
            httpClient.execute();
        } catch (NotPreparedException e) {
            // A request that was not prepared counts as a failure and skips the status and body
            // checks.
            e.printStackTrace();
            return false;
        }
        DebugLog.log(tag, httpClient.getResponseBody());

        // Checked before the body is validated, so a 401 never reaches the parser.
        if (httpClient.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
            sendReloginBroadcast();
        } else if (JsonParser.isValidJson(httpClient.getResponseBody())) {
            // parse entries
            entries = JsonParser.parseTimetableEntries(httpClient.getResponseBody());
        } else {
            return false;
        }


        return true;
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        super.onPostExecute(isSuccess);

        if (isSuccess) {
            if (listener != null) {
                listener.onTimetableLoaded(entries);
            }
        } else {
            // Only a missing connection gives user feedback; on other failures the listener is not
            // called.
            if (httpClient.getError() == BaseRequest.RequestError.NO_INTERNET_ERROR) {
                showNoInternetToast();
            }
        }
    }
}

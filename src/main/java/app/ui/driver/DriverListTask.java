/*
 * Downloads the organization's driver list over HTTP in the background, parses it and sorts it by
 * name, then hands it to a DriverListListener once the task completes. A 401 response sends the
 * relogin broadcast instead of parsing.
 */
package app.ui.driver;

import android.content.Context;

import app.http.BaseAsyncTask;
import app.http.BaseRequest;
import app.http.GetRequest;
import app.http.JsonParser;
import app.http.NotPreparedException;
import app.common.DebugLog;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpStatus;

public class DriverListTask extends BaseAsyncTask {

    private GetRequest connection;
    private final String tag = DriverListTask.class.getName().toUpperCase();
    private Context taskContext;
    private final DriverListListener listener;
    /**
     * Starts empty, so a 401 or an invalid JSON body still delivers an empty list rather than
     * null.
     */
    private List<Driver> drivers = new LinkedList<>();
    /**
     * Built when the task is constructed, so the organization id is read then, not when the task
     * executes.
     */
    private final String url = "driver/list.json?organization_id=" + BaseRequest.loadOrganizationId();

    public DriverListTask(Context context, DriverListListener listener) {
        super(context);
        this.taskContext = context;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        connection = new GetRequest(taskContext);
        connection.prepareGet(BaseRequest.getBaseUrl() + url);

        DebugLog.log(tag, BaseRequest.getBaseUrl() + url);

        try {
            connection.execute();
            DebugLog.log(tag, connection.getResponseBody());

            if (connection.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                sendReloginBroadcast();
            } else if (JsonParser.isValidJson(connection.getResponseBody())) {
                DebugLog.log(tag, connection.getResponseBody());
                drivers = JsonParser.parseDrivers(connection.getResponseBody());
            }
            // The parser may yield null; sorting uses Driver.compareTo, ordering by name.
            if (drivers != null) Collections.sort(drivers);

            // Every completed request, including a 401, returns true; only a NotPreparedException
            // returns false and suppresses the callback.
            return true;
        } catch (NotPreparedException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (aBoolean) {
            if (listener != null) listener.onDriverListDownloaded(drivers);
        }
    }
}

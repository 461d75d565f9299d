/*
 * Fetches the activity section of the dashboard widgets off the UI thread and hands the parsed
 * roller entries to a RollerListener. doInBackground gets its URL from WidgetTask.buildUrl, runs a
 * GET and, for a valid JSON body, fills the activities field through GenericWidgetJsonParser.
 * onPostExecute then reads that field and the shared request to choose between notifying the
 * listener and showing a no-internet toast.
 */
package app.data.widgets;

import android.content.Context;

import app.common.DebugLog;
import widget.json.GenericWidgetJsonParser;
import d.a.b.b.roller.RollerEntry;
import d.a.b.b.roller.RollerListener;
import app.http.BaseRequest;
import app.http.GetRequest;
import app.http.JsonParser;
import app.http.NotPreparedException;
import app.ui.dates.model.Timespan;

import java.util.Date;
import java.util.List;

import org.apache.http.HttpStatus;

public class ActivityWidgetTask extends WidgetTask {
    private final String tag = getClass().getName().toUpperCase();

    private RollerListener listener;
    private List<RollerEntry> activities;

    public ActivityWidgetTask(Context context, String basePath, Date date, Timespan span, RollerListener listener) {
        super(context, basePath, date, span, Section.ACTIVITY);

        this.basePath = basePath;
        DebugLog.log(tag, "construct " + basePath);
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        request = new GetRequest(context);

        DebugLog.log(tag, buildUrl());

        request.prepareGet(buildUrl());

        try {
            request.execute();
            DebugLog.log(tag, request.getResponseBody());

            // A 401 sends the relogin broadcast but still falls through to return true, so
            // onPostExecute calls the listener with activities never assigned, that is null.
            if (request.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                sendReloginBroadcast();

            } else if (JsonParser.isValidJson(request.getResponseBody())) {
                activities = GenericWidgetJsonParser.parseWidgets(request.getResponseBody(), context);


            } else return false;
        } catch (NotPreparedException e) {
            // An unprepared request counts as a failure, the same as a body that is not valid
            // JSON.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if (result) {
            // This null check guards only the size log, not the listener call.
            if (activities != null) {
                DebugLog.log(tag, "size " + activities.size());
            }
            if (listener != null) {
                listener.onRollersChanged(activities);
            }
        } else if (request.getError() == BaseRequest.RequestError.NO_INTERNET_ERROR) {
            // Only a NO_INTERNET_ERROR failure gives feedback; any other failure ends silently.
            showNoInternetToast();
        }
    }


}

/*
 * Fetches timeline events from a relative URL in the background and passes the parsed list to a
 * TimelineListener. doInBackground stores the request and the parsed events in fields, so
 * onPostExecute can read them on completion.
 */
package app.timeline2;

import android.content.Context;

import app.common.DebugLog;
import app.http.BaseAsyncTask;
import app.http.BaseRequest;
import app.http.GetRequest;
import app.http.JsonParser;
import app.http.NotPreparedException;

import java.util.List;

import org.apache.http.HttpStatus;

public class TimelineTask extends BaseAsyncTask {
    private String url;
    private TimelineListener listener;
    private final String tag = TimelineTask.class.getName().toUpperCase();
    private List<TimelineEvent> events;
    private GetRequest http;

    public TimelineTask(String url, Context context, TimelineListener listener) {
        super(context);

        this.url = url;
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        http = new GetRequest(context);
        http.prepareGet(BaseRequest.getBaseUrl() + url);
        DebugLog.log(tag, BaseRequest.getBaseUrl() + url);
        try {
            http.execute();
            DebugLog.log(tag, http.getResponseBody());
            DebugLog.log(tag, " code : " + http.getStatusCode());
            // A 401 sends the relogin broadcast yet still returns true, so the listener gets null
            // events; a response that is not a success does the same.
            if (http.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                sendReloginBroadcast();
            } else if (JsonParser.isSuccess(http.getResponseBody())) {

                events = JsonParser.parseAssetEvents(http.getResponseBody(), context);
                // The parser can return null, and the listener receives that null unchanged.
                if (events != null)
                DebugLog.log(tag, "after parsing size: " + events.size());
            }

        } catch (NotPreparedException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // false comes only from NotPreparedException; in that case the request's error decides
        // whether the no-internet toast appears.
        if (result) {
            if (listener!= null) {
                listener.onEventsLoaded(events);
            }
        } else if (http.getError() == BaseRequest.RequestError.NO_INTERNET_ERROR) showNoInternetToast();

    }
}

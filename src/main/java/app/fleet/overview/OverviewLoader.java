package app.fleet.overview;

import android.content.Context;

import app.common.DebugLog;
import app.http.BaseAsyncTask;
import app.http.BaseRequest;
import app.http.GetRequest;
import app.http.JsonParser;
import app.http.NotPreparedException;
import fleet.analytics.DataListener;
import fleet.analytics.TruckStatusCounts;

import org.apache.http.HttpStatus;

/**
 * Runs a background GET of the fleet overview endpoint, parses the result into TruckStatusCounts
 * and hands it to the listener on the main thread. A 401 sends the relogin broadcast instead of
 * parsing. Only a NotPreparedException makes the task report failure; if the request error is then
 * a no-internet error, a toast is shown.
 */
public class OverviewLoader extends BaseAsyncTask {

    private final String tag = OverviewLoader.class.getName().toUpperCase();
    private String url;
    private Context context;
    private GetRequest request;
    private DataListener listener;
    /**
     * Static, so every loader shares it: a 401 or a body that is not valid JSON leaves the
     * previous value, which onPostExecute still delivers because the task returns true.
     */
    public static TruckStatusCounts overview;

    public OverviewLoader(String api, Context context, DataListener listener) {
        super(context);
        this.url = api;
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        request = new GetRequest(context);
        request.prepareGet(BaseRequest.getBaseUrl() + url);
        DebugLog.log(tag, BaseRequest.getBaseUrl() + url);
        try {
            request.execute();
            DebugLog.log(tag, request.getResponseBody());
            if (request.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                sendReloginBroadcast();
            } else {
                if (JsonParser.isValidJson(request.getResponseBody()))
                    overview = JsonParser.parseFleetOverview(request.getResponseBody());
            }
            return true;
        } catch (NotPreparedException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        if (success) {
            if (listener != null)
                listener.onDataLoaded(overview);
        } else {
            // request is assigned at the start of doInBackground, so it is non-null here when the
            // failure came from execute.
            if (request.getError() == BaseRequest.RequestError.NO_INTERNET_ERROR)
                showNoInternetToast();
        }
    }

}

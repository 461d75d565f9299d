package app.fleet.trucks;

import android.content.Context;

import app.common.DebugLog;
import app.http.BaseAsyncTask;
import app.http.BaseRequest;
import app.http.GetRequest;
import app.http.JsonParser;
import app.http.NotPreparedException;
import app.map.details.ItemsCallback;
import app.model2.Measurement;

import java.util.List;

import org.apache.http.HttpStatus;

/**
 * Fetches the trucks for one location and passes the parsed list to an ItemsCallback.
 */
public class TrucksAtPlantLoader extends BaseAsyncTask {

    private GetRequest request;
    private final String tag = TrucksAtPlantLoader.class.getName().toUpperCase();
    private String url;
    private Context context;
    /**
     * Stays null on a 401 or a non-JSON body. The callback still fires with null because the task
     * returns true in those cases; a non-JSON body also sends the request-failed broadcast, which
     * ends the screen's progress. A 401 reloads the screen once the session is renewed.
     */
    private List<Measurement> trucks;
    private ItemsCallback listener;

    public TrucksAtPlantLoader(String url, Context context, ItemsCallback listener) {
        super(context);
        this.url = url;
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
            if (request.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                sendReloginBroadcast();
            } else {
                if (JsonParser.isValidJson(request.getResponseBody())) {
                    trucks = JsonParser.parseAssetStatusesMeasure(request.getResponseBody());
                    if (trucks != null) {
                        DebugLog.log(tag, "after parsing size: " + trucks.size());
                    }
                } else {
                    sendRequestFailedBroadcast();
                }
            }
            // Success means the request ran, not that the data parsed.
            return true;
        } catch (NotPreparedException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // Failures are not reported to the listener at all.
        if (success) {
            if (listener != null)
                listener.onItemsLoaded(trucks);
        }

    }
}

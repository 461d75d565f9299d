/*
 * Fetches the asset list off the main thread. It builds a GET request from the base URL plus the
 * relative path, runs it, and parses a valid JSON body into assets. It then sorts them by name,
 * and back on the main thread it hands them to the callback. An unauthorized status sends the
 * relogin broadcast instead of parsing.
 */
package app.assets;

import android.content.Context;

import app.common.DebugLog;
import app.http.BaseAsyncTask;
import app.http.BaseRequest;
import app.http.GetRequest;
import app.http.JsonParser;
import app.http.NotPreparedException;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpStatus;

public class AssetListTask extends BaseAsyncTask {

    private GetRequest request;

    private final String TAG = AssetListTask.class.getName().toUpperCase();
    private String url;
    private Context context;
    /**
     * Starts as an empty list, so a 401 or an invalid body still hands the callback an empty list
     * rather than null.
     */
    private List<Asset> assets = new LinkedList<Asset>();
    private final AssetListCallback callback;


    public AssetListTask(Context context, String url, AssetListCallback c) {
        super(context);
        this.context = context;
        this.url = url;
        this.callback = c;
    }

    @Override
    protected Boolean doInBackground(Void... v) {
        request = new GetRequest(context);
        request.prepareGet(BaseRequest.getBaseUrl() + url);
        DebugLog.log(TAG, BaseRequest.getBaseUrl() + url);
        try {
            request.execute();
            DebugLog.log(TAG, request.getResponseBody());
            if (request.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                sendReloginBroadcast();
            } else if (JsonParser.isValidJson(request.getResponseBody())) {
                DebugLog.log(TAG, request.getResponseBody());
                assets = JsonParser.parseAssets(request.getResponseBody());
            }
            // The parser's result is assigned unchecked, so the sort is guarded against a null
            // list.
            if (assets != null) {
                Collections.sort(assets);
            }
        } catch (NotPreparedException e) {
            e.printStackTrace();
            // Only an unprepared request yields false. In that case onPostExecute skips the
            // callback.
            return false;
        }

        return true;
    }


    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The result is true even after a 401 or an unparsed body, so the callback still runs with
        // whatever the assets field holds.
        if (result && (callback != null)) {
            callback.onAssetsLoaded(assets);
        }
    }

}

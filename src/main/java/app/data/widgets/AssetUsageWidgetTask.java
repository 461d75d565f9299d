/*
 * Loads the asset usage section of the dashboard widgets and delivers it as a list of Metric to a
 * TruckUsageListener. The background step issues a GET for the URL from WidgetTask.buildUrl and
 * parses a valid JSON body with TruckUsageJsonParser. The UI-thread step passes that list on when
 * the result is true, or shows a no-internet toast when the request reported that error.
 */
package app.data.widgets;

import android.content.Context;

import app.common.DebugLog;
import app.dashboard.metrics.Metric;
import widget.json.TruckUsageJsonParser;
import d.a.b.b.truckusage.TruckUsageListener;
import app.http.BaseRequest;
import app.http.GetRequest;
import app.http.JsonParser;
import app.http.NotPreparedException;
import app.ui.dates.model.Timespan;

import java.util.Date;
import java.util.List;

import org.apache.http.HttpStatus;

public class AssetUsageWidgetTask extends WidgetTask {

    private final String tag = getClass().getName().toUpperCase();
    private TruckUsageListener listener;
    private List<Metric> assetUsages;

    public AssetUsageWidgetTask(Context context, String basePath, Date date, Timespan span, TruckUsageListener listener) {
        super(context, basePath, date, span, Section.ASSET_USAGE);

        this.basePath = basePath;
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

            // On 401 the relogin broadcast is sent and the method still returns true, so the
            // listener is later called with assetUsages still null.
            if (request.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                sendReloginBroadcast();

            } else if (JsonParser.isValidJson(request.getResponseBody())) {
                assetUsages = TruckUsageJsonParser.parseWidgets(request.getResponseBody(), context);

            } else return false;
        } catch (NotPreparedException e) {
            // A NotPreparedException is treated as a failure, just like an invalid JSON body.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if (result) {
            if (listener != null) {
                listener.onEntriesChanged(assetUsages);
            }
        } else if (request.getError() == BaseRequest.RequestError.NO_INTERNET_ERROR) {
            showNoInternetToast();
        }
    }


}

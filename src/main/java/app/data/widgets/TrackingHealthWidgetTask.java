/*
 * Loads the tracking-health widget data with a GET to the URL from buildUrl() and passes the
 * parsed metrics to a signal listener. doInBackground fills trackingHealth when the body is valid
 * JSON and sends a relogin broadcast on a 401. onPostExecute delivers the list only when both the
 * result and the list are set. Otherwise it shows a no-internet toast if the request reports that
 * error.
 */
package app.data.widgets;

import android.content.Context;

import app.common.DebugLog;
import app.dashboard.metrics.Metric;
import widget.json.SensorWidgetJsonParser;
import widget.signal.SignalListener;
import app.http.BaseRequest;
import app.http.GetRequest;
import app.http.JsonParser;
import app.http.NotPreparedException;
import app.ui.dates.model.Timespan;

import java.util.Date;
import java.util.List;

import org.apache.http.HttpStatus;

public class TrackingHealthWidgetTask extends WidgetTask {

    private final String tag = getClass().getName().toUpperCase();
    private SignalListener listener;
    private List<Metric> trackingHealth;

    public TrackingHealthWidgetTask(Context context, String basePath, Date date, Timespan span, SignalListener listener) {
        super(context, basePath, date, span, Section.TRACKING_HEALTH);

        this.basePath = basePath;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // request is a field because onPostExecute reads its error after the background step has
        // finished.
        request = new GetRequest(context);

        DebugLog.log(tag, buildUrl());

        request.prepareGet(buildUrl());

        try {
            request.execute();
            DebugLog.log(tag, request.getResponseBody());

            // A 401 still ends in a true result, but trackingHealth stays null, so the listener is
            // not called.
            if (request.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                sendReloginBroadcast();

            } else if (JsonParser.isValidJson(request.getResponseBody())) {
                trackingHealth = SensorWidgetJsonParser.parseWidgets(request.getResponseBody(), context);

            } else return false;
        } catch (NotPreparedException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        // without loaded data the request error is checked as well
        if (result && trackingHealth != null) {
            if (listener != null) {
                listener.onSignalsLoaded(trackingHealth);
            }
        } else if (request.getError() == BaseRequest.RequestError.NO_INTERNET_ERROR) {
            showNoInternetToast();
        }
    }


}

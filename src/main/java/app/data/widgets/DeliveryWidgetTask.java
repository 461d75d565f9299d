/*
 * Requests the delivery section of the dashboard widgets, whose query also carries
 * new_wash_statuses=1, and reports the parsed metrics to a WidgetDataListener. doInBackground
 * fills deliveries through ClockWidgetJsonParser when the body is valid JSON and returns whether
 * the fetch counts as a success. onPostExecute, on the UI thread, either forwards deliveries or
 * shows the no-internet toast, depending on that flag and the request's recorded error.
 */
package app.data.widgets;

import android.content.Context;

import app.common.DebugLog;
import app.dashboard.metrics.Metric;
import widget.json.ClockWidgetJsonParser;
import d.a.b.b.widget.WidgetDataListener;
import app.http.BaseRequest;
import app.http.GetRequest;
import app.http.JsonParser;
import app.http.NotPreparedException;
import app.ui.dates.model.Timespan;

import java.util.Date;
import java.util.List;

import org.apache.http.HttpStatus;

public class DeliveryWidgetTask extends WidgetTask {

    private final String tag = getClass().getName().toUpperCase();

    private WidgetDataListener listener;
    private List<Metric> deliveries;

    public DeliveryWidgetTask(Context context, String basePath, Date date, Timespan span, WidgetDataListener listener) {
        super(context, basePath, date, span, Section.DELIVERY);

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

            // Unauthorized responses skip parsing yet return true, so onWidgetsLoaded receives
            // null after the relogin broadcast.
            if (request.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                sendReloginBroadcast();

            } else if (JsonParser.isValidJson(request.getResponseBody())) {
                deliveries = ClockWidgetJsonParser.parseWidgets(request.getResponseBody(), context);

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

        if (result) {
            if (listener != null) {
                listener.onWidgetsLoaded(deliveries);
            }
        } else if (request.getError() == BaseRequest.RequestError.NO_INTERNET_ERROR) {
            // Reached only for a false result whose recorded error is NO_INTERNET_ERROR; other
            // failures show nothing.
            showNoInternetToast();
        }
    }


}

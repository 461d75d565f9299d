/*
 * Fetches the driver section of the dashboard widgets and passes the parsed Metric list to a
 * RollerDataListener through onDataChanged. Unlike the other widget tasks here, it neither logs
 * the URL nor reassigns basePath, leaving that field to the WidgetTask constructor. doInBackground
 * decides success by running a GET and parsing a valid JSON body with DriverWidgetJsonParser, and
 * onPostExecute acts on that flag.
 */
package app.data.widgets;

import android.content.Context;

import app.common.DebugLog;
import app.dashboard.metrics.Metric;
import widget.json.DriverWidgetJsonParser;
import d.a.b.b.roller.RollerDataListener;
import app.http.BaseRequest;
import app.http.GetRequest;
import app.http.JsonParser;
import app.http.NotPreparedException;
import app.ui.dates.model.Timespan;

import java.util.Date;
import java.util.List;

import org.apache.http.HttpStatus;

public class DriverWidgetTask extends WidgetTask {
    private final String tag = getClass().getName().toUpperCase();

    private RollerDataListener listener;
    private List<Metric> drivers;

    public DriverWidgetTask(Context context, String basePath, Date date, Timespan span, RollerDataListener listener) {
        super(context, basePath, date, span, Section.DRIVER);

        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        request = new GetRequest(context);

        request.prepareGet(buildUrl());

        try {
            request.execute();
            DebugLog.log(tag, request.getResponseBody());

            // A 401 sends the relogin broadcast and is still reported as true, so drivers is still
            // null when handed to the listener.
            if (request.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                sendReloginBroadcast();

            } else if (JsonParser.isValidJson(request.getResponseBody())) {
                drivers = DriverWidgetJsonParser.parseWidgets(request.getResponseBody(), context);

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
            if (listener != null) listener.onDataChanged(drivers);


        } else if (request.getError() == BaseRequest.RequestError.NO_INTERNET_ERROR) {
            // Only the no-internet error is surfaced; a body that is not valid JSON fails
            // silently.
            showNoInternetToast();
        }
    }
}

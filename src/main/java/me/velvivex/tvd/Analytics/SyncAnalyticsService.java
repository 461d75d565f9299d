/*
 * Uploads the current user's stored analytics events in one request on a background thread. Before
 * the request it marks the events as sending (status 1). Back on the main thread it deletes them
 * if the server reports success, or sets them back to status 0 otherwise, then stops the service.
 * The batch loaded in the background is kept in a field, so onPostExecute deletes or resets
 * exactly the ids that were sent.
 */
package me.velvivex.tvd.Analytics;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import app.events.EventLog;
import app.events.EventsDbHelper;
import app.common.DebugLog;
import app.common.PreferenceHelper;
import app.http.BaseRequest;
import app.http.JsonParser;
import app.http.JsonRequest;
import app.http.NotPreparedException;
import app.model.EventBatch;

public class SyncAnalyticsService extends Service {
    /*
        Sync service for analytics
     */
    private final String logTag = SyncAnalyticsService.class.getName().toUpperCase();
    private EventLog trackingStore;
    private EventBatch trackingPayload;

    /**
     * One task per service instance; an AsyncTask can be executed only once, and onStartCommand
     * depends on that.
     */
    AsyncTask<Void, Void, Boolean> syncTask = new AsyncTask<Void, Void, Boolean>() {
        @Override
        protected Boolean doInBackground(Void... params) {
            trackingStore = new EventLog();

            // load data
            trackingPayload = trackingStore.loadEventsForUser(EventsDbHelper.getInstance().getReadableDatabase(),
                    PreferenceHelper.getLongOrZero("u_id"));

            // mark as sending
            trackingStore.updateStatus(EventsDbHelper.getInstance().getWritableDatabase(),
                    trackingPayload.getIds(), 1);

            // make request
            JsonRequest request = new JsonRequest(SyncAnalyticsService.this);
            // The body is built from the same batch whose ids were just marked, so the server
            // receives exactly the events that will later be deleted or reset.
            request.prepareJson(BaseRequest.getBaseUrl() + "client/track.json", trackingPayload.getJson());

            try {
                request.execute();
                DebugLog.log(logTag, request.getResponseBody());
                // Success is judged from the response body alone; any body JsonParser does not
                // accept counts as failure and leads to the status reset.
                if(JsonParser.isSuccess(request.getResponseBody()))
                    return true;
                else
                    return false;
            } catch (NotPreparedException e) {
                e.printStackTrace();
                // A false result sends onPostExecute down the reset path, so these events are sent
                // again on a later run.
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);

            DebugLog.log(logTag, "result " + success);

            if (success) {
                // if successful, delete log
                trackingStore.deleteEvents(EventsDbHelper.getInstance().getWritableDatabase(), trackingPayload.getIds());
            } else {
                // if unsuccessful, reset status
                trackingStore.updateStatus(EventsDbHelper.getInstance().getWritableDatabase(),
                        trackingPayload.getIds(), 0);

            }
            // Stops after either outcome; because the task cannot run twice, another sync needs a
            // new service instance.
            SyncAnalyticsService.this.stopSelf();
        }
    };


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        DebugLog.log(logTag, "onCreate()");

        // The task reads the events database and the u_id preference, so both helpers are
        // initialised here; onCreate runs before onStartCommand.
        EventsDbHelper.init(this);
        PreferenceHelper.init(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        DebugLog.log(logTag, "onDestroy()");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog.log(logTag, "onStartCommand()");

        // Executes only while the task is still PENDING: a start during an upload is ignored, and
        // a FINISHED task would make execute throw IllegalStateException.
        if (syncTask.getStatus() != AsyncTask.Status.RUNNING && syncTask.getStatus() != AsyncTask.Status.FINISHED) {
            syncTask.execute();
        }

        return super.onStartCommand(intent, flags, startId);
    }
}

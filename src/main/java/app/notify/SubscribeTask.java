/*
 * Posts a subscription request's JSON to the subscribe endpoint in the background and hands the
 * outcome to a SubscribeCallback. doInBackground serializes the NotificationRequest, sends it and
 * parses the returned id. onPostExecute then passes the result and that id to the listener.
 */
package app.notify;

import android.content.Context;

import app.common.DebugLog;
import app.http.BaseAsyncTask;
import app.http.BaseRequest;
import app.http.JsonParser;
import app.http.JsonRequest;
import app.http.NotPreparedException;

import org.apache.http.HttpStatus;

public class SubscribeTask extends BaseAsyncTask {
    private SubscribeCallback listener;
    private NotificationRequest request;
    private long subscriptionId;
    private final String tag = SubscribeTask.class.getName().toUpperCase();
    /**
     * Built once per task, with the organization id read when the task is constructed.
     */
    private final String subscribeUrl = "notification/subscribe.json?organization_id=" + BaseRequest.loadOrganizationId();

    public SubscribeTask(Context context, NotificationRequest request, SubscribeCallback listener) {
        super(context);
        this.listener = listener;
        this.request = request;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        String json = request.toJson();
        final JsonRequest http = new JsonRequest(context);

        http.prepareJson(BaseRequest.getBaseUrl() + subscribeUrl, json);
        try {
            http.execute();
            DebugLog.log(tag, http.getResponseBody());
            // A 401 sends the relogin broadcast and reports failure.
            if (http.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) { sendReloginBroadcast(); return false;}
            if (JsonParser.isSuccess(http.getResponseBody())) {
                subscriptionId = JsonParser.parseNotificationGroupId(http.getResponseBody());
                DebugLog.log(tag, "id " + subscriptionId);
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
        // On any failure, subscriptionId is still its default of 0.
        if (listener != null)
        listener.onSubscribed(result, subscriptionId);
    }
}

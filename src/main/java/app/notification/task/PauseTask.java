/*
 * Pauses notifications for one subscription group by sending a GET to notification/pause.json with
 * the organization id and the group's subscription id. A true result from doInBackground makes
 * onPostExecute set the group's paused flag and call the listener, so the local flag follows the
 * server only after success.
 */
package app.notification.task;

import android.content.Context;

import app.common.DebugLog;
import app.http.BaseAsyncTask;
import app.http.BaseRequest;
import app.http.GetRequest;
import app.http.JsonParser;
import app.http.NotPreparedException;
import d.a.b.k.subscription.Subscription;

import org.apache.http.HttpStatus;

public class PauseTask  extends BaseAsyncTask {

    private final String tag =  PauseTask.class.getName().toUpperCase();
    private GetRequest connection;
    /**
     * Built during construction with the organization id loaded then; notification_group_id is
     * added when doInBackground builds the request.
     */
    private final String urlPath = "notification/pause.json"
            + "?organization_id=" + BaseRequest.loadOrganizationId();
    /** notification group */
    private Subscription group;

    private CompletionListener listener;

    public PauseTask(Context context, Subscription group, CompletionListener listener) {
        super(context);

        this.group = group;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... unused) {

        // The group is read here to get its id, so a null Subscription fails before any request is
        // sent.
        connection = new GetRequest(context);
        connection.prepareGet(BaseRequest.getBaseUrl() + urlPath
                + "&notification_group_id=" + group.getSubscriptionId());
        DebugLog.log(tag, BaseRequest.getBaseUrl() + urlPath
                + "&notification_group_id=" + group.getSubscriptionId());
        try {

            connection.execute();
            DebugLog.log(tag, connection.getResponseBody());

            // A 401 counts as failure, so the group is not marked paused.
            if (connection.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {

                sendReloginBroadcast();
                return false;
            } else {

                // Success means a non-401 response with a JSON body; a 404 or 500 with valid JSON
                // still returns true.
                if (JsonParser.isValidJson(connection.getResponseBody())) {


                } else {

                    return false;
                }
            }

            return true;
        } catch (NotPreparedException e) {

            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {

        super.onPostExecute(result);

        // With no listener, the paused flag stays as it was even after a successful call.
        if (result && listener != null) {

            group.setPaused(true);
            listener.onComplete();
        }
    }
}

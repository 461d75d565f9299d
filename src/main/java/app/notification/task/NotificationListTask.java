/*
 * Fetches the organization's notification subscriptions with a GET to notification/list.json and
 * stores the parsed result in the shared static subscriptions list. On success it broadcasts a
 * "refreshSubscriptions" intent so receivers can reload from that list. A 401 sends the relogin
 * broadcast yet still returns true, so the refresh broadcast also goes out with the list left as
 * it was.
 */
package app.notification.task;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import app.common.DebugLog;
import app.http.BaseAsyncTask;
import app.http.BaseRequest;
import app.http.GetRequest;
import app.http.JsonParser;
import app.http.NotPreparedException;
import d.a.b.k.subscription.Subscription;

import org.apache.http.HttpStatus;

public class NotificationListTask extends BaseAsyncTask {

    private final String tag =  NotificationListTask.class.getName().toUpperCase();
    private GetRequest connection;
    private final String urlPath = "notification/list.json"
            + "?organization_id=" + BaseRequest.loadOrganizationId();

    /**
     * Static and public, so it outlives every task instance; this class assigns it only after a
     * valid JSON body, and each such run replaces it whole.
     */
    public static List<Subscription> subscriptions;

    public NotificationListTask(Context context) {
        super(context);
    }

    @Override
    protected Boolean doInBackground(Void... unused) {

        connection = new GetRequest(context);
        connection.prepareGet(BaseRequest.getBaseUrl() + urlPath);
        DebugLog.log(tag, BaseRequest.getBaseUrl() + urlPath);
        try {

            connection.execute();
            DebugLog.log(tag, connection.getResponseBody());

            if (connection.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {

                sendReloginBroadcast();
            } else {

                if (JsonParser.isValidJson(connection.getResponseBody())) {

                    // Assigned before onPostExecute sends the refresh broadcast, so receivers of
                    // that broadcast see the new list.
                    subscriptions = JsonParser.parseSubscriptions(connection.getResponseBody(),
                            context);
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

        if (result) {

            // Receivers match on this action string, so renaming it stops their refresh.
            Intent notificationSubscriptionIntent = new Intent("refreshSubscriptions");
            context.sendBroadcast(notificationSubscriptionIntent);
        }
    }
}

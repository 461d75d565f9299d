/*
 * Removes the user from one notification group through a GET to notification/unsubscribe.json. The
 * group is given as a raw id, not a Subscription. Unlike the pause and activate tasks, it reports
 * failure as well as success through ResultCallback and changes no local state.
 */
package app.notification.task;

import android.content.Context;

import app.common.DebugLog;
import app.http.BaseAsyncTask;
import app.http.BaseRequest;
import app.http.GetRequest;
import app.http.JsonParser;
import app.http.NotPreparedException;

import org.apache.http.HttpStatus;

public class UnsubscribeTask extends BaseAsyncTask {

    private final String tag =  UnsubscribeTask.class.getName().toUpperCase();
    private GetRequest connection;
    private final String urlPath = "notification/unsubscribe.json"
            + "?organization_id=" + BaseRequest.loadOrganizationId();

    /**
     * Appended as is, so 0 becomes notification_group_id=0 in the URL.
     */
    private long groupId;
    private ResultCallback listener;

    public UnsubscribeTask(Context context, long groupId, ResultCallback listener) {
        super(context);

        this.groupId = groupId;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... unused) {

        connection = new GetRequest(context);
        connection.prepareGet(BaseRequest.getBaseUrl() + urlPath
                + "&notification_group_id=" + groupId);
        DebugLog.log(tag, BaseRequest.getBaseUrl() + urlPath
                + "&notification_group_id=" + groupId);
        try {

            connection.execute();
            DebugLog.log(tag, connection.getResponseBody());

            // On 401 a relogin broadcast is sent and false is returned.
            if (connection.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {

                sendReloginBroadcast();
                return false;
            } else {

                // Valid JSON is the only success test for non-401 responses; a 404 whose body is
                // valid JSON still yields true.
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

        if (listener != null) {

            // Called for both outcomes, so callers must handle false, which covers 401, a non-JSON
            // body and a NotPreparedException.
            listener.onResult(result);
        }
    }
}

package app.notification.task;

import android.content.Context;

import java.util.List;

import app.common.DebugLog;
import app.http.BaseAsyncTask;
import app.http.BaseRequest;
import app.http.GetRequest;
import app.http.JsonParser;
import app.http.NotPreparedException;
import app.notify.RecipientsListener;
import app.ui.form.items.FormItem;

import org.apache.http.HttpStatus;

/**
 * Loads recipients either for a user group or for a level, depending on which constructor was
 * used; byGroup records the choice.
 */
public class NotificationDetailsTask extends BaseAsyncTask {

    private final String tag =  NotificationDetailsTask.class.getName().toUpperCase();
    private boolean byGroup;
    private GetRequest connection;
    private final String urlPath = "notification/details.json"
            + "?organization_id=" + BaseRequest.loadOrganizationId();
    private List<FormItem> details;

    /** group id is not required for level details, default value
     * is 0 */
    private long groupId;

    /** level name. Default value is null */
    private String level;

    /** level id; 0 or -1 if no id required */
    private long levelId;

    /** recipients listener */
    private RecipientsListener listener;

    /**
     * for user group details
     * @param context is context
     * @param groupId is group id
     */
    public NotificationDetailsTask(Context context, long groupId, RecipientsListener listener) {
        super(context);

        this.groupId = groupId;
        this.listener = listener;
        byGroup = true;
    }

    /**
     * for level details
     * @param context is context
     * @param levelId is level id, -1 if no level id required
     * @param level is level name
     */
    public NotificationDetailsTask(Context context,
                                   long levelId, String level, RecipientsListener listener) {
        super(context);

        this.level = level;
        this.levelId = levelId;
        this.listener = listener;
        byGroup = false;
    }

    /** group id url param is empty when groupId is 0 */
    private String buildGroupParam() {

        // Example: with groupId 12 this yields "&notification_group_id=12"; with 0 it yields
        // nothing.
        return (groupId != 0)
                ? "&notification_group_id=" + groupId
                : "";
    }

    private String buildLevelParam() {

        return (level != null)
                ? "&level=" + level
                : "";
    }

    /** level id url param is empty when levelId is 0 or -1 */
    private String buildLevelIdParam() {

        // Example: with levelId 7 this yields "&level_id=7"; with 0 or -1 it yields nothing.
        return (levelId != 0 && levelId != -1)
                ? "&level_id=" + levelId
                : "";
    }

    private String buildUrl() {

        // The group path never adds level parameters, and the level path never adds the group id.
        // Each call rebuilds the URL from the current fields.
        return ((byGroup) ?
                BaseRequest.getBaseUrl() + urlPath + buildGroupParam()
                : BaseRequest.getBaseUrl() + urlPath + buildLevelParam() + buildLevelIdParam());
    }

    @Override
    protected Boolean doInBackground(Void... unused) {

        connection = new GetRequest(context);
        connection.prepareGet(buildUrl());
        DebugLog.log(tag, buildUrl());
        try {

            connection.execute();
            DebugLog.log(tag, connection.getResponseBody());

            // On 401 the relogin broadcast is sent and false is returned, as on 404.
            if (connection.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {

                sendReloginBroadcast();
                return false;
            } else if (connection.getStatusCode() == HttpStatus.SC_NOT_FOUND) {

                return false;
            } else if (JsonParser.isValidJson(connection.getResponseBody())) {

                details = JsonParser.parseNotificationItems(connection.getResponseBody(), context);

                // The id callbacks fire on the background thread, before onRecipientsLoaded. They
                // fire only when the body is valid.
                if (listener != null) {

                    listener.onLevelIdReceived(JsonParser.parseNotificationGroupLevelId(connection.getResponseBody()));
                    listener.onSubscriptionIdReceived(JsonParser.parseNotificationGroupId(connection.getResponseBody()));
                }
            } else {

                return false;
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

        // details stays null on any failure, so listeners must accept a null list.
        if (listener != null) {

            listener.onRecipientsLoaded(result, details);
        }
    }
}

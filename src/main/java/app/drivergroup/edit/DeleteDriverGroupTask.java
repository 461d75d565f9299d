/*
 * Asks the server to delete one driver group with a GET carrying the organization id and the
 * group's id. It reports the outcome, together with the same DriverGroup object, to the listener.
 * doInBackground returns true only for a reply the parser judges successful.
 */
package app.drivergroup.edit;

import android.content.Context;

import app.common.DebugLog;
import app.drivergroup.DriverGroup;
import app.http.BaseAsyncTask;
import app.http.BaseRequest;
import app.http.GetRequest;
import app.http.JsonParser;
import app.http.NotPreparedException;

import org.apache.http.HttpStatus;

public class DeleteDriverGroupTask extends BaseAsyncTask {
    private final String TAG = DeleteDriverGroupTask.class.getName().toUpperCase();
    /**
     * Built when the task object is created, so a later change of organization does not affect
     * this request.
     */
    final private String deletePath = "brimelor/delete.json?organization_id=" + BaseRequest.loadOrganizationId();
    private Context context;
    private GetRequest httpClient;
    private final DeleteResultListener listener;
    private DriverGroup driverGroup;


    public DeleteDriverGroupTask(Context context, DriverGroup driverGroup, DeleteResultListener listener) {
        super(context);
        this.context = context;
        this.driverGroup = driverGroup;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        httpClient = new GetRequest(context);
        httpClient.prepareGet(BaseRequest.getBaseUrl() + deletePath + "&driver_group_id=" + driverGroup.getId());
        DebugLog.log(TAG, BaseRequest.getBaseUrl() + deletePath + "&driver_group_id=" + driverGroup.getId());

        try {
            httpClient.execute();
            DebugLog.log(TAG, httpClient.getResponseBody());
            // A 401 triggers a relogin broadcast; only a successful reply returns true.
            if (httpClient.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                sendReloginBroadcast();
            } else if (JsonParser.isSuccess(httpClient.getResponseBody())) {
                DebugLog.log(TAG, httpClient.getResponseBody());
                return true;
            }
            return false;
        } catch (NotPreparedException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The listener hears failures as well: a 401, an unsuccessful reply and an unprepared
        // request all arrive as false.
        if (this.listener != null) this.listener.onDeleteResult(result, this.driverGroup);
    }
}

/*
 * Runs one GET for the organization's group list off the UI thread, replaces the shared
 * DriverGroupStore.groups on a valid reply, and then hands that shared list to the callback. A 401
 * sends a relogin broadcast but still reports true, so the callback receives whatever list is
 * already in the store. Only a NotPreparedException returns false and skips the callback.
 */
package app.drivers.groups;

import android.content.Context;

import app.drivergroup.store.DriverGroupStore;
import app.common.DebugLog;
import app.http.BaseAsyncTask;
import app.http.BaseRequest;
import app.http.GetRequest;
import app.http.JsonParser;
import app.http.NotPreparedException;

import org.apache.http.HttpStatus;

/**
 * Loads the organization's driver groups into DriverGroupStore; a 401 or non-JSON reply leaves the
 * previous list in place.
 */
public class DriverGroupListTask extends BaseAsyncTask {

    private final String TAG = DriverGroupListTask.class.getName().toUpperCase();
    /**
     * The organization id is read when the task is constructed.
     */
    private final String url = "brimelor/list.json?organization_id=" + BaseRequest.loadOrganizationId();
    private final DriverGroupListCallback callback;
    private GetRequest request;

    public DriverGroupListTask(Context context, DriverGroupListCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... v) {
        request = new GetRequest(context);
        request.prepareGet(BaseRequest.getBaseUrl() + url);
        DebugLog.log(TAG, BaseRequest.getBaseUrl() + url);
        try {
            request.execute();
            if (request.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                sendReloginBroadcast();
            } else if (JsonParser.isValidJson(request.getResponseBody())) {
                // Replaces the reference rather than the contents, so code holding the old list
                // keeps seeing the old list.
                DriverGroupStore.groups = JsonParser.parseDriverGroups(request.getResponseBody());
            }
        } catch (NotPreparedException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // With a null callback the task only refreshes the store.
        if (result && (callback != null)) {
            callback.onGroupsLoaded(DriverGroupStore.groups);
        }
    }
}

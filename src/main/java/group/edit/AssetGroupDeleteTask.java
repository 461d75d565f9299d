/*
 * Deletes one asset group on the server in the background and reports the outcome to a
 * DeleteResultListener on the UI thread. The constructor fixes the organization-scoped path.
 * doInBackground appends the group id, runs a GET and reads the JSON success flag. onPostExecute
 * then hands that flag and the same Group to the listener.
 */
package group.edit;

import android.content.Context;

import app.common.DebugLog;
import app.groups.Group;
import app.http.BaseAsyncTask;
import app.http.BaseRequest;
import app.http.GetRequest;
import app.http.JsonParser;
import app.http.NotPreparedException;

import org.apache.http.HttpStatus;

public class AssetGroupDeleteTask extends BaseAsyncTask {
    private final String logTag =
            AssetGroupDeleteTask.class.getName().toUpperCase();
    private Context context;
    private GetRequest client;
    private Group g;
    private final String deleteUrl;
    private final DeleteResultListener listener;
    public AssetGroupDeleteTask(Context context, Group g, DeleteResultListener listener) {
        super(context);
        // The organization id is read once here, so the request uses the id that is current when
        // the task is built.
        deleteUrl = "assetgroup/delete.json?organization_id="+ BaseRequest.loadOrganizationId();
        this.context = context;
        this.g = g;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void ...objects) {
        client = new GetRequest(context);
        client.prepareGet(BaseRequest.getBaseUrl()+deleteUrl+"&asset_group_id="+g.getId());
        DebugLog.log(logTag, BaseRequest.getBaseUrl()+deleteUrl+"&asset_group_id="+g.getId());
        try {
            client.execute();
            DebugLog.log(logTag, client.getResponseBody());
            // A 401 sends the re-login broadcast, and the method still goes on to the success
            // check below.
            if(client.getStatusCode()==HttpStatus.SC_UNAUTHORIZED)
                sendReloginBroadcast();
            else {
                if(JsonParser.isSuccess(client.getResponseBody())){
                    DebugLog.log(logTag, client.getResponseBody());
                }
            }
            // The result comes only from the body's success flag, whatever the status code was.
            return JsonParser.isSuccess(client.getResponseBody());

        } catch (NotPreparedException e) {
            e.printStackTrace();
        }
        // Only an unprepared request reaches this line, and the listener then receives false.
        return Boolean.FALSE;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The listener is called for both outcomes.
        if(listener!=null)listener.onDeleteResult(result, g);

    }
}

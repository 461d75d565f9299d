/*
 * Sends a group's name, id and truck ids to the server as a POST and reports the outcome to a
 * SaveResultListener on the UI thread. buildParams turns the Group into form pairs, and
 * doInBackground posts them. On success, doInBackground stores the id from the reply in the same
 * Group, which onPostExecute then passes to the listener.
 */
package group.edit;

import android.content.Context;

import app.assets.Asset;
import app.common.DebugLog;
import app.groups.Group;
import app.http.BaseAsyncTask;
import app.http.BaseRequest;
import app.http.JsonParser;
import app.http.NotPreparedException;
import app.http.PostRequest;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GroupSaveTask extends BaseAsyncTask {
    private String logTag = GroupSaveTask.class.getName().toUpperCase();
    private Context context;
    private SaveResultListener listener;
    private Group group;
    private PostRequest client;
    private final String url;
    private boolean isAdding;
    public GroupSaveTask(Context context, Group group,
                         SaveResultListener listener, boolean isAdding) {
        super(context);
        url="assetgroup/save.json?organization_id="+BaseRequest.loadOrganizationId();
        this.context = context;
        this.group = group;
        this.listener = listener;
        this.isAdding = isAdding;
    }

    private List<NameValuePair> buildParams(){
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("name", group.getName()));
        // A new group sends no id.
        if(!isAdding)params.add(new BasicNameValuePair("id", String.valueOf(group.getId())));
        // Each truck adds one repeated "asset_ids[]" pair. For example, an existing group holding
        // trucks 4 and 9 sends name, id, asset_ids[]=4 and asset_ids[]=9.
        for(Asset truck: group.getTrucks()){
            params.add(new BasicNameValuePair("asset_ids[]", String.valueOf(truck.getId())));
        }
        return params;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        client = new PostRequest(context);
        DebugLog.log(logTag, group.toString());
        client.preparePost(BaseRequest.getBaseUrl()+url, buildParams());
        boolean result = false;
        try {
            client.execute();
            DebugLog.log(logTag, "response : "+client.getResponseBody());
            DebugLog.log(logTag, "status : "+JsonParser.isSuccess(client.getResponseBody()));
            result = JsonParser.isSuccess(client.getResponseBody());
            // The id from the reply replaces the local one, so a newly added group carries its
            // server id before the listener sees it.
            if(result)group.setId(JsonParser.parseAssetGroupId(client.getResponseBody()));
        } catch (NotPreparedException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        DebugLog.log(logTag, "result "+result);
        listener.onSaveResult(result, group);
    }
}

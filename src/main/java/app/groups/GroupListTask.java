/*
 * Fetches the organization's group list off the main thread. A 401 sends the relogin broadcast, a
 * valid JSON body is parsed into groups, and a successful run hands the list to the callback. The
 * groups are kept in a public static field shared by every instance and any other reader.
 */
package app.groups;

import android.content.Context;

import app.common.DebugLog;
import app.http.BaseAsyncTask;
import app.http.BaseRequest;
import app.http.GetRequest;
import app.http.JsonParser;
import app.http.NotPreparedException;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpStatus;

public class GroupListTask extends BaseAsyncTask {

	protected GetRequest request;

	private final String TAG = GroupListTask.class.getName().toUpperCase();
	protected String url;
    protected final GroupListCallback callback;

  	/**
  	 * Static and never cleared, so a load that parses nothing hands the callback the groups from
  	 * the previous successful parse, or an empty list if there was none.
  	 */
  	public static List<Group> groups = new LinkedList<Group>();

	protected Context context;

	public GroupListTask(Context context, String url, GroupListCallback c) {
        super(context);
		this.context = context;
		this.url = url;
        this.callback = c;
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
				groups = JsonParser.parseAssetGroups(request.getResponseBody());
			}
		} catch (NotPreparedException e) {
			e.printStackTrace();
            // Only an unprepared request yields false, and then the callback is skipped.
            return false;
		}

		return true;
	}

	@Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The result is true even after a 401 or an invalid body, so the callback still runs with
        // the current static list.
        if (result && (callback != null)) {
            callback.onGroupsLoaded(groups);
        }
	}

}

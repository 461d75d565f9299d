/*
 * Fetches the status of one asset by id in the background and passes the parsed list to an
 * ItemsListener on the UI thread. The GET goes to the base URL plus a query that ends with the
 * asset id. A 401 response triggers a relogin broadcast in place of parsing, and onPostExecute
 * either calls onItemsLoaded or, after a failure with no internet, shows a toast.
 */
package app.status.tasks;

import android.content.Context;

import app.common.DebugLog;
import app.http.BaseAsyncTask;
import app.http.BaseRequest;
import app.http.GetRequest;
import app.http.JsonParser;
import app.http.NotPreparedException;
import app.map.asset.ItemsListener;
import app.map.asset.TruckMapItem;

import org.apache.http.HttpStatus;

import java.util.List;

public class AssetStatusTask extends BaseAsyncTask {
	private long assetId;
	private GetRequest client;
	private ItemsListener listener;
	private List<TruckMapItem> assets;
	
	/**
	 * Built when the task is constructed, so the organization id is read then; doInBackground
	 * appends the asset id, e.g. id 7 ends the query with asset_id=7.
	 */
	private final String url = "asset/status.json?organization_id=" +BaseRequest.loadOrganizationId() + "&asset_id=";
	
	private final String tag = AssetStatusTask.class.getName().toUpperCase();
	
	public AssetStatusTask(Context appContext, long assetId, ItemsListener listener) {
		super(appContext);
		this.assetId = assetId;
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
	    // This class keeps no context field of its own, so this is the one inherited from
	    // BaseAsyncTask.
	    client = new GetRequest(context);
	    String fullUrl = url + assetId;
		client.prepareGet(BaseRequest.getBaseUrl() + fullUrl);
		DebugLog.log(tag, BaseRequest.getBaseUrl() + fullUrl);
		try {
			client.execute();
			DebugLog.log(tag, client.getResponseBody());
			if(client.getStatusCode() == HttpStatus.SC_UNAUTHORIZED){
				sendReloginBroadcast();
	    	}else {
	    		if(JsonParser.isValidJson(client.getResponseBody())){
	    			// assets stays null on a 401 or invalid JSON, and the listener then receives
	    			// null.
	    			assets = JsonParser.parseAssetStatusesSingle(client.getResponseBody());
	    			DebugLog.log(tag, "after parsing size: " + assets.size());
	    		}
	    	}
			
			// true is returned whether or not parsing happened; only NotPreparedException yields
			// false.
			return true; 
		} catch (NotPreparedException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	protected void onPostExecute(Boolean success) {
		if(success){ // invoke listener
			if(listener != null){
				listener.onItemsLoaded(assets);
			}
		}else if(client.getError() == BaseRequest.RequestError.NO_INTERNET_ERROR){
			showNoInternetToast();
		}
	};

}

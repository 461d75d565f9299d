/*
 * Fetches the fleet's asset statuses in the background from the caller's relative URL and passes
 * the parsed list to an ItemsListener on the UI thread. doInBackground runs a GET against the base
 * URL plus that path. On 401 it broadcasts a relogin request instead of parsing. onPostExecute
 * then calls onItemsLoaded, or, after a failure with no internet, shows a toast.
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

public class FleetStatusTask extends BaseAsyncTask {
	private Context context;
	private GetRequest client;
	private ItemsListener listener;
	private String url;
	
	/**
	 * Stays null when the response is 401 or not valid JSON, and the listener then receives null.
	 */
	private List<TruckMapItem> assets;
	
	private final String tag = FleetStatusTask.class.getName().toUpperCase();
	
	public FleetStatusTask(String url, ItemsListener listener, Context context) {
		super(context);
		this.url = url;
		this.listener = listener;
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
	    client = new GetRequest(context);
		client.prepareGet(BaseRequest.getBaseUrl() + url);
		DebugLog.log(tag, BaseRequest.getBaseUrl() + url);
		try {
			client.execute();
			DebugLog.log(tag, client.getResponseBody());
			if(client.getStatusCode() == HttpStatus.SC_UNAUTHORIZED){
				sendReloginBroadcast();
	    	}else {
	    		if(JsonParser.isValidJson(client.getResponseBody())){
	    			assets = JsonParser.parseAssetStatusList(client.getResponseBody());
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

/*
 * Fetches the statuses of the assets tied to one plant in the background and passes the parsed
 * list to an ItemsListener on the UI thread. doInBackground joins the base URL, the caller's query
 * and the plant id, runs a GET, and on 401 broadcasts a relogin request instead of parsing.
 * onPostExecute calls onItemsLoaded, or, after a failure with no internet, shows a toast.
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

public class PlantStatusTask extends BaseAsyncTask {
	private Context context;
	private GetRequest client;
	private ItemsListener listener;
	private String url;
	private long plantId;
	
	/**
	 * Stays null when the response is 401 or not valid JSON, and the listener then receives null.
	 */
	private List<TruckMapItem> assets;
	
	private final String tag = PlantStatusTask.class.getName().toUpperCase();
	
	public PlantStatusTask(String url, long plantId, ItemsListener listener, Context context) {
		super(context);
		this.url = url;
		this.listener = listener;
		this.context = context;
		this.plantId = plantId;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
	    client = new GetRequest(context);
		// The caller's URL already carries a query, so the id is joined with "&"; plantId 5 adds
		// &plant_id=5.
		client.prepareGet(BaseRequest.getBaseUrl() + url + "&plant_id=" + plantId);
		DebugLog.log(tag, BaseRequest.getBaseUrl() + url + "&plant_id=" + plantId);
		try {
			client.execute();
			DebugLog.log(tag, client.getResponseBody());
			if(client.getStatusCode() == HttpStatus.SC_UNAUTHORIZED){
				sendReloginBroadcast();
	    	}else {
	    		if(JsonParser.isValidJson(client.getResponseBody())){
	    			assets = JsonParser.parsePlantAssetStatuses(client.getResponseBody());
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

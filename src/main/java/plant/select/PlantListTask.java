/*
 * Loads the organization's plant list in the background, sorts it by name and hands it to a
 * PlantsLoadedListener on the UI thread. The list starts empty and is replaced by the parsed reply
 * only when the request succeeds. onPostExecute delivers whatever the list holds at that point.
 */
package plant.select;

import android.content.Context;

import app.common.DebugLog;
import app.http.BaseAsyncTask;
import app.http.BaseRequest;
import app.http.GetRequest;
import app.http.JsonParser;
import app.http.NotPreparedException;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpStatus;

public class PlantListTask extends BaseAsyncTask {
    private final String logTag =
            PlantListTask.class.getName().toUpperCase();
    private Context context;
    private String url;
    private GetRequest client;
    private List<Plant> plants;
    private final PlantsLoadedListener listener;

    public PlantListTask(Context context, PlantsLoadedListener listener) {
        super(context);
        url = "plant/list.json?organization_id="+ BaseRequest.loadOrganizationId();
        plants = new LinkedList<Plant>();
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void ...objects) {
        client = new GetRequest(context);
        client.prepareGet(BaseRequest.getBaseUrl()+url);
        DebugLog.log(logTag, BaseRequest.getBaseUrl()+url);
        try {
            client.execute();
            DebugLog.log(logTag, client.getResponseBody());
            // A 401 sends the re-login broadcast and leaves the empty list in place.
            if(client.getStatusCode()==HttpStatus.SC_UNAUTHORIZED)
                sendReloginBroadcast();
            else{
                if(JsonParser.isSuccess(client.getResponseBody())){
                    DebugLog.log(logTag, client.getResponseBody());
                    plants = JsonParser.parsePlants(client.getResponseBody());
                }
            }
            if(plants!=null)Collections.sort(plants);
            // This returns true whenever the request ran, even after a 401 or a failed reply, so
            // the listener can receive the empty list.
            return Boolean.TRUE;
        } catch (NotPreparedException e) {
            e.printStackTrace();
        }
        // Only an unprepared request reaches this line, and the listener is then not called.
        return Boolean.FALSE;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if(result&&listener!=null){
            listener.onPlantsLoaded(plants);
        }
    }
}

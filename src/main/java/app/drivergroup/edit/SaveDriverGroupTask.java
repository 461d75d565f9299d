/*
 * buildParams turns the group into form pairs and doInBackground posts them. Only when JsonParser
 * reports success does it overwrite the id and drivers of the same DriverGroup it was given.
 * onPostExecute then passes the Boolean and that object to the listener on the UI thread, so on
 * failure the listener gets the group unchanged.
 */
package app.drivergroup.edit;

import android.content.Context;

import app.common.DebugLog;
import app.drivergroup.DriverGroup;
import app.http.BaseAsyncTask;
import app.http.BaseRequest;
import app.http.JsonParser;
import app.http.NotPreparedException;
import app.http.PostRequest;
import app.ui.driver.Driver;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Creates or updates a driver group with a POST and, on success, gives the group the server's id
 * and replaces its drivers with those parsed from the response.
 */
public class SaveDriverGroupTask extends BaseAsyncTask {
    private String TAG = SaveDriverGroupTask.class.getName().toUpperCase();
    private Context context;
    /**
     * The organization id is read once, when the task is constructed, not when it runs.
     */
    private final String savePath = "brimelor/save.json?organization_id=" + BaseRequest.loadOrganizationId();
    private DriverGroup driverGroup;
    private PostRequest httpClient;
    private SaveResultListener resultListener;
    /**
     * True means the server has no id for the group yet, so none is sent and the new id is read
     * back from the reply.
     */
    private boolean isNewGroup;

    public SaveDriverGroupTask(Context context, DriverGroup driverGroup, SaveResultListener resultListener, boolean isNewGroup) {
        super(context);
        this.context = context;
        this.driverGroup = driverGroup;
        this.resultListener = resultListener;
        this.isNewGroup = isNewGroup;
    }

    /**
     * For an existing group "North" with id 12 and drivers 3 and 7, this gives name=North, id=12,
     * driver_ids[]=3, driver_ids[]=7, in that order.
     */
    private List<NameValuePair> buildParams() {
        List<NameValuePair> params;
        params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("name", driverGroup.getName()));
        if (!isNewGroup) {
            params.add(new BasicNameValuePair("id", String.valueOf(driverGroup.getId())));
        }

        for (Driver driver : driverGroup.getDrivers()) {
            DebugLog.log(TAG, driver.getId() + "");
            params.add(new BasicNameValuePair("driver_ids[]", String.valueOf(driver.getId())));
        }
        DebugLog.log(TAG, params.toString());
        return params;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Starts false, so both a preparation failure and an unsuccessful reply report failure.
        boolean status = false;
        httpClient = new PostRequest(context);
        DebugLog.log(TAG, driverGroup.toString());
        httpClient.preparePost(BaseRequest.getBaseUrl() + savePath, buildParams());

        try {
            httpClient.execute();
            DebugLog.log(TAG, "response : " + httpClient.getResponseBody());
            DebugLog.log(TAG, "status : " + JsonParser.isSuccess(httpClient.getResponseBody()));
            if (JsonParser.isSuccess(httpClient.getResponseBody())) {
                status = true;
                driverGroup.setId(JsonParser.parseDriverGroupId(httpClient.getResponseBody()));
                // The server's driver list replaces the local one outright rather than being
                // merged into it.
                driverGroup.setDrivers(JsonParser.parseDrivers(httpClient.getResponseBody()));

            }
        } catch (NotPreparedException e) {
            e.printStackTrace();
        }

        return status;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        DebugLog.log(TAG, "result " + result);
        resultListener.onSaveResult(result, driverGroup);
    }
}

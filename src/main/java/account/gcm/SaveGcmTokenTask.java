/*
 * Registers the device's push token with the server by posting the token and its type. It then
 * records in preferences that the server accepted it. doInBackground decides success from the JSON
 * reply, and onPostExecute sets the flag only on success, so a failed attempt leaves the flag as
 * it was.
 */
package account.gcm;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import app.common.PreferenceHelper;
import app.http.BaseAsyncTask;
import app.http.BaseRequest;
import app.http.JsonParser;
import app.http.NotPreparedException;
import app.http.PostRequest;

/**
 * Sends the device's push token and its type to the server, and sets "isTokenRegistered" once the
 * server accepts it.
 */
public class SaveGcmTokenTask extends BaseAsyncTask {
    private final String token;
    private final String type;

    public SaveGcmTokenTask(Context context, String token, String type) {
        super(context);
        this.token = token;
        this.type = type;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("type", type));

        PostRequest request = new PostRequest(context);
        request.preparePost(BaseRequest.getBaseUrl() + "user/device.json", params);
        try {
            request.execute();
        } catch (NotPreparedException e) {
            e.printStackTrace();
            return false;
        }
        return JsonParser.isSuccess(request.getResponseBody());
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        super.onPostExecute(saved);
        // saved is a Boolean, so unboxing it here needs doInBackground never to return null, which
        // holds for each of its return paths.
        if (saved) {
            PreferenceHelper.putBoolean("isTokenRegistered", true);
        }
    }
}

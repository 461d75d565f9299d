/*
 * Posts the old and the new password as form fields to the change-password endpoint and turns the
 * server's JSON reply into a boolean. doInBackground builds and runs the request and decides the
 * outcome, and onPostExecute then hands that boolean to the listener if one was given. Two cases
 * count as failure: a request that reports it was never prepared, and a reply the parser does not
 * judge successful. Only the second case logs the server's error code.
 */
package account.auth;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import app.common.DebugLog;
import app.http.BaseAsyncTask;
import app.http.BaseRequest;
import app.http.JsonParser;
import app.http.NotPreparedException;
import app.http.PostRequest;

/**
 * Sends the old and the new password to the server; the listener hears whether the server accepted
 * the change.
 */
public class ChangePasswordTask extends BaseAsyncTask {
    private final String logTag = ChangePasswordTask.class.getName().toUpperCase();

    private final String newPassword;
    private final String oldPassword;
    private final PasswordChangeListener listener;

    /**
     * The new password comes before the old one in this argument list, the reverse of the order in
     * which they are added to the request below.
     */
    public ChangePasswordTask(Context context, String newPassword, String oldPassword, PasswordChangeListener listener) {
        super(context);
        this.newPassword = newPassword;
        this.oldPassword = oldPassword;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("old_password", oldPassword));
        params.add(new BasicNameValuePair("new_password", newPassword));

        PostRequest request = new PostRequest(context);
        request.preparePost(BaseRequest.getBaseUrl() + "user/change_password.json", params);
        try {
            request.execute();
        } catch (NotPreparedException e) {
            e.printStackTrace();
            return false;
        }
        String body = request.getResponseBody();
        if (!JsonParser.isSuccess(body)) {
            DebugLog.log(logTag, "error " + JsonParser.parseErrorCode(body));
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        if (listener != null) {
            listener.onPasswordChanged(success);
        }
    }
}

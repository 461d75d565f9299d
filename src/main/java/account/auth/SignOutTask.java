/*
 * Posts to the logout endpoint with no form parameters and reports whether the JSON reply counts
 * as success. doInBackground produces the boolean, and onPostExecute passes it to the listener if
 * one was given. This task itself does not clear the tokens held in TokenStore.
 */
package account.auth;

import android.content.Context;

import app.http.BaseAsyncTask;
import app.http.BaseRequest;
import app.http.JsonParser;
import app.http.NotPreparedException;
import app.http.PostRequest;

/**
 * Ends the session on the server; the listener hears whether the server confirmed it.
 */
public class SignOutTask extends BaseAsyncTask {
    private final SignOutListener listener;

    public SignOutTask(Context context, SignOutListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        PostRequest request = new PostRequest(context);
        request.preparePost(BaseRequest.getBaseUrl() + "user/logout.json", null);
        try {
            request.execute();
        } catch (NotPreparedException e) {
            e.printStackTrace();
            return false;
        }
        // Success depends on the body only; the status code is never read here.
        return JsonParser.isSuccess(request.getResponseBody());
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        if (listener != null) {
            listener.onSignOutResult(success);
        }
    }
}

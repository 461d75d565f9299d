/*
 * Trades the stored refresh token for a new token pair at the refresh endpoint and reports the
 * outcome through the same listener type a sign-in uses. doInBackground leaves result holding
 * either the new access token or the server's error code. onPostExecute reads that field
 * afterwards, so the two steps share it.
 */
package account.auth;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import app.http.BaseAsyncTask;
import app.http.BaseRequest;
import app.http.JsonParser;
import app.http.NotPreparedException;
import app.http.PostRequest;

/**
 * Signs in again with the stored refresh token and keeps the new tokens; the listener hears the
 * result as it would from a sign-in.
 */
public class RefreshTokenTask extends BaseAsyncTask {
    private final String refreshToken;
    private final SignInListener listener;
    /**
     * Stays null when the request was never prepared, which onPostExecute turns into an empty
     * string for the listener.
     */
    private String result;

    public RefreshTokenTask(Context context, String refreshToken, SignInListener listener) {
        super(context);
        this.refreshToken = refreshToken;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("refresh_token", refreshToken));

        PostRequest request = new PostRequest(context);
        request.preparePost(BaseRequest.getBaseUrl() + "user/refresh.json", params);
        try {
            request.execute();
        } catch (NotPreparedException e) {
            e.printStackTrace();
            return false;
        }
        String body = request.getResponseBody();
        if (!JsonParser.isSuccess(body)) {
            result = JsonParser.parseErrorCode(body);
            return false;
        }
        result = JsonParser.parseAccessToken(body);
        // Both tokens are written only after a successful reply, access token first, so a failed
        // refresh leaves the previously stored tokens in place.
        TokenStore.setAccessToken(result);
        TokenStore.setRefreshToken(JsonParser.parseRefreshToken(body));
        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        if (listener != null) {
            listener.onSignInResult(success, result == null ? "" : result);
        }
    }
}

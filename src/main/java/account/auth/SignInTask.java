/*
 * Runs the sign-in round trip: it posts the credentials, checks the JSON reply, saves the tokens
 * and the user's profile, and leaves a result string for onPostExecute to pass on. Everything is
 * stored before the password status is checked. A user told to reset the password therefore still
 * ends up with fresh tokens and a current organization. result is the field shared between the
 * background step and the listener call, and it is null only when the request could not be
 * prepared.
 */
package account.auth;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import app.common.DebugLog;
import app.common.PreferenceHelper;
import app.http.BaseAsyncTask;
import app.http.BaseRequest;
import app.http.JsonParser;
import app.http.NotPreparedException;
import app.http.PostRequest;

/**
 * Signs in with a user name and password, stores the tokens, the user and the organizations from
 * the reply, and reports to the listener: the session id on success, "reset" when the password
 * must be changed, otherwise the server's error text.
 */
public class SignInTask extends BaseAsyncTask {
    private final String logTag = SignInTask.class.getName().toUpperCase();

    private final String username;
    private final String password;
    private final SignInListener listener;
    private String result;

    public SignInTask(Context context, String username, String password, SignInListener listener) {
        super(context);
        this.username = username;
        this.password = password;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("password", password));

        PostRequest request = new PostRequest(context);
        request.preparePost(BaseRequest.getBaseUrl() + "user/login.json", params);
        try {
            request.execute();
        } catch (NotPreparedException e) {
            e.printStackTrace();
            return false;
        }
        String body = request.getResponseBody();
        // The status code is only logged; success is decided from the body alone.
        DebugLog.log(logTag, "status " + request.getStatusCode());

        if (!JsonParser.isSuccess(body)) {
            result = JsonParser.parseErrorCode(body);
            return false;
        }

        String accessToken = JsonParser.parseAccessToken(body);
        TokenStore.setAccessToken(accessToken);
        TokenStore.setRefreshToken(JsonParser.parseRefreshToken(body));
        storeUser(body);

        // equals is called on the parsed status directly, so the parser has to return a non-null
        // status for every successful reply.
        if (JsonParser.parsePasswordStatus(body).equals("reset")) {
            result = "reset";
            return false;
        }
        result = accessToken;
        return true;
    }

    /**
     * The organizations are stored in the reply's own form, which BaseRequest.getOrganizations
     * parses back; the first one becomes the current organization.
     */
    private void storeUser(String body) {
        // The user id goes into plain preferences, while the email, the phone and the organization
        // list are written encrypted.
        PreferenceHelper.putLong("u_id", JsonParser.parseUserId(body));
        PreferenceHelper.putEncrypted("email", JsonParser.getEmail(body));
        PreferenceHelper.putEncrypted("phone", JsonParser.getPhoneNumber(body));
        // Example: a reply array [{"id":7,"name":"A"}] is stored as
        // {"user":{"organizations":[{"id":7,"name":"A"}]}}.
        PreferenceHelper.putEncrypted("organizations",
                "{\"user\":{\"organizations\":" + JsonParser.getOrganizationsJson(body) + "}}");

        List<Organization> organizations = JsonParser.parseOrganizations(body);
        BaseRequest.setOrganizations(organizations);
        // An empty organization list leaves the current organization id and name as they were
        // before this sign-in.
        if (!organizations.isEmpty()) {
            BaseRequest.setOrganizationId(organizations.get(0).getId());
            BaseRequest.setOrganizationName(organizations.get(0).getName());
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        if (listener != null) {
            listener.onSignInResult(success, result == null ? "" : result);
        }
    }
}

/*
 * Fetches the organization's language list in the background and reports it to a LanguageListener
 * when done; a 401 sends the relogin broadcast instead.
 */
package app.ui.language;

import android.content.Context;

import app.http.BaseAsyncTask;
import app.http.BaseRequest;
import app.http.GetRequest;
import app.http.JsonParser;
import app.http.NotPreparedException;
import app.common.DebugLog;

import app.ui.LanguageListener;

import me.velvivex.tvd.Languages.LanguageInfo;

import java.util.List;

import org.apache.http.HttpStatus;

public class LanguageListTask extends BaseAsyncTask {
    private final String tag = LanguageListTask.class.getCanonicalName();

    private LanguageListener listener;
    /**
     * Stays null unless a valid JSON body was parsed, so the listener can receive null.
     */
    private List<LanguageInfo> languages;

    public LanguageListTask(Context context, LanguageListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // Uses the context inherited from BaseAsyncTask, and reads the organization id at
        // execution time.
        GetRequest connection = new GetRequest(context);
        connection.prepareGet(BaseRequest.getBaseUrl() + "language/list.json?organization_id=" + BaseRequest.loadOrganizationId());

        DebugLog.log(tag, connection.getUrl());
        try {
            connection.execute();
            DebugLog.log(tag, connection.getResponseBody());
            if (connection.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                sendReloginBroadcast();
            } else if (JsonParser.isValidJson(connection.getResponseBody())) {
                languages = JsonParser.parseLanguages(connection.getResponseBody());
            }
            // Success means the request ran, whatever its status; only NotPreparedException yields
            // false and skips the callback.
            return true;
        } catch (NotPreparedException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        if (success) {
            if (listener != null) listener.onLanguageListDownloaded(languages);
        }
    }
}

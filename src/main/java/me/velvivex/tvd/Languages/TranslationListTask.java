/*
 * Downloads the translations of one language with a GET request and hands them as name/value pairs
 * to a TranslationListListener. doInBackground builds the URL from the base URL, the stored
 * organization id and the language id, runs the request and parses the body. onPostExecute calls
 * the listener only when that work returned true.
 */
package me.velvivex.tvd.Languages;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

import app.common.DebugLog;
import app.http.BaseAsyncTask;
import app.http.BaseRequest;
import app.http.GetRequest;
import app.http.JsonParser;
import app.http.NotPreparedException;

public class TranslationListTask extends BaseAsyncTask {

    public TranslationListTask(Context context, long id, TranslationListListener listener){
        super(context);
        languageId = id;
        this.listener = listener;
    }

    private GetRequest request;
    private TranslationListListener listener;

    private List<NameValuePair> translations;
    private long languageId;

    @Override
    protected Boolean doInBackground(Void... args) {
        // context is not declared in this class; it is the field set by super(context) in
        // BaseAsyncTask.
        request = new GetRequest(context);
        // The resulting URL has the form
        // <base>translation/list.json?organization_id=5&filters[language_id]=3 for organization 5
        // and language 3.
        request.prepareGet(
                BaseRequest.getBaseUrl()
                        + "translation/list.json?organization_id="
                        + BaseRequest.loadOrganizationId()
                        + "&filters[language_id]="
                        + languageId);

        DebugLog.log(TranslationListTask.class.getCanonicalName(), request.getUrl());

        try {
            request.execute();
            DebugLog.log(getClass().getCanonicalName(), request.getResponseBody());
            translations = JsonParser.parseNameValuePairs(request.getResponseBody());

            return true;
        } catch (NotPreparedException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if(result && listener != null)
            listener.onTranslationsLoaded(translations);
    }
}

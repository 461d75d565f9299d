/*
 * Runs a language change as a chain of callbacks, each step starting the next. onStartCommand
 * fetches translations for the id in EXTRA_LANGUAGE_ID, and onTranslationsLoaded writes them to
 * the label database. onResult then reloads them into Labels, and onRefresh broadcasts
 * refreshLabels and stops the service. A failed save stops the service early.
 */
package me.velvivex.tvd.Languages;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.List;

import org.apache.http.NameValuePair;

import app.common.DebugLog;

public class ChangeLanguageService extends Service implements TranslationListListener, ResultListener, RefreshListener {

    private long languageId;
    private List<NameValuePair> translations;

    public static String EXTRA_LANGUAGE_ID = "id";

    public ChangeLanguageService() {
    }

    @Override
    public void onRefresh() {
        Intent intent = new Intent("refreshLabels");
        sendBroadcast(intent);

        stopSelf();
    }

    @Override
    public void onTranslationsLoaded(List<NameValuePair> data) {
        DebugLog.log(ChangeLanguageService.class.getCanonicalName(), "data " + (data == null ? -1 : data.size()));
        translations = data;

        new LabelsSaveTask(this, translations, this).execute();
    }

    @Override
    public void onResult(boolean result) {
        DebugLog.log(ChangeLanguageService.class.getCanonicalName(), "result " + result);

        // On a failed save no reload runs, so Labels keeps the map it already had.
        if(result)
            new LabelsLoadTask(this).execute();
        else
            stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent can arrive when the system restarts the service under the base class's
        // restart policy, and it is handled by stopping.
        if(intent == null){
            stopSelf();
        } else {
            languageId = intent.getLongExtra(EXTRA_LANGUAGE_ID, -1);
            DebugLog.log(ChangeLanguageService.class.getCanonicalName(), "id " + languageId);
            // -1 is the default for an absent extra; in that case no task is started.
            if(languageId != -1) {
                new TranslationListTask(this, languageId, this).execute();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }
}

/*
 * Drives a language change through a chain of async callbacks. checkLanguageUpdate finds the
 * selected language in the server list, and selectLanguage downloads its translations.
 * storeLanguage saves them and records the choice in preferences, and broadcastRefresh reloads
 * Labels and broadcasts refreshLabels. Each method returns before its work finishes.
 */
package me.velvivex.tvd.Languages;

import android.content.Context;
import android.content.Intent;

import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;

import app.common.PreferenceHelper;
import app.ui.LanguageListener;
import app.ui.language.LanguageListTask;

public class LanguageManager {

    Context context;

    public LanguageManager(Context context){
        this.context = context;
    }

    public void checkLanguageUpdate(){
        long selectedId = PreferenceHelper.getLongOrZero("selected_lang_id");
        if(selectedId != -1) {
            String updated = PreferenceHelper.getEncrypted("selected_lang_updated");
            new LanguageListTask(context, new LanguageListener() {
                @Override
                public void onLanguageListDownloaded(List<LanguageInfo> data) {
                    if (data != null) {
                        for (LanguageInfo info : data) {
                            if(info.getId() == selectedId) {
                                // Reloads when no stamp is stored, or when the server stamp is
                                // non-null and differs. For example, stored "A" with server "B"
                                // reloads, stored "A" with server null does not, and stored null
                                // reloads whatever the server says.
                                if ((updated != null && info.getUpdated() != null && !updated.equals(info.getUpdated())) || updated == null)
                                    selectLanguage(info);
                            }
                        }
                    }
                }
            }).execute();
        }
    }

    public void selectLanguage(LanguageInfo language){

        // TranslationListTask calls back only on success, so a failed download leaves preferences
        // and labels untouched.
        if(language.getId() != -1) {
            new TranslationListTask(context, language.getId(), new TranslationListListener() {
                @Override
                public void onTranslationsLoaded(List<NameValuePair> data) {
                    storeLanguage(language, data);
                }
            }).execute();
        }

    }

    public void storeLanguage(LanguageInfo language, List<NameValuePair> names){
        new LabelsSaveTask(context, names, new ResultListener() {
            @Override
            public void onResult(boolean result) {
                PreferenceHelper.putLong("selected_lang_id", language.getId());

                PreferenceHelper.putEncrypted("selected_lang_display", language.getDisplayName());
                // A missing server stamp is replaced by the current date string, which is then
                // what the next check compares against.
                PreferenceHelper.putEncrypted("selected_lang_updated", language.getUpdated() == null ? new Date().toString() : language.getUpdated());
                PreferenceHelper.putEncrypted("selected_lang_code", language.getCode());

                broadcastRefresh();
            }
        }).execute();
    }

    public void broadcastRefresh(){
        new LabelsLoadTask(new RefreshListener() {
            @Override
            public void onRefresh() {
                if(context != null) {
                    Intent intent = new Intent("refreshLabels");
                    context.sendBroadcast(intent);
                    // The context is cleared after the broadcast, so one instance sends at most
                    // one refreshLabels broadcast.
                    context = null;
                }
            }
        }).execute();
    }
}

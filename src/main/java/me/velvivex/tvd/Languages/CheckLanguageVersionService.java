/*
 * Checks whether the selected language has a newer version on the server and, if so, hands the
 * download to ChangeLanguageService. onStartCommand downloads the language list, and the callback
 * compares the stored selected_lang_id and selected_lang_updated stamp with each entry.
 */
package me.velvivex.tvd.Languages;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.util.List;

import app.common.PreferenceHelper;
import app.ui.LanguageListener;
import app.ui.language.LanguageListTask;

public class CheckLanguageVersionService extends Service implements LanguageListener {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new LanguageListTask(this, this).execute();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onLanguageListDownloaded(List<LanguageInfo> data) {
        if(data != null) {
            // An absent id reads as 0, and a null stamp becomes "" so that equals can be called.
            // For example, a stored id of 7 with stamp "A" and an entry of 7/"B" triggers an
            // update, while 7/"A" does nothing.
            long id = PreferenceHelper.getLongOrZero("selected_lang_id");
            String updated = PreferenceHelper.getEncrypted("selected_lang_updated");
            if(updated == null)
                updated = "";

            boolean started = false;

            for (LanguageInfo info: data){
                if(id == info.getId() && !updated.equals(info.getUpdated())){
                    startLanguageUpdate(id, info.getUpdated());
                    started = true;
                }
            }

            // Returning here avoids a second stopForeground call, because startLanguageUpdate
            // already made one.
            if(started)
                return;
        }

        stopForeground(true);
    }

    private void startLanguageUpdate(long id, String updated) {

        Log.e(CheckLanguageVersionService.class.getCanonicalName().toUpperCase(), "update " + id + " " + updated);
        Intent intent = new Intent(this, ChangeLanguageService.class);
        intent.putExtra(ChangeLanguageService.EXTRA_LANGUAGE_ID, id);

        // The new stamp is saved before ChangeLanguageService runs, so the next check treats this
        // version as current whatever the download's outcome.
        PreferenceHelper.putEncrypted("selected_lang_updated", updated);

        // From Android O on, startForegroundService is used instead of startService to launch the
        // update service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }

        stopForeground(true);
    }
}

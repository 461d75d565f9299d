/*
 * Sets up shared state once per process before any activity runs. It initializes the event
 * database and preferences, logs an app-open event and prepares the label database. It then
 * selects English with id 1 when no language is stored; otherwise it calls broadcastRefresh and
 * checkLanguageUpdate.
 */
package me.velvivex.tvd.Activities;

import android.app.Application;

import app.events.EventLog;
import app.events.EventsDbHelper;
import app.common.PreferenceHelper;
import app.db.LabelDatabase;

import me.velvivex.tvd.Languages.LanguageInfo;
import me.velvivex.tvd.Languages.LanguageManager;

public class TrimbleApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        EventsDbHelper.init(getApplicationContext());
        PreferenceHelper.init(getApplicationContext());

        EventLog logger = new EventLog();
        logger.logOpenApp(EventsDbHelper.getInstance().getWritableDatabase(),
                PreferenceHelper.getLongOrZero("o_id"), PreferenceHelper.getLongOrZero("u_id"));

        LabelDatabase.initialize(this);
        // -1 is the default passed here, so it means no language id has been stored yet.
        if (PreferenceHelper.getLong("selected_lang_id", -1L) == -1L) {
            new LanguageManager(this).selectLanguage(new LanguageInfo("English", 1L));
        } else {
            new LanguageManager(this).broadcastRefresh();
            new LanguageManager(this).checkLanguageUpdate();
        }
    }
}

/*
 * Opens the EVENTS_DB SQLite database at schema version 1 and creates the EVENTS table that
 * EventLog uses. init must run before getInstance, which otherwise returns null; each init call
 * replaces the shared instance.
 */
package app.events;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.log.AppLog;

public class EventsDbHelper extends SQLiteOpenHelper {

    private static EventsDbHelper instance;

    public EventsDbHelper(Context context) {
        super(context, "EVENTS_DB", null, 1);
    }

    public static EventsDbHelper getInstance() {
        return instance;
    }

    public static void init(Context context) {
        AppLog.log("before init");
        instance = new EventsDbHelper(context);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        AppLog.log("onCreate");
        // SQLiteOpenHelper calls this only when the database file is first created. Unset numeric
        // columns default to 0, which EventLog's JSON omits; USER_ID has no default and may be
        // null.
        sqLiteDatabase.execSQL("create table if not exists EVENTS(" +
                "ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "EVENT_ID INTEGER NOT NULL, " +
                "ORG_ID INTEGER DEFAULT 0, " +
                "CRATED INTEGER NOT NULL, " +
                "SOURCE_SCREEN INTEGER DEFAULT 0, " +
                "DESTINATION_SCREEN INTEGER DEFAULT 0, " +
                "SOURCE_ORGANIZATION INTEGER DEFAULT 0, " +
                "DESTINATION_ORGANIZATION INTEGER DEFAULT 0, " +
                "LEVEL_ID INTEGER DEFAULT 0, " +
                "ENTITY_ID INTEGER DEFAULT 0, " +
                "USER_ID INTEGER, " +
                "STATUS INTEGER DEFAULT 0" +
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}

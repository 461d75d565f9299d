/*
 * Opens an SQLite database at schema version 1 whose LABELS table maps a unique key to a text
 * value. initialize must run first, because getInstance returns null until then, and each later
 * initialize call replaces the shared helper.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LabelDatabase extends SQLiteOpenHelper {
    private static LabelDatabase instance;

    public LabelDatabase(Context context) {
        super(context, "SurveyDev.db", null, 1);
    }

    public static LabelDatabase getInstance() {
        return instance;
    }

    public static void initialize(Context context) {
        LabelDatabase.instance = new LabelDatabase(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists LABELS(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, key VARCHAR(30) UNIQUE, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}

/*
 * Reads every key/value row of the LABELS table into a new map off the main thread and publishes
 * it through Labels.setLabels. On the main thread it then notifies the RefreshListener and closes
 * the database.
 */
package me.velvivex.tvd.Languages;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.util.HashMap;

import app.db.LabelDatabase;

public class LabelsLoadTask extends AsyncTask<Void, Void, Void> {

    private RefreshListener listener;
    private Cursor cursor;
    private SQLiteDatabase database;

    public LabelsLoadTask(RefreshListener listener){
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        HashMap<String, String> tmp = new HashMap<>();

        database = LabelDatabase.getInstance().getReadableDatabase();

        cursor = database.query("LABELS", new String[]{"key", "value"}, null,null,null,null,null);

        int keyId = cursor.getColumnIndex("key");
        int valueId = cursor.getColumnIndex("value");

        while (cursor.moveToNext()){
            String key = cursor.getString(keyId);
            String value = cursor.getString(valueId);

            // Rows with a null key or value are skipped; for duplicate keys the last row read
            // wins.
            if(key != null && value != null)
                tmp.put(key, value);
        }

        if(cursor != null)
            cursor.close();

        // The whole map is swapped in one assignment, so translate sees either the old map or the
        // complete new one.
        Labels.setLabels(tmp);

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        // The listener is called before the database is closed.
        if(listener != null)
            listener.onRefresh();

        try{
            if(database != null) {
                database.close();
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }
}

/*
 * Replaces the whole LABELS table with the given pairs inside one transaction on a background
 * thread. It then reports true or false to a ResultListener on the main thread.
 */
package me.velvivex.tvd.Languages;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;

import java.util.List;

import org.apache.http.NameValuePair;

import app.db.LabelDatabase;

public class LabelsSaveTask extends AsyncTask<Void, Void, Boolean> {

    private Context context;
    private List<NameValuePair> pairs;
    private ResultListener listener;

    public LabelsSaveTask(Context context, List<NameValuePair> pairs, ResultListener listener){
        this.context = context;
        this.pairs = pairs;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        LabelDatabase.initialize(context);
        SQLiteDatabase wdb = LabelDatabase.getInstance().getWritableDatabase();
        try {
            wdb.beginTransaction();

            // The delete and the inserts share one transaction, so a failure rolls both back and
            // the earlier labels remain.
            wdb.execSQL("delete from LABELS");

            SQLiteStatement insert = wdb.compileStatement("insert into LABELS (key, value) values (?,?)");

            // One compiled statement is reused, and each bindString replaces the previous binding.
            // An empty list leaves the table empty and still returns true.
            for(NameValuePair pair : pairs)
            {
                insert.bindString(1, pair.getName());
                insert.bindString(2, pair.getValue());

                insert.executeInsert();
            }
            wdb.setTransactionSuccessful();
            // The finally block still runs after this return, and since the transaction was marked
            // successful, endTransaction commits it.
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            wdb.endTransaction();
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if(listener != null)
            listener.onResult(result);
    }
}

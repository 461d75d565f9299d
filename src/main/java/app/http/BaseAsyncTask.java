/*
 * Base for background tasks with a Boolean result that report problems to the app through the
 * "reloginAction" and "requestFailed" broadcasts or a short toast.
 */
package app.http;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

public abstract class BaseAsyncTask extends AsyncTask<Void, Void, Boolean> implements Cloneable {

    protected Context context;

    public BaseAsyncTask(Context context) {
        this.context = context;
    }

    protected void sendReloginBroadcast() {
        Intent intent = new Intent();
        intent.setAction("reloginAction");
        context.sendBroadcast(intent);
    }

    protected void sendRequestFailedBroadcast() {
        Intent intent = new Intent();
        intent.setAction("requestFailed");
        context.sendBroadcast(intent);
    }

    /**
     * Toast needs a Looper thread, so call this from onPostExecute, not doInBackground.
     */
    public void showNoInternetToast() {
        Toast.makeText(context, "You have no internet connection", Toast.LENGTH_SHORT).show();
    }
}

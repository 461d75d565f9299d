package account.gcm;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

import app.common.PreferenceHelper;
import app.http.BaseAsyncTask;

/**
 * Gets the push token, stores it as "gcmToken" and then marks the device as registered
 * ("gmRegistered"). Without a token nothing is stored and the next start tries again.
 */
public class GcmRegisterTask extends BaseAsyncTask {

    public GcmRegisterTask(Context context) {
        super(context);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        String token = FirebaseInstanceId.getInstance().b();
        if (token == null) {
            return false;
        }
        PreferenceHelper.putEncrypted("gcmToken", token);
        return true;
    }

    @Override
    protected void onPostExecute(Boolean registered) {
        super.onPostExecute(registered);
        // The flag is set only after doInBackground has stored a token, so it never marks a device
        // that has no stored token.
        if (registered) {
            // The key is "gmRegistered". Readers of the flag must use the same spelling.
            PreferenceHelper.putBoolean("gmRegistered", true);
        }
    }
}

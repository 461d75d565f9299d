/*
 * Handles Firebase Cloud Messaging callbacks. Each incoming data message is logged key by key and,
 * unless the pushEnabled preference is false, turned into a system notification whose tap opens
 * MainActivity. Each new registration token is stored encrypted under gcmToken. Every notification
 * uses the Alerts channel and one fixed id, so a newer message replaces the one still shown.
 */
package me.velvivex.tvd.FCM;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.commandalkon.tviewdirect.app.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.common.DebugLog;
import app.common.PreferenceHelper;

import me.velvivex.tvd.Activities.MainActivity;

public class FCMService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage){
        super.onMessageReceived(remoteMessage);

        DebugLog.log(FCMService.class.getSimpleName(), "fcm onNewMessage ");
        // Logs every data entry; the null checks here guard only this loop.
        if(remoteMessage != null && remoteMessage.getData() != null && remoteMessage.getData().keySet() != null)
            for(String key : remoteMessage.getData().keySet())
                DebugLog.log(FCMService.class.getSimpleName(), "key " + key + " value " + remoteMessage.getData().get(key));

        if(remoteMessage != null
                && remoteMessage.getData() != null
                && PreferenceHelper.getBooleanOrDefault("pushEnabled", true)){
            // The body comes from the message data entry and is null when the payload has no such
            // key; the title is always the app name.
            String msg = remoteMessage.getData().get("message");
            String title = getString(R.string.app_name);

            Intent myIntent = new Intent(this, MainActivity.class);
            myIntent.putExtra("notifications", true);
            // NEW_TASK with CLEAR_TASK starts MainActivity in a fresh task with its earlier
            // activities cleared, and the notifications extra is set to true.
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, myIntent, 0);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "Alerts");
            builder.setSmallIcon(R.drawable.ca_white);
            builder.setContentTitle(title);
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.bigText(msg);
            builder.setStyle(style);
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);
            NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

            // From Android O on, the Alerts channel named in the builder must exist before notify;
            // re-creating an existing channel does not change its importance.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                manager.createNotificationChannel(new NotificationChannel("Alerts", "Alerts", NotificationManager.IMPORTANCE_DEFAULT));
            }

            // The constant id means each message replaces the previous notification instead of
            // stacking.
            manager.notify(12332, builder.build());
        }
    }

    @Override
    public void onNewToken(String token){
        super.onNewToken(token);

        DebugLog.log(FCMService.class.getSimpleName(), "fcm onNewToken " + token);
        // Overwrites any earlier stored token.
        PreferenceHelper.putEncrypted("gcmToken", token);
    }
}

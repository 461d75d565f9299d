package me.velvivex.tvd.Notifications;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.commandalkon.tviewdirect.a.R;

import app.common.PreferenceHelper;

import me.velvivex.tvd.Activities.MainActivity;

public class NotificationsService extends IntentService {
/**
 * A constructor is required, and must call the super IntentService(String) constructor with a name for the worker thread.
 */
public NotificationsService() {
	super("NotificationService");
}

/**
 * The IntentService calls this method from the default worker thread with the intent that started the service. When this method returns, IntentService stops the service, as appropriate.
 */
@Override
protected void onHandleIntent(Intent intent) {
	PreferenceHelper.init(this);
	// Running push count, persisted across deliveries and shown as the notification number.
	int pushNumber = PreferenceHelper.getInt("pushNumber");
	// -1 means no count has been stored yet
	if (pushNumber == -1) {
		pushNumber = 0;
	}
	
	// Verifies if the preference to receive push notifications is enabled (application preferences) & acts accordingly
	if (PreferenceHelper.getBooleanOrDefault("pushEnabled", true)) {
		String message = intent.getStringExtra("message");
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
		mBuilder.setSmallIcon(R.drawable.ic_launcher);

		// Incremented before saving, so the first push shows 1 and stores 1.
		mBuilder.setNumber(++pushNumber);
		PreferenceHelper.putInt("pushNumber", pushNumber);
		mBuilder.setContentText(message);
		mBuilder.setContentTitle("Trimble - BCMI");

		mBuilder.setAutoCancel(false);
		NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
		bigTextStyle.bigText(message);

		mBuilder.setStyle(bigTextStyle);
		Intent mainActivityIntent = new Intent(this, MainActivity.class);
		mainActivityIntent.putExtra("notifications", true);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addNextIntent(mainActivityIntent);
		// The pending intent is built before the parent stack is added, so clicking opens only
		// MainActivity with the "notifications" extra.
		mBuilder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));

		stackBuilder.addParentStack(MainActivity.class);

		Notification notification = mBuilder.build();
		notification.color = getResources().getColor(R.color.transparent);
		notification.priority = Notification.PRIORITY_HIGH;
		notification.ledARGB = Color.RED;
		// Assigning flags replaces any flags the builder set, so auto-cancel applies despite
		// setAutoCancel(false).
		notification.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
		notification.ledOnMS = 300;
		notification.ledOffMS = 300;
		// Pattern is a 1000 ms wait, then 1000 ms vibrating.
		notification.vibrate = new long[] {1000, 1000};
		notification.largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

		NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 2 means each push replaces the previous notification rather than adding
		// another.
		mNotificationManager.notify(2, notification);
	}
}
}

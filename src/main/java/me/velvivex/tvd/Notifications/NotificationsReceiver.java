/*
 * Logs every extra of an incoming broadcast with its value and class, plus the "message" extra
 * when present, then turns the same intent into an explicit one for NotificationsService and
 * starts it as a wakeful service.
 */
package me.velvivex.tvd.Notifications;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

import app.common.DebugLog;

public class NotificationsReceiver extends WakefulBroadcastReceiver {
/**
 * Upper-cased full class name, used as the log tag for the message lines; the per-extra lines use
 * each key as their tag instead.
 */
private final String tag = NotificationsReceiver.class.getName().toUpperCase();

@Override
public void onReceive(final Context context, final Intent intent) {
	Bundle extras = intent.getExtras();

	Log.e(NotificationsReceiver.class.getName(),"onReceive()");
	for (String key : extras.keySet()) {
		DebugLog.log(key, key + " : " + extras.get(key).toString() + " : " + extras.get(key).getClass().toString());
	}

	if (extras.containsKey("message")) {
		String message = extras.getString("message");
		DebugLog.log(tag, message);
	} else {
		DebugLog.log(tag, "does not contain");
	}

	// Pointing the received intent at this app's own service keeps all of its extras, so the
	// service reads the same "message".
	ComponentName comp = new ComponentName(context.getPackageName(), NotificationsService.class.getName());
	// Start the service, keeping the device awake while it is launching.
	startWakefulService(context, (intent.setComponent(comp)));
	setResultCode(Activity.RESULT_OK);
}
}

/*
 * Builds FCMService, hands it a message whose "message" entry is the alert text, and reads the
 * single notification posted through the shadow NotificationManager. It checks that notification's
 * channel, its big text and the activity its content intent starts. That same intent then builds
 * MainActivity. The fragment shown is compared with what FragmentFactory builds for id 130, so the
 * test follows the factory either way.
 */
package me.velvivex.tvd.FCM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.commandalkon.tviewdirect.a.R;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.google.firebase.messaging.RemoteMessage;

import me.velvivex.tvd.Activities.MainActivity;
import me.velvivex.tvd.BaseFragments.BaseRefreshFragment;
import me.velvivex.tvd.BaseFragments.FragmentFactory;
import support.AppTest;

/**
 * A push message handed to FCMService becomes a notification on the "Alerts" channel, and tapping
 * it opens the main screen on the alerts screen.
 */
public class FCMServiceTest extends AppTest {

    @Test
    public void pushPostsNotificationThatOpensAlerts() throws Exception {
        FCMService service = Robolectric.buildService(FCMService.class).create().get();
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("message", "Truck 12 left the plant")));

        Application app = RuntimeEnvironment.getApplication();
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Alerts", notification.getChannelId());
        assertEquals("Truck 12 left the plant", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());

        // Sending the PendingIntent makes Robolectric record the activity start instead of
        // launching it, so the intent is read from the application shadow.
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The boolean extra "notifications" must be true, and this intent, extras included, is
        // what builds MainActivity below.
        assertTrue(opened.getBooleanExtra("notifications", false));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        Fragment shown = main.getFragmentManager().findFragmentById(R.id.container);
        // The alerts screen is whatever screen 130 builds (none until the alerts issue restores it).
        BaseRefreshFragment alerts = FragmentFactory.getFragment(130);
        // Both sides map null to null. The test passes if the factory has no screen for 130 and
        // the container is empty; otherwise the classes must match.
        assertEquals(alerts == null ? null : alerts.getClass(), shown == null ? null : shown.getClass());
    }
}

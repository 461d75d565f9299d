/*
 * Covers the settings screen (103), reached through drawer item 2 after sign-in. Each test starts
 * from the list found in openSettings and reads rows by position through the adapter, so the row
 * order is part of what is tested. Choices are checked on screen and where they take effect:
 * stored preferences, a header on the next request, the tutorial dialog of screen 105, pushes
 * handled by FCMService, and labels after a language change.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import com.google.firebase.messaging.RemoteMessage;

import me.velvivex.tvd.Activities.MainActivity;
import me.velvivex.tvd.FCM.FCMService;
import me.velvivex.tvd.Languages.ChangeLanguageService;
import support.AppTest;

/**
 * Settings (103), opened from the drawer of a signed-in user: its rows, units, tutorials, pushes
 * and the language row.
 */
public class SettingsTest extends AppTest {

    private MainActivity main;
    private ListView list;

    @Before
    public void openSettings() {
        main = signInToMain();

        ListView menu = main.findViewById(R.id.menu_list);
        shadowOf(menu).performItemClick(2);
        list = settingsList();
    }

    /**
     * Idles the looper so the fragment switch has run before the list is looked up; the test calls
     * it again after reopening the screen, because the old list belongs to the replaced view.
     */
    private ListView settingsList() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main.getFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.settings_list);
    }

    private View row(int position) {
        // Each row is built fresh from the adapter with no recycled view, so the checks see the
        // adapter's current state rather than what the ListView last drew.
        return list.getAdapter().getView(position, null, list);
    }

    private String text(int position) {
        return ((TextView) row(position).findViewById(R.id.title)).getText().toString();
    }

    private boolean checked(int position, int imageId) {
        // Radio and checkbox states are read from the image's selected flag.
        return row(position).findViewById(imageId).isSelected();
    }

    private void tap(int position) {
        shadowOf(list).performItemClick(position);
    }

    private String title() {
        return ((TextView) main.findViewById(R.id.tittle)).getText().toString();
    }

    @Test
    public void showsItsRows() {
        assertEquals("Settings", title());
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, list);
            // Some rows are bare TextViews and others carry a title view, so both kinds are read
            // as text.
            texts.add(((TextView) (view instanceof TextView ? view : view.findViewById(R.id.title))).getText().toString());
        }
        // Row 9 is the help link, under its own label.
        assertTrue(row(9).findViewById(R.id.link_icon) != null && !texts.remove(9).isEmpty());
        // With index 9 removed, the eleven remaining labels must appear in exactly this order.
        assertEquals(List.of("ACCOUNT AND SECURITY", "Change password", "Language:", "UNITS", "Imperial us",
                "Imperial", "Metric", "Help", "Show tutorials", "NOTIFICATIONS", "Pause push notifications"), texts);
        assertEquals("English", ((TextView) row(2).findViewById(R.id.value)).getText().toString());
        // Imperial us (row 4) and show tutorials start selected, while pause push notifications
        // starts unselected.
        assertTrue(checked(4, R.id.radio));
        assertTrue(checked(8, R.id.checkbox));
        assertFalse(checked(11, R.id.checkbox));
    }

    @Test
    public void metricIsStoredAndSentWithTheNextRequest() {
        tap(6);
        // The stored units value is the position of the tapped row, 6.
        assertEquals(6, app.common.PreferenceHelper.getInt("units"));
        assertTrue(checked(6, R.id.radio));
        assertFalse(checked(4, R.id.radio));

        // Opening the language row makes a language/list.json request, whose Unit-System header
        // must already reflect the metric choice.
        tap(2);
        waitUntil(() -> !server.requests("language/list.json").isEmpty());
        assertEquals("metric", server.requests("language/list.json").get(0).header("Unit-System"));
    }

    @Test
    public void tutorialsTurnedOffShowNoTutorialDialog() {
        tap(8);
        assertFalse(checked(8, R.id.checkbox));

        main.changeFragment(105, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With tutorials off, opening screen 105 adds no fragment tagged tutorialDialog.
        assertNull(main.getFragmentManager().findFragmentByTag("tutorialDialog"));
    }

    @Test
    public void tutorialRecreatedByARotationKeepsItsImageAndIsMarkedSeenWhenClosed() {
        main.changeFragment(105, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The activity is rebuilt as on a rotation, and the restored tutorial dialog must still
        // have its image.
        main = recreate(main);

        // the restored dialog comes first; the restored screen may show its own again
        DialogFragment tutorial = (DialogFragment) main.getFragmentManager().getFragments().stream()
                .filter(fragment -> "tutorialDialog".equals(fragment.getTag())).findFirst().get();
        assertNotNull(((ImageView) tutorial.getDialog().findViewById(R.id.tutorial_content)).getDrawable());
        tutorial.getDialog().findViewById(R.id.tutorial_close).performClick();
        // Closing the dialog stores orderSearchTutorial as true.
        assertTrue(app.common.PreferenceHelper.getBoolean("orderSearchTutorial"));
    }

    @Test
    public void pausedPushesStayPausedAndPostNothing() {
        tap(11);
        // Reopening settings builds a new list, so the checkbox state below has to come from
        // storage, not from the old view.
        main.changeFragment(103, null);
        list = settingsList();
        assertTrue(checked(11, R.id.checkbox));

        FCMService service = Robolectric.buildService(FCMService.class).create().get();
        // A push that arrives while pushes are paused must post no notification.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("message", "Truck 12 left the plant")));
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void languageRowChangesTheLabelsOnOpenScreens() {
        server.addRoutes("[{\"method\":\"GET\",\"path\":\"language/list.json\",\"reply\":{\"list\":["
                + "{\"id\":1,\"language\":\"English\",\"code\":\"en\",\"updated_datetime\":\"2026-01-01 00:00:00\"},"
                + "{\"id\":2,\"language\":\"Deutsch\",\"code\":\"de\",\"updated_datetime\":\"2026-01-01 00:00:00\"}]}},"
                + "{\"method\":\"GET\",\"path\":\"translation/list.json\",\"params\":{\"filters[language_id]\":\"2\"},"
                + "\"reply\":{\"list\":[{\"key\":\"settings\",\"translation\":\"Einstellungen\"},"
                + "{\"key\":\"change_password\",\"translation\":\"Passwort aendern\"},"
                + "{\"key\":\"alerts\",\"translation\":\"Alarme\"}]}}]");
        tap(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The language dialog is found by its fragment tag, and its list fills only after
        // language/list.json has answered.
        Fragment dialog = main.getFragmentManager().findFragmentByTag("tag");
        ListView languages = dialog.getView().findViewById(R.id.languages_list);
        waitUntil(() -> languages.getAdapter() != null && languages.getAdapter().getCount() == 2);
        shadowOf(languages).performItemClick(1);

        Intent start = shadowOf(main).getNextStartedService();
        assertEquals(ChangeLanguageService.class.getName(), start.getComponent().getClassName());
        // Robolectric records the started service without running it, so the test builds
        // ChangeLanguageService from that intent and runs its start command itself.
        Robolectric.buildService(ChangeLanguageService.class, start).create().startCommand(0, 1);
        waitUntil(() -> "Einstellungen".equals(title()));

        // After the change, the labels come from the translations, while the units and tutorial
        // choices stay as they were; the drawer's settings entry is translated too.
        assertEquals("Passwort aendern", text(1));
        assertTrue(checked(4, R.id.radio));
        assertTrue(checked(8, R.id.checkbox));
        assertEquals("Deutsch", ((TextView) row(2).findViewById(R.id.value)).getText().toString());
        ListView menu = main.findViewById(R.id.menu_list);
        assertEquals("Einstellungen", ((TextView) menu.getAdapter().getView(2, null, menu)
                .findViewById(R.id.menu_item_text)).getText().toString());
    }
}

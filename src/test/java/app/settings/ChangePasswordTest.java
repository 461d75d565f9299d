/*
 * Exercises the change-password screen (140) against the stub server. Each test signs in through
 * the real login screen, whose started intent is used to build MainActivity. It then either walks
 * the drawer to settings and the change-password row, or lets a login reply with password_status
 * reset land on the screen directly. The tests check what is posted, the no-match panel, a refused
 * change, and pressing back while the post is in flight.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import me.velvivex.tvd.Activities.LoginActivity;
import me.velvivex.tvd.Activities.MainActivity;
import server.StubServer;
import support.AppTest;

/**
 * Change password (140): reached from settings, or straight after a sign-in that answered "reset".
 */
public class ChangePasswordTest extends AppTest {

    private MainActivity main;
    private View screen;

    private void signIn(String user, String password) {
        // Goes through the login screen so that the stub server's login reply decides which intent
        // MainActivity is started with.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username_field)).setText(user);
        ((EditText) login.findViewById(R.id.password_field)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        // A one-slot array lets the lambda store the intent, since a local captured by a lambda
        // must be effectively final.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
        // MainActivity is built from the captured intent, because Robolectric only records a
        // started activity and does not launch it.
        main = Robolectric.buildActivity(MainActivity.class, started[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View shownScreen() {
        // Idling the main looper first lets pending fragment transactions run, so the fragment
        // found is the one just requested.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getFragmentManager().findFragmentById(R.id.container).getView();
    }

    /** Signs in as demo and taps settings' change-password row. */
    private void openFromSettings() {
        signIn("demo", "demo");
        // Drawer item 2 opens settings, whose row 1 is change password.
        shadowOf((ListView) main.findViewById(R.id.menu_list)).performItemClick(2);
        shadowOf((ListView) shownScreen().findViewById(R.id.settings_list)).performItemClick(1);
        screen = shownScreen();
    }

    private void fill(String old, String fresh, String confirm) {
        ((EditText) screen.findViewById(R.id.old_password)).setText(old);
        ((EditText) screen.findViewById(R.id.new_password)).setText(fresh);
        ((EditText) screen.findViewById(R.id.confirm_password)).setText(confirm);
    }

    private void change() {
        screen.findViewById(R.id.positive_button).performClick();
    }

    @Test
    public void matchingPasswordsAreSentAndSuccessIsShown() {
        server.addRoutes("[{\"method\":\"POST\",\"path\":\"user/change_password.json\",\"reply\":{\"status\":\"success\"}}]");
        openFromSettings();
        fill("old-secret", "ab12cdefg", "ab12cdefg");
        change();

        // The toast is the only sign of success on screen, so the wait ends on its text; the
        // request is then checked for both passwords and the signed-in bearer token.
        waitUntil(() -> "Password changed".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        StubServer.Request request = server.requests("user/change_password.json").get(0);
        assertEquals("old-secret", request.param("old_password"));
        assertEquals("ab12cdefg", request.param("new_password"));
        assertEquals("Bearer sample-access", request.header("Authorization"));
    }

    @Test
    public void backWhileTheChangeRunsLeavesTheScreenQuietly() {
        server.addRoutes("[{\"method\":\"POST\",\"path\":\"user/change_password.json\",\"reply\":{\"status\":\"success\"}}]");
        openFromSettings();
        fill("old-secret", "ab12cdefg", "ab12cdefg");
        change();
        // Back is pressed right after the tap, without waiting for the reply.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        waitUntil(() -> server.requests("user/change_password.json").size() == 1);
        // Once the request has arrived, one more second of real time gives the reply the chance to
        // come back and wrongly show a toast or switch screens.
        long settle = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > settle);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof SettingsFragment);
    }

    @Test
    public void mismatchShowsThePanelAndSendsNothing() {
        openFromSettings();
        fill("old-secret", "ab12cdefg", "ab12cdefh");
        // The panel appears as soon as the fields differ, before any tap.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_match_info_panel).getVisibility());
        assertEquals("Password do not match",
                ((TextView) screen.findViewById(R.id.no_match_info_panel)).getText().toString());

        change();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.requests("user/change_password.json").isEmpty());
        View button = screen.findViewById(R.id.positive_button);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        // The button's bottom edge must stay inside the window height, so the visible panel cannot
        // push it out of reach.
        assertTrue(at[1] + button.getHeight() <= main.getWindow().getDecorView().getHeight());
    }

    @Test
    public void refusalLeavesTheButtonsWorking() {
        server.addRoutes("[{\"method\":\"POST\",\"path\":\"user/change_password.json\",\"status\":400,"
                + "\"reply\":{\"status\":\"error\",\"error_code\":\"Old password is wrong\"}}]");
        openFromSettings();
        fill("wrong", "ab12cdefg", "ab12cdefg");
        change();
        // Waiting for the click listener to return shows the button was made usable again after
        // the 400 reply; the second tap must then post a second time.
        waitUntil(() -> server.requests("user/change_password.json").size() == 1
                && screen.findViewById(R.id.positive_button).hasOnClickListeners());

        change();
        waitUntil(() -> server.requests("user/change_password.json").size() == 2);
    }

    @Test
    public void signInThatAnswersResetLandsHere() {
        // This login route matches only the username new, and its password_status of reset is what
        // sends the user here instead of the usual first screen.
        server.addRoutes("[{\"method\":\"POST\",\"path\":\"user/login.json\",\"params\":{\"username\":\"new\"},"
                + "\"reply\":{\"status\":\"success\",\"access_token\":\"a\",\"refresh_token\":\"r\","
                + "\"user\":{\"id\":8,\"password_status\":\"reset\",\"organizations\":[{\"id\":12,\"name\":\"Sample Ready-Mix\"}]}}}]");
        signIn("new", "temporary");
        screen = shownScreen();

        assertEquals("Password", ((TextView) main.findViewById(R.id.tittle)).getText().toString());
        assertEquals("Change password", ((TextView) screen.findViewById(R.id.positive_button)).getText().toString());
    }
}

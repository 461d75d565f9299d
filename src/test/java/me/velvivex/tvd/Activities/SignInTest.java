/*
 * Drives LoginActivity against the stub server along several paths. On the first start, English
 * labels are loaded into the label database and shown. Good credentials open MainActivity with the
 * organization shown, an empty field is refused before any request, and a wrong password shows the
 * server's message and leaves the button usable. A reset password status adds a reset flag, and a
 * second start skips the form.
 */
package me.velvivex.tvd.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import app.db.LabelDatabase;
import support.AppTest;

/**
 * The start: first run, sign-in outcomes and the second start.
 */
public class SignInTest extends AppTest {

    /**
     * Set by signIn, or directly by the first test; awaitStarted and the assertions read it.
     */
    private LoginActivity login;

    /**
     * Builds a fresh LoginActivity on each call, so a second sign-in within one test replaces the
     * field.
     */
    private void signIn(String user, String password) {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username_field)).setText(user);
        ((EditText) login.findViewById(R.id.password_field)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    /**
     * Keeps the intent in an array slot because getNextStartedActivity removes it from the
     * shadow's queue, so a second call would return the next one.
     */
    private Intent awaitStarted() {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Waits until any alert dialog has been shown, then returns the latest one's message as text.
     */
    private String awaitDialogMessage() {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void firstStartStoresEnglishLabelsAndShowsThem() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView title = login.findViewById(R.id.title_bar);
        // The title reads Log in only after the translations arrive, so this wait also waits for
        // the label load.
        waitUntil(() -> "Log in".equals(title.getText().toString()));

        assertEquals("1", server.requests("translation/list.json").get(0).param("filters[language_id]"));
        assertEquals("User name", ((EditText) login.findViewById(R.id.username_field)).getHint().toString());
        // Reading the label back from the LABELS table shows that the translations were stored,
        // not only displayed.
        Cursor labels = LabelDatabase.getInstance().getReadableDatabase()
                .rawQuery("select value from LABELS where key = ?", new String[]{"login"});
        assertTrue(labels.moveToFirst());
        assertEquals("Log in", labels.getString(0));
        labels.close();
    }

    @Test
    public void goodUserReachesMainScreenWithOrganization() {
        signIn("demo", "demo");
        Intent intent = awaitStarted();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Login finishes itself once the main screen has been started.
        assertTrue(login.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TextView organization = main.findViewById(R.id.organization_selection_field);
        assertEquals("Sample Ready-Mix", organization.getText().toString());
        assertNotNull(main.getNavigationDrawer().getModeViewProvider());
    }

    @Test
    public void emptyFieldShowsMessageAndSendsNothing() {
        signIn("demo", "");
        assertEquals(login.getString(R.string.empty_credential_fields_text), awaitDialogMessage());
        // Checking the server's record shows that the empty field is caught on the device.
        assertTrue(server.requests("user/login.json").isEmpty());
    }

    @Test
    public void wrongPasswordShowsServerErrorAndButtonWorksAgain() {
        signIn("demo", "wrong");
        assertEquals("Wrong user name or password", awaitDialogMessage());
        assertFalse(login.isFinishing());

        // A second click must send a second login request, so the button is still usable after a
        // failed sign-in.
        login.findViewById(R.id.login_button).performClick();
        waitUntil(() -> server.requests("user/login.json").size() == 2);
    }

    @Test
    public void userWhoMustResetPasswordEntersWithResetFlag() {
        // A success reply whose user has password_status reset, routed only for the username new.
        server.addRoutes("[{\"method\":\"POST\",\"path\":\"user/login.json\",\"params\":{\"username\":\"new\"},"
                + "\"reply\":{\"status\":\"success\",\"access_token\":\"a\",\"refresh_token\":\"r\","
                + "\"user\":{\"id\":8,\"password_status\":\"reset\",\"organizations\":[{\"id\":12,\"name\":\"Sample Ready-Mix\"}]}}}]");
        signIn("new", "temporary");
        Intent intent = awaitStarted();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("reset", false));
    }

    @Test
    public void secondStartGoesStraightToMainScreen() {
        signIn("demo", "demo");
        awaitStarted();

        // With a stored sign-in, a new LoginActivity starts MainActivity and finishes itself
        // during setup, with no click.
        LoginActivity second = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }
}

/*
 * Opens LoginActivity against a stub server that lists two languages and serves translations only
 * for language id 2. It picks that language in the dialog, runs the ChangeLanguageService the pick
 * started, and checks the translated title and the language field. Signing in then starts
 * MainActivity, whose fleet button must show the downloaded label, so translations reach screens
 * opened later.
 */
package me.velvivex.tvd.Languages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import me.velvivex.tvd.Activities.LoginActivity;
import me.velvivex.tvd.Activities.MainActivity;
import support.AppTest;

/**
 * Choosing a language on the login screen downloads its labels, which then show everywhere.
 */
public class LanguageTest extends AppTest {

    @Test
    public void pickedLanguageRelabelsLoginAndLaterTheDrawer() {
        server.addRoutes("[{\"path\":\"language/list.json\",\"reply\":{\"list\":["
                + "{\"id\":1,\"language\":\"English\",\"code\":\"en\",\"updated_datetime\":\"2026-01-01 00:00:00\"},"
                + "{\"id\":2,\"language\":\"Deutsch\",\"code\":\"de\",\"updated_datetime\":\"2026-02-01 00:00:00\"}]}},"
                + "{\"path\":\"translation/list.json\",\"params\":{\"filters[language_id]\":\"2\"},\"reply\":{\"list\":["
                + "{\"key\":\"login\",\"translation\":\"Anmelden\"},{\"key\":\"fleet\",\"translation\":\"Flotte\"}]}}]");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView title = login.findViewById(R.id.title_bar);
        // The default title must appear first, so the later switch to the translated text is a
        // visible change.
        waitUntil(() -> "Log in".equals(title.getText().toString()));

        login.findViewById(R.id.language_field).performClick();
        shadowOf(login.getMainLooper()).idle();
        ListView languages = ((DialogFragment) login.getFragmentManager().findFragmentByTag("tag"))
                .getDialog().findViewById(R.id.languages_list);
        waitUntil(() -> languages.getAdapter() != null && languages.getAdapter().getCount() == 2);
        // Row 1 is the second language in the reply, with id 2, which matches the translation
        // route's language_id filter.
        languages.performItemClick(languages.getAdapter().getView(1, null, languages), 1, 1);

        Intent change = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric only records started services, so the test builds and starts
        // ChangeLanguageService with the recorded intent; without this, no labels would change.
        Robolectric.buildService(ChangeLanguageService.class, change).create().startCommand(0, 1);
        waitUntil(() -> "Anmelden".equals(title.getText().toString()));
        assertEquals("Deutsch", ((TextView) login.findViewById(R.id.language_field)).getText().toString());

        ((EditText) login.findViewById(R.id.username_field)).setText("demo");
        ((EditText) login.findViewById(R.id.password_field)).setText("demo");
        login.findViewById(R.id.login_button).performClick();
        // The one-slot array lets the lambda keep the intent it polls for, since lambdas capture
        // only effectively final locals. getNextStartedActivity consumes the intent, so the first
        // non-null read must be kept.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started[0]).setup().get();
        assertEquals("Flotte", ((TextView) main.findViewById(R.id.fleet_button)).getText().toString());
    }
}

package app.usage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import me.velvivex.tvd.Activities.LoginActivity;
import me.velvivex.tvd.Activities.MainActivity;
import support.AppTest;

/**
 * Usage (41): the home screen's counts for the chosen organization, under its own title.
 */
public class UsageTest extends AppTest {

    @Test
    public void usageShowsTheChosenOrganization() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username_field)).setText("demo");
        ((EditText) login.findViewById(R.id.password_field)).setText("demo");
        login.findViewById(R.id.login_button).performClick();
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started[0]).setup().get();

        main.changeFragment2(41, null);
        waitUntil(() -> server.requests("fleet/overview.json").size() == 2);
        assertEquals("12", server.requests("fleet/overview.json").get(1).param("organization_id"));
        waitUntil(() -> {
            ViewGroup bricks = main.findViewById(R.id.data_container);
            return bricks != null && bricks.getChildCount() == 5;
        });
        assertEquals("8", ((TextView) main.findViewById(R.id.available_trucks_number)).getText().toString());
        assertEquals("Plant Usage", ((TextView) main.findViewById(R.id.tittle)).getText().toString());
    }
}

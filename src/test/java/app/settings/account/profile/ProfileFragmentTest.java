package app.settings.account.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import me.velvivex.tvd.Activities.LoginActivity;
import me.velvivex.tvd.Activities.MainActivity;
import support.AppTest;

/**
 * The profile screen (106) shows what the sign-in stored about the user.
 */
public class ProfileFragmentTest extends AppTest {

    @Test
    public void showsTheSignedInUsersDetails() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username_field)).setText("demo");
        ((EditText) login.findViewById(R.id.password_field)).setText("demo");
        login.findViewById(R.id.login_button).performClick();
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started[0]).setup().get();

        main.changeFragment2(106, null);
        shadowOf(Looper.getMainLooper()).idle();
        View screen = main.getFragmentManager().findFragmentById(R.id.container).getView();

        assertEquals("Profile", ((TextView) main.findViewById(R.id.tittle)).getText().toString());
        assertEquals("User name: demo", ((TextView) screen.findViewById(R.id.profile_name)).getText().toString());
        assertEquals("Email: demo@example.com", ((TextView) screen.findViewById(R.id.profile_email)).getText().toString());
        assertEquals("Phone: 555-0100", ((TextView) screen.findViewById(R.id.profile_phone)).getText().toString());
    }
}

/*
 * Signs in the sample user, opens screen 106 through the main activity and idles the main looper
 * before reading the screen. It then checks the title in the activity and the name, email and
 * phone labels in the fragment view. Each label should show the value stored at sign-in, with its
 * prefix.
 */
package app.settings.account.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import org.junit.Test;

import me.velvivex.tvd.Activities.MainActivity;
import support.AppTest;

/**
 * The profile screen (106) shows what the sign-in stored about the user.
 */
public class ProfileFragmentTest extends AppTest {

    @Test
    public void showsTheSignedInUsersDetails() {
        MainActivity main = signInToMain();

        main.changeFragment(106, null);
        // Idling the main looper lets queued work started by changeFragment run, such as a
        // fragment transaction, before the container is queried for the fragment's view.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = main.getFragmentManager().findFragmentById(R.id.container).getView();

        assertEquals("Profile", ((TextView) main.findViewById(R.id.tittle)).getText().toString());
        assertEquals("User name: demo", ((TextView) screen.findViewById(R.id.profile_name)).getText().toString());
        assertEquals("Email: demo@example.com", ((TextView) screen.findViewById(R.id.profile_email)).getText().toString());
        assertEquals("Phone: 555-0100", ((TextView) screen.findViewById(R.id.profile_phone)).getText().toString());
    }
}

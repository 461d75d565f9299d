/*
 * Signs in, switches the main activity to screen 41 and waits for a second fleet/overview.json
 * request, which must carry organization id 12. It then waits for five tiles in the data container
 * and checks the available-trucks count and the Plant Usage title.
 */
package app.usage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import org.junit.Test;

import me.velvivex.tvd.Activities.MainActivity;
import support.AppTest;

/**
 * Usage (41): the home screen's counts for the chosen organization, under its own title.
 */
public class UsageTest extends AppTest {

    @Test
    public void usageShowsTheChosenOrganization() {
        MainActivity main = signInToMain();

        main.changeFragment(41, null);
        waitUntil(() -> server.requests("fleet/overview.json").size() == 2);
        assertEquals("12", server.requests("fleet/overview.json").get(1).param("organization_id"));
        waitUntil(() -> {
            ViewGroup bricks = main.findViewById(R.id.data_container);
            // The tiles fill in after the reply, so the wait polls until all five are present
            // instead of reading at once.
            return bricks != null && bricks.getChildCount() == 5;
        });
        assertEquals("8", ((TextView) main.findViewById(R.id.available_trucks_number)).getText().toString());
        assertEquals("Plant Usage", ((TextView) main.findViewById(R.id.tittle)).getText().toString());
    }
}

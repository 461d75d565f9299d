/*
 * Opens the driver performance screen (14) by handing the drawer a driver choice, checks the
 * driver_id sent, the drawn reply and the label, then makes a second choice and expects the same
 * screen to refetch for the new driver.
 */
package app.performance.driver;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.commandalkon.tviewdirect.a.R;

import org.junit.Test;

import app.performance.PerformanceScreenTest;

/**
 * Screen 14, the chosen driver's performance, opened and reloaded from the drawer's driver choice.
 */
public class DriverPerformanceTest extends PerformanceScreenTest {

    /**
     * Delivers an OK result carrying the driver id, name and target screen to the drawer; later
     * choices pass 0 as the screen, and the test then expects the screen already shown to reload
     * rather than a new one to open.
     */
    private void chooseDriver(long id, String name, int screen) {
        Intent choice = new Intent().putExtra("selectedDriverId", id).putExtra("selectedDriverName", name).putExtra("fragmentId", screen);
        main.getNavigationDrawer().onActivityResult(756, Activity.RESULT_OK, choice);
    }

    @Test
    public void showsTheChosenDriverAndReloadsWhenTheChoiceChanges() {
        server.addRoutes("[" + route("driver", REPLY) + "]");
        main.findViewById(R.id.driver_button).performClick();
        chooseDriver(51, "Ann Lee", 14);
        waitForBars();
        assertEquals("51", requests("driver").get(0).param("driver_id"));
        assertShowsReply(requests("driver").get(0));
        assertEquals("Driver: Ann Lee", text(R.id.plant_name_label));

        assertEquals("52", reload("driver", () -> chooseDriver(52, "Bo Ray", 0)).param("driver_id"));
        assertEquals("Driver: Bo Ray", text(R.id.plant_name_label));
    }
}

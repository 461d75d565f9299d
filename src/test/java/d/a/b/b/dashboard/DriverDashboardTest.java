/*
 * Chooses a driver by sending the drawer an activity result that carries the driver id, the name
 * and a target screen in its extras. The first choice opens the driver dashboard, which must load
 * once for that driver and show the name as its title. Each later choice, sent with fragmentId 0,
 * must start exactly one reload, both on the live dashboard and after leaving it and coming back.
 */
package d.a.b.b.dashboard;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.commandalkon.tviewdirect.a.R;

import org.junit.Test;

import app.dashboard.metrics.DashboardScreenTest;

/**
 * Screen 36, the chosen driver's dashboard, opened and reloaded from the drawer's driver choice.
 */
public class DriverDashboardTest extends DashboardScreenTest {

    /**
     * The first choice passes 36 to open the dashboard; the later ones pass 0 and still expect the
     * dashboard to reload.
     */
    private void chooseDriver(long id, String name, int screen) {
        Intent choice = new Intent().putExtra("selectedDriverId", id).putExtra("selectedDriverName", name).putExtra("fragmentId", screen);
        main.getNavigationDrawer().onActivityResult(756, Activity.RESULT_OK, choice);
    }

    @Test
    public void showsChosenDriverAndReloadsOnceWhenTheChoiceChanges() {
        // A route per driver id lets each load be told apart in the assertions.
        server.addRoutes(routes("driver", "driver_id", 51));
        server.addRoutes(routes("driver", "driver_id", 52));
        server.addRoutes(routes("driver", "driver_id", 53));
        main.findViewById(R.id.driver_button).performClick();
        chooseDriver(51, "Ann Lee", 36);
        awaitRows();
        assertShownOnceFor("driver", "driver_id", 51);
        assertEquals("Ann Lee", title());

        assertEquals(1, loadsStartedBy(() -> chooseDriver(52, "Bo Ray", 0)));
        awaitLoads();
        assertShownOnceFor("driver", "driver_id", 52);
        assertEquals("Bo Ray", title());

        // The same once the dashboard is back from another screen.
        openAnotherScreenAndGoBack();
        assertEquals(1, loadsStartedBy(() -> chooseDriver(53, "Cy Park", 0)));
        awaitLoads();
        assertShownOnceFor("driver", "driver_id", 53);
        assertEquals("Cy Park", title());
    }
}

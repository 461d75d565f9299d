/*
 * Sets the chosen driver group in DriverGroupViewProvider's static fields and then delivers an
 * empty OK result to the drawer, so the dashboard has to read the group from those fields. Opening
 * screen 37 shows the first group. Each later choice must start exactly one reload, both on the
 * live dashboard and after returning from another screen.
 */
package d.a.b.b.groupdashboard;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.commandalkon.tviewdirect.a.R;

import org.junit.Test;

import app.dashboard.metrics.DashboardScreenTest;
import app.ui.provider.DriverGroupViewProvider;

/**
 * Screen 37, the chosen driver group's dashboard, reloaded when the drawer reports another group.
 */
public class DriverGroupDashboardTest extends DashboardScreenTest {

    /**
     * The static fields are set before the result is delivered, because the result intent itself
     * carries no group.
     */
    private void chooseGroup(long id, String name) {
        DriverGroupViewProvider.selectedGroupId = id;
        DriverGroupViewProvider.selectedGroupName = name;
        main.getNavigationDrawer().onActivityResult(825, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void showsChosenGroupAndReloadsOnceWhenTheChoiceChanges() {
        server.addRoutes(routes("brimelor", "driver_group_id", 8));
        server.addRoutes(routes("brimelor", "driver_group_id", 9));
        server.addRoutes(routes("brimelor", "driver_group_id", 10));
        // The two clicks switch to the driver-group submode before the first group is chosen.
        main.findViewById(R.id.driver_button).performClick();
        main.findViewById(R.id.group_driver_submode_button).performClick();
        chooseGroup(8, "Day shift");
        open(37);
        assertShownOnceFor("brimelor", "driver_group_id", 8);
        assertEquals("Day shift", title());

        assertEquals(1, loadsStartedBy(() -> chooseGroup(9, "Night shift")));
        awaitLoads();
        assertShownOnceFor("brimelor", "driver_group_id", 9);
        assertEquals("Night shift", title());

        // The same once the dashboard is back from another screen.
        openAnotherScreenAndGoBack();
        assertEquals(1, loadsStartedBy(() -> chooseGroup(10, "Late shift")));
        awaitLoads();
        assertShownOnceFor("brimelor", "driver_group_id", 10);
        assertEquals("Late shift", title());
    }
}

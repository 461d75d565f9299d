/*
 * The driver group screen (15) takes its group from static fields on DriverGroupViewProvider, not
 * from an intent. The test therefore sets those fields before tapping the third entry of the
 * drawer's submode menu, and sets them again before triggering the reload.
 */
package app.performance.drivergroup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.commandalkon.tviewdirect.a.R;

import org.junit.Test;

import app.performance.PerformanceScreenTest;
import app.ui.provider.DriverGroupViewProvider;

/**
 * Screen 15, the chosen driver group's performance, opened from the drawer's menu and reloaded when
 * the group choice changes.
 */
public class DriverGroupPerformanceTest extends PerformanceScreenTest {

    @Test
    public void showsTheChosenGroupAndReloadsWhenTheChoiceChanges() {
        server.addRoutes("[" + route("brimelor", REPLY) + "]");
        main.findViewById(R.id.driver_button).performClick();
        main.findViewById(R.id.group_driver_submode_button).performClick();
        // These statics must be set before the menu tap, because the driver_group_id of the first
        // request (8 here) has to match them.
        DriverGroupViewProvider.selectedGroupId = 8;
        DriverGroupViewProvider.selectedGroupName = "Day shift";
        ListView menu = (ListView) ((android.view.ViewGroup) main.findViewById(R.id.submode_details_container)).getChildAt(0);
        menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 0);
        waitForBars();
        assertEquals("8", requests("brimelor").get(0).param("driver_group_id"));
        assertShowsReply(requests("brimelor").get(0));
        assertEquals("Driver group: Day shift", text(R.id.plant_name_label));

        // The group picker (screen 104) stores its choice and has the drawer refresh its menu.
        DriverGroupViewProvider.selectedGroupId = 9;
        DriverGroupViewProvider.selectedGroupName = "Night shift";
        // The drawer gets a result code of 0 and a null intent, so the new group id of 9 can only
        // come from the statics set just above; the reload must still pick it up and relabel the
        // screen.
        assertEquals("9", reload("brimelor", () -> main.getNavigationDrawer().onActivityResult(10, 0, null)).param("driver_group_id"));
        assertEquals("Driver group: Night shift", text(R.id.plant_name_label));
    }
}

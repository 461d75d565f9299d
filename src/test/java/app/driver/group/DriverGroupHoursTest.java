/*
 * Opens the driver-group hours screen from the driver-group panel with group 5 already selected,
 * using a stub timesheet reply for two drivers. It checks the group name, the column header and
 * each row's name, clock hours and road hours. It then taps the second driver and expects that
 * driver's hours screen, with a chart request carrying that driver's id.
 */
package app.driver.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import app.driver.hours.DriverHoursFragment;
import app.ui.provider.DriverGroupViewProvider;
import me.velvivex.tvd.Activities.MainActivity;
import support.AppTest;

/**
 * Driver-group hours (screen 81), opened from the driver-group panel's "hours" entry.
 */
public class DriverGroupHoursTest extends AppTest {

    private MainActivity main;

    private Fragment screen() {
        return main.getFragmentManager().findFragmentById(R.id.container);
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void groupHoursListDriversAndATapOpensThatDriversHours() {
        // Times are in seconds and show as hours: 28800 s is 8.0, 18000 s is 5.0, 36000 s is 10.0
        // and 27000 s is 7.5.
        server.addRoutes("[{\"path\":\"brimelor/timesheets.json\",\"params\":{\"organization_id\":\"12\",\"driver_group_id\":\"5\"},"
                + "\"reply\":{\"driver_group\":{\"driver_timesheets\":["
                + "{\"driver_id\":51,\"driver_display_name\":\"Ann Lee\",\"clocked_time\":28800,\"driving_time\":18000},"
                + "{\"driver_id\":52,\"driver_display_name\":\"Bo Ray\",\"clocked_time\":36000,\"driving_time\":27000}]}}},"
                + "{\"path\":\"driver/driverhours/chart.json\",\"reply\":{\"driver_hours\":[]}}]");
        main = signInToMain();
        // The group is set on the provider's static fields before the panel opens, and the
        // timesheet route only matches driver_group_id 5.
        DriverGroupViewProvider.selectedGroupId = 5;
        DriverGroupViewProvider.selectedGroupName = "Day shift";
        main.findViewById(R.id.driver_button).performClick();
        main.findViewById(R.id.group_driver_submode_button).performClick();
        ListView panel = (ListView) ((ViewGroup) main.findViewById(R.id.submode_details_container)).getChildAt(0);
        // The fourth entry of the group panel is the one that opens the hours screen.
        panel.performItemClick(panel.getAdapter().getView(3, null, panel), 3, 0);

        // The list's adapter is set only once the timesheets have loaded, so waiting for it also
        // waits for the reply.
        waitUntil(() -> screen() instanceof DriverGroupFragment
                && ((ListView) screen().getView().findViewById(R.id.drivers_list)).getAdapter() != null);
        View root = screen().getView();
        assertEquals("Day shift", text(root, R.id.driver_group_name_label));
        assertEquals("Name", text(root, R.id.name_label));
        ListView list = root.findViewById(R.id.drivers_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.driver_name) + " " + text(row, R.id.driver_clock_hours) + " " + text(row, R.id.driver_road_hours));
        }
        assertEquals(Arrays.asList("Ann Lee 8.0 5.0", "Bo Ray 10.0 7.5"), rows);

        // Row 1 is Bo Ray, driver 52.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        waitUntil(() -> screen() instanceof DriverHoursFragment);
        assertEquals("Bo Ray", text(screen().getView(), R.id.driver_name_label));
        // The chart is requested after the screen appears, so the test waits for the request
        // before reading its driver_id.
        waitUntil(() -> server.requests("driver/driverhours/chart.json").size() == 1);
        assertEquals("52", server.requests("driver/driverhours/chart.json").get(0).param("driver_id"));
    }
}

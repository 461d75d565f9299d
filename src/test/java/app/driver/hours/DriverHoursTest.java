/*
 * Opens the driver hours screen for a driver chosen through the driver panel's picker dialog and
 * checks what the stub chart replies show. The first test compares the day view and then the week
 * view: gauge centre texts, detail rows and the date_start each request sent. The second leaves
 * the screen, comes back with the back key, which reloads, then picks another driver from the
 * panel and expects a third request for that driver. tapPanel and pickDriver idle the main looper
 * after each tap so the dialog and screen changes take effect.
 */
package app.driver.hours;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import c.c.a.a.a.e;
import me.velvivex.tvd.Activities.MainActivity;
import server.StubServer;
import support.AppTest;

/**
 * Driver hours (screen 80), opened from the driver panel's "hours" entry after picking a driver.
 */
public class DriverHoursTest extends AppTest {

    /**
     * Builds one stub route for driver 51's chart in the given period; totals are in seconds, and
     * the maxima are 8 h of driving (28800 s) and 13 h clocked (46800 s).
     */
    private static String chart(String period, int roadTotal, int clockTotal, String additional) {
        return "{\"method\":\"GET\",\"path\":\"driver/driverhours/chart.json\",\"params\":{\"organization_id\":\"12\","
                + "\"type\":\"singledriver\",\"driver_id\":\"51\",\"period\":\"" + period + "\"},\"reply\":{\"driver_hours\":["
                + "{\"time_type\":\"driving\",\"time_total\":" + roadTotal + ",\"time_max\":28800},"
                + "{\"time_type\":\"clocked\",\"time_total\":" + clockTotal + ",\"time_max\":46800}],"
                + "\"additional_data\":" + additional + "}}";
    }

    private MainActivity main;

    private Fragment screen() {
        return main.getFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Reads the centre text of the chart view that is the first child of the given frame.
     */
    private String centreText(int graphId) {
        return ((e) ((FrameLayout) screen().getView().findViewById(graphId)).getChildAt(0)).getCenterText();
    }

    /**
     * Joins each row's optional and right-hand texts with nothing between them, so the expected
     * strings show exactly what the two views hold, e.g. "Round trips9".
     */
    private List<String> details() {
        ListAdapter rows = ((ListView) screen().getView().findViewById(R.id.driver_hours_details_list)).getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            texts.add(((TextView) rows.getView(i, null, null).findViewById(R.id.details_row_optional_text)).getText()
                    + "" + ((TextView) rows.getView(i, null, null).findViewById(R.id.details_row_right_text)).getText());
        }
        return texts;
    }

    @Test
    public void chosenDriversHoursShowByDayAndByWeek() {
        server.addRoutes("[{\"path\":\"driver/list.json\",\"reply\":{\"drivers\":[{\"id\":51,\"name\":\"Ann Lee\",\"display_name\":\"Ann\"}]}},"
                + chart("day", 18000, 36000, "{\"plant\":{\"name\":\"North Plant\"},\"mileage_total\":12.5,"
                        + "\"asset\":{\"name\":\"T-101\"},\"round_trips_total\":3}") + ","
                + chart("week", 72000, 144000, "{\"timesheets_total\":5,\"mileage_total\":40,"
                        + "\"unique_assets_total\":2,\"round_trips_total\":9}") + "]");
        main = signInToMain();
        main.findViewById(R.id.driver_button).performClick();
        ListView panel = (ListView) ((android.view.ViewGroup) main.findViewById(R.id.submode_details_container)).getChildAt(0);
        // The fourth entry of the driver panel opens the dialog tagged DRIVER_SELECTION; idling
        // the looper shows it.
        panel.performItemClick(panel.getAdapter().getView(3, null, panel), 3, 0);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog picker = ((DialogFragment) main.getFragmentManager().findFragmentByTag("DRIVER_SELECTION")).getDialog();
        ListView drivers = picker.findViewById(R.id.group_selection_list);
        waitUntil(() -> drivers.getAdapter() != null && drivers.getAdapter().getCount() == 1);
        drivers.performItemClick(drivers.getAdapter().getView(0, null, drivers), 0, 0);

        waitUntil(() -> screen() instanceof DriverHoursFragment && !details().isEmpty());
        assertEquals("Ann Lee", ((TextView) screen().getView().findViewById(R.id.driver_name_label)).getText().toString());
        // Road hours show driving over its maximum, 18000 s / 28800 s = 5.0/8.0; clock hours show
        // 36000 s / 46800 s = 10.0/13.0.
        assertEquals("5.0/8.0", centreText(R.id.road_hours_graph));
        assertEquals("10.0/13.0", centreText(R.id.clock_hours_graph));
        // The day details format mileage with two decimals, so 12.5 appears as 12.50.
        assertEquals(Arrays.asList("Clock-in plant: North Plant", "Distance this day: 12.50", "Current truck: T-101",
                "Round trips: 3"), details());
        // A day view starts at today's ISO date.
        assertEquals(LocalDate.now().toString(), server.requests("driver/driverhours/chart.json").get(0).param("date_start"));

        screen().getView().findViewById(R.id.current_week_button).performClick();
        waitUntil(() -> details().get(0).startsWith("Clock-in events"));
        // 72000 s is 20.0 h, shown over the same 8.0 h maximum as the day.
        assertEquals("20.0/8.0", centreText(R.id.road_hours_graph));
        assertEquals(Arrays.asList("Clock-in events:5", "Distance this week:40.00", "Unique trucks: 2", "Round trips9"), details());
        StubServer.Request week = server.requests("driver/driverhours/chart.json").get(1);
        // A week view starts on the Monday on or before today.
        assertEquals(LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).toString(), week.param("date_start"));
    }

    @Test
    public void driverChosenAfterReturningToHoursReloadsThem() {
        server.addRoutes("[{\"path\":\"driver/list.json\",\"reply\":{\"drivers\":[{\"id\":51,\"name\":\"Ann Lee\",\"display_name\":\"Ann\"},"
                + "{\"id\":52,\"name\":\"Bo Ray\",\"display_name\":\"Bo\"}]}},"
                + "{\"path\":\"driver/driverhours/chart.json\",\"reply\":{\"driver_hours\":[]}}]");
        main = signInToMain();
        main.findViewById(R.id.driver_button).performClick();
        pickDriver(3, "Ann Lee");
        waitUntil(() -> screen() instanceof DriverHoursFragment && server.requests("driver/driverhours/chart.json").size() == 1);

        // Panel entry 1 leaves the hours screen; the back key then restores it, which must send a
        // second chart request.
        tapPanel(1);
        waitUntil(() -> !(screen() instanceof DriverHoursFragment));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitUntil(() -> screen() instanceof DriverHoursFragment && server.requests("driver/driverhours/chart.json").size() == 2);

        // Panel entry 0 also opens the driver picker; choosing Bo Ray on the restored screen must
        // reload the chart with driver_id 52 and update the name.
        pickDriver(0, "Bo Ray");
        waitUntil(() -> server.requests("driver/driverhours/chart.json").size() == 3);
        assertEquals("52", server.requests("driver/driverhours/chart.json").get(2).param("driver_id"));
        assertEquals("Bo Ray", ((TextView) screen().getView().findViewById(R.id.driver_name_label)).getText().toString());
    }

    /**
     * Clicks a driver panel entry by position and idles the main looper so the resulting dialog or
     * screen change happens.
     */
    private void tapPanel(int position) {
        ListView panel = (ListView) ((android.view.ViewGroup) main.findViewById(R.id.submode_details_container)).getChildAt(0);
        panel.performItemClick(panel.getAdapter().getView(position, null, panel), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of the driver panel that opens the driver picker, and picks the named driver. */
    private void pickDriver(int position, String name) {
        tapPanel(position);
        android.app.Dialog picker = ((DialogFragment) main.getFragmentManager().findFragmentByTag("DRIVER_SELECTION")).getDialog();
        ListView drivers = picker.findViewById(R.id.group_selection_list);
        waitUntil(() -> drivers.getAdapter() != null && drivers.getAdapter().getCount() > 0);
        // Compares each picker row's text with the name and clicks the row that matches.
        for (int i = 0; i < drivers.getAdapter().getCount(); i++) {
            View row = drivers.getAdapter().getView(i, null, drivers);
            if (((TextView) row).getText().toString().equals(name)) {
                drivers.performItemClick(row, i, 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Drives the truck timeline screen through the real UI: sign in, switch the submode to trucks,
 * open the menu entry at position 5, filter the truck picker and pick a truck. Stub replies for
 * asset/timeline.json are set up for today and for yesterday. The tests check the rows for today's
 * events, that a day chosen in the date dialog is requested and shown, that a day picked while a
 * refresh broadcast is pending still wins and is sent in the digits formatted before a Persian
 * locale switch, and that a truck chosen through the drawer after navigating away reloads the
 * timeline.
 */
package app.timeline2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import me.velvivex.tvd.Activities.MainActivity;
import server.StubServer;
import support.AppTest;

/**
 * Screen 70, the chosen truck's events of a day.
 */
public class TruckTimelineTest extends AppTest {

    private MainActivity main;

    /**
     * Shifts the current date by offset days and formats it in the default locale; day(-1,
     * "yyyy-MM-dd") gives yesterday, so the stub routes and the assertions agree on whichever day
     * the tests run.
     */
    private static String day(int offset, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat(pattern).format(calendar.getTime());
    }

    /**
     * Builds a success route for asset/timeline.json that names date as its date_start param;
     * events is a comma-joined list of JSON objects placed into the array as is.
     */
    private static String eventsRoute(String date, String events) {
        return "{\"path\":\"asset/timeline.json\",\"params\":{\"date_start\":\"" + date + "\"},\"reply\":{\"status\":\"success\","
                + "\"asset_events\":[" + events + "]}}";
    }

    @Before
    public void openTimelineOfTruck() {
        // Today's reply lists sequence 2 before sequence 1, and the first test expects begin_load
        // at row 0, so rows are ordered by sequence or time rather than by reply order.
        server.addRoutes("[{\"path\":\"asset/list.json\",\"reply\":{\"assets\":[{\"id\":31,\"name\":\"T-101\"},{\"id\":32,\"name\":\"T-202\"}]}},"
                + eventsRoute(day(0, "yyyy-MM-dd"),
                        "{\"event_type\":\"to_job\",\"generated_datetime\":\"2026-12-13 07:55:00\",\"location\":\"Gate 2\",\"sequence\":2},"
                        + "{\"event_type\":\"begin_load\",\"generated_datetime\":\"2026-12-13 07:42:00\",\"location\":\"Bay 1\",\"sequence\":1}") + ","
                + eventsRoute(day(-1, "yyyy-MM-dd"),
                        "{\"event_type\":\"ignition_off\",\"generated_datetime\":\"2026-12-12 18:03:00\",\"location\":\"Yard\",\"sequence\":1}") + "]");
        main = signInToMain();
        main.findViewById(R.id.fleetwide_submode_truck_btton).performClick();
        ListView menu = (ListView) ((ViewGroup) main.findViewById(R.id.submode_details_container)).getChildAt(0);
        menu.performItemClick(menu.getAdapter().getView(5, null, menu), 5, 0);
        // Idling the main looper lets the TRUCK_SELECTION dialog fragment be shown before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ((DialogFragment) main.getFragmentManager().findFragmentByTag("TRUCK_SELECTION")).getDialog();
        ListView trucks = picker.findViewById(R.id.group_selection_list);
        // The truck list fills from asset/list.json, and filtering before it has rows would leave
        // nothing to click.
        waitUntil(() -> trucks.getAdapter() != null && trucks.getAdapter().getCount() > 0);
        ((EditText) picker.findViewById(R.id.group_selection_search_field)).setText("T-2");
        // After typing T-2, the tests rely on T-202, asset 32, being the first row; this is why
        // asset_id 32 is expected.
        trucks.performItemClick(trucks.getAdapter().getView(0, null, trucks), 0, 0);
        waitUntil(() -> events() != null && events().getAdapter() != null);
    }

    /**
     * Returns null until the container holds a TimelineFragment with a view, so waitUntil can poll
     * it while fragments are still being swapped.
     */
    private ListView events() {
        android.app.Fragment screen = main.getFragmentManager().findFragmentById(R.id.container);
        return screen instanceof TimelineFragment && screen.getView() != null
                ? (ListView) screen.getView().findViewById(R.id.truck_timeline_events_list) : null;
    }

    private View event(int position) {
        return events().getAdapter().getView(position, null, events());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Takes the last recorded asset/timeline.json request; with no request recorded, get(-1)
     * throws.
     */
    private static StubServer.Request lastRequest() {
        return server.requests("asset/timeline.json").get(server.requests("asset/timeline.json").size() - 1);
    }

    @Test
    public void showsTheChosenTrucksEventsOfTodayWithTypeTimeAndLocation() {
        assertEquals("32", lastRequest().param("asset_id"));
        assertEquals("day", lastRequest().param("period"));
        assertEquals(2, events().getAdapter().getCount());
        View load = event(0);
        // The event_type begin_load is shown with its underscore turned into a space.
        assertEquals("begin load", text(load, R.id.truck_timeline_event_title));
        assertEquals("07:42\nAM", text(load, R.id.order_timeline_time));
        // The location label depends on the event type: Product: for begin_load, and Plant: for
        // the to_job event at row 1.
        assertEquals("Product:", text(load, R.id.truck_timeline_event_location_label));
        assertEquals("Bay 1", text(load, R.id.truck_timeline_event_location));
        assertEquals(R.drawable.ic_timeline_fill_white_loading,
                shadowOf(((ImageView) load.findViewById(R.id.timeline_image)).getDrawable()).getCreatedFromResId());
        assertEquals("Plant:", text(event(1), R.id.truck_timeline_event_location_label));
    }

    @Test
    public void pickingAnotherDayLoadsThatDay() {
        TextView date = main.findViewById(R.id.selection_text_view);
        assertEquals(day(0, "dd MMM yyyy"), date.getText().toString());
        date.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker days = (NumberPicker) shadowOf(picker).getView();
        // One step below the picker's maximum selects the previous day, as the date assertions
        // that follow show.
        days.setValue(days.getMaxValue() - 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for yesterday's single ignition_off event to replace today's two rows.
        waitUntil(() -> events().getAdapter().getCount() == 1);
        assertEquals(day(-1, "yyyy-MM-dd"), lastRequest().param("date_start"));
        assertEquals(day(-1, "dd MMM yyyy"), date.getText().toString());
        assertEquals("ignition off", text(event(0), R.id.truck_timeline_event_title));
    }

    @Test
    public void aDayPickedWhileARefreshIsLoadingIsTheDayLoadedAndSentInPlainDigits() {
        // Formatted before the locale switch, so it holds the digits the request must carry.
        String yesterday = day(-1, "yyyy-MM-dd");
        Locale device = Locale.getDefault();
        // With Persian as the default locale, the date sent must still match the value formatted
        // under the device locale.
        Locale.setDefault(new Locale("fa"));
        try {
            main.findViewById(R.id.selection_text_view).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
            NumberPicker days = (NumberPicker) shadowOf(picker).getView();
            days.setValue(days.getMaxValue() - 1);
            // The refresh goes out after the day is set in the picker but before it is confirmed,
            // so the confirmed day must win over the refresh.
            main.sendBroadcast(new Intent("refreshAction"));
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitUntil(() -> events().getAdapter().getCount() == 1);
            assertEquals(yesterday, lastRequest().param("date_start"));
            assertEquals("ignition off", text(event(0), R.id.truck_timeline_event_title));
        } finally {
            // Restored in finally so that a failed assertion cannot leave the Persian locale set
            // for later tests.
            Locale.setDefault(device);
        }
    }

    @Test
    public void aTruckChosenAfterComingBackFromAnotherScreenReloadsTheTimeline() {
        main.changeFragment(40, null);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitUntil(() -> events() != null && events().getAdapter() != null);
        // Counts the timeline loads so far, so the wait below needs a new load and not an earlier
        // one.
        int loads = server.requests("asset/timeline.json").size();

        Intent choice = new Intent().putExtra("selectedTruckId", 31L).putExtra("selectedTruckName", "T-101").putExtra("fragmentId", 0);
        main.getNavigationDrawer().onActivityResult(888, Activity.RESULT_OK, choice);
        waitUntil(() -> server.requests("asset/timeline.json").size() > loads);
        assertEquals("31", lastRequest().param("asset_id"));
        // The label takes the truck name from the result extras.
        assertEquals("Truck #: T-101", ((TextView) main.findViewById(R.id.truck_label)).getText().toString());
    }
}

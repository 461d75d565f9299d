/*
 * Drives the fleet screen (10), which needs no prior choice and is opened directly through
 * changeFragment. The tests cover the drawn reply and the organization id sent, the details row
 * when the totals hold no cycle time, and a fresh request from each period or date control. They
 * also cover a 401 answer that makes the app refresh its token once and repeat the fetch.
 */
package app.performance.fleet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import app.performance.PerformanceScreenTest;
import server.StubServer;

/**
 * Screen 10, the fleet's performance: its reply drawn, reloads on a new period or date, and on a
 * refreshed session.
 */
public class FleetPerformanceTest extends PerformanceScreenTest {

    @Test
    public void showsTheBarsAndDetailsOfItsReply() {
        server.addRoutes("[" + route("fleet", REPLY) + "]");
        main.changeFragment(10, null);
        waitForBars();
        assertShowsReply(requests("fleet").get(0));
        assertEquals("12", requests("fleet").get(0).param("organization_id"));
        assertEquals("Fleet", text(R.id.plant_name_label));
    }

    @Test
    public void periodWithoutRoundTripsShowsNoVolumePerHour() {
        // With 20 shipped and a cycle_time_total of 7200 seconds, the third details row reads
        // 10.00, which is 20 over two hours; with the total set to 0 it must read 0.00 rather than
        // divide by zero.
        server.addRoutes("[" + route("fleet", REPLY.replace("\"cycle_time_total\":7200", "\"cycle_time_total\":0")) + "]");
        main.changeFragment(10, null);
        waitForBars();
        ListView details = (ListView) view(R.id.performace_details_list);
        assertEquals("0.00", ((TextView) details.getAdapter().getView(2, null, details)
                .findViewById(R.id.details_row_right_text)).getText().toString());
    }

    @Test
    public void changingPeriodOrDateReloads() {
        server.addRoutes("[" + route("fleet", REPLY) + "]");
        main.changeFragment(10, null);
        waitForBars();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar monday = Calendar.getInstance();
        // The first load starts on today's date.
        assertEquals(day.format(monday.getTime()), requests("fleet").get(0).param("date_start"));

        // Moves the calendar to the Monday of the current week, counting weeks from Monday, which
        // is where a weekly period is expected to start.
        monday.setFirstDayOfWeek(Calendar.MONDAY);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // One tap on next is expected to switch the period from day to week.
        StubServer.Request week = reload("fleet", () -> view(R.id.next).performClick());
        assertEquals("week", week.param("period"));
        assertEquals(day.format(monday.getTime()), week.param("date_start"));
        assertEquals("Weekly:", text(R.id.time_span_label));

        StubServer.Request weekBefore = reload("fleet", () -> {
            view(R.id.time_span_selection).performClick();
            shadowOf(main.getMainLooper()).idle();
            AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
            NumberPicker weeks = (NumberPicker) shadowOf(picker).getView();
            // One below the picker's largest value must select the week before, so date_start
            // moves back seven days from the Monday above.
            weeks.setValue(weeks.getMaxValue() - 1);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        });
        monday.add(Calendar.DATE, -7);
        assertEquals(day.format(monday.getTime()), weekBefore.param("date_start"));
        assertEquals("week", weekBefore.param("period"));

        // Starting from week, two taps on former are expected to end on the year period.
        assertEquals("year", reload("fleet", () -> {
            view(R.id.former).performClick();
            view(R.id.former).performClick();
        }).param("period"));
    }

    @Test
    public void expiredSessionRefreshesTheTokenAndReloads() {
        // The first route only matches the original access token and answers 401; after one call
        // to user/refresh.json, the retry carries the new token and is answered by the normal
        // route that follows.
        server.addRoutes("[{\"method\":\"GET\",\"path\":\"fleet/performance/chart.json\",\"headers\":{\"authorization\":\"Bearer sample-access\"},"
                + "\"status\":401,\"reply\":{}}," + route("fleet", REPLY) + "]");
        main.changeFragment(10, null);
        waitForBars();
        assertEquals(1, server.requests("user/refresh.json").size());
        assertEquals("Bearer sample-access-2", requests("fleet").get(1).header("authorization"));
        assertEquals(10, bars().getChildCount());
    }
}

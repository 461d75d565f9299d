/*
 * Runs the fleet dashboard (screen 30) against stub replies for all five sections and checks
 * behaviour shared by every dashboard. Period and date changes must resend each section for the
 * new span. A customized row order must survive leaving and reopening the screen. Rows whose
 * section replies with no widgets or an error are left out while the others keep their order, and
 * widgets of unknown type are skipped. A default locale with other digits must not change what is
 * sent or how values compare.
 */
package app.dashboard.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.commandalkon.tviewdirect.a.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StubServer;

/**
 * What every dashboard shares, tried on the fleet's: the period and the date, customizing the
 * order of the rows, and rows without data.
 */
public class DashboardFragmentTest extends DashboardScreenTest {

    /**
     * Walks the recorded widget requests from newest to oldest and returns the first with
     * section=activity; the loop has no lower bound, so callers use it only after a load has sent
     * an activity request.
     */
    private StubServer.Request lastActivityRequest() {
        List<StubServer.Request> requests = server.requests("fleet/dashboard/widgets.json");
        for (int i = requests.size() - 1; ; i--) {
            if ("activity".equals(requests.get(i).param("section"))) {
                return requests.get(i);
            }
        }
    }

    /**
     * Waiting for the loads the click started lets the next assertion see the reloaded rows and
     * requests.
     */
    private void click(int id) {
        view(id).performClick();
        awaitLoads();
    }

    @Test
    public void periodAndDateChangesReloadTheRowsForThatSpan() {
        server.addRoutes(routes("fleet", null, 0));
        open(30);

        click(R.id.next);
        assertEquals("week", lastActivityRequest().param("period"));
        assertEquals("Weekly:", text(screen().getView(), R.id.time_span_label));
        // Opening sent five section requests and the single period change sent five more, so ten
        // means every section reloaded exactly once.
        assertEquals(10, server.requests("fleet/dashboard/widgets.json").size());
        assertEquals("22221", widgetCounts());

        // The period cycles day, week, month, year and wraps: from week, former gives day and then
        // year, one more gives month, and two nexts give year and then day.
        click(R.id.former);
        click(R.id.former);
        assertEquals("year", lastActivityRequest().param("period"));
        click(R.id.former);
        assertEquals("month", lastActivityRequest().param("period"));
        click(R.id.next);
        click(R.id.next);
        assertEquals("day", lastActivityRequest().param("period"));

        view(R.id.time_span_selection).performClick();
        // Idling the main looper lets the dialog show before the latest one is fetched.
        shadowOf(main.getMainLooper()).idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker days = (NumberPicker) shadowOf(picker).getView();
        assertEquals(new SimpleDateFormat("dd MMM yyyy").format(new Date()), days.getDisplayedValues()[days.getValue()]);
        // The picker's current entry shows today, and setting it one below the maximum is expected
        // to send yesterday, today's time minus 86,400,000 ms, as date_start.
        days.setValue(days.getMaxValue() - 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(main.getMainLooper()).idle();
        awaitLoads();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L)),
                lastActivityRequest().param("date_start"));
        assertEquals("day", lastActivityRequest().param("period"));
        assertEquals("22221", widgetCounts());
    }

    @Test
    public void aRowMovedWhileCustomizingKeepsItsPlaceWhenTheDashboardOpensAgain() {
        server.addRoutes(routes("fleet", null, 0));
        open(30);
        // The arrow controls stay hidden until the customize panel is selected.
        assertEquals(View.GONE, view(R.id.truck_usage_arrows_container).getVisibility());

        view(R.id.customize_dashboard_panel).performClick();
        assertTrue(view(R.id.customize_dashboard_panel).isSelected());
        assertEquals(View.VISIBLE, view(R.id.truck_usage_arrows_container).getVisibility());
        // From the default order (activity, truck usage, costs, signal health, delivery), truck
        // usage up gives truck, activity, costs, signal, delivery; costs down swaps it with signal
        // health, giving the order checked below.
        view(R.id.truck_usage_arrows_up).performClick();
        view(R.id.costs_arrows_down).performClick();
        view(R.id.customize_dashboard_panel).performClick();
        assertEquals("Customize dashboard", text(screen().getView(), R.id.customize_dashboard_panel));
        assertEquals("22221", widgetCounts());

        // Switching to screen 40 and reopening 30 builds a new dashboard, so the order must come
        // from saved state, not from the old views.
        main.changeFragment(40, null);
        open(30);
        ViewGroup rows = (ViewGroup) view(R.id.rows_holder);
        int[] expected = {R.id.truck_usage_container, R.id.activity_and_distance_container, R.id.signal_health_container,
                R.id.costs_container, R.id.delivery_performance_container};
        for (int i = 0; i < expected.length; i++) {
            assertTrue("row " + i, rows.getChildAt(i).findViewById(expected[i]) != null);
        }
        assertEquals(View.GONE, view(R.id.truck_usage_arrows_container).getVisibility());

        // An order where a row loads after rows on both sides of it, with a gap below it.
        view(R.id.customize_dashboard_panel).performClick();
        // Traced from truck, activity, signal, costs, delivery: activity down gives truck, signal,
        // activity, costs, delivery; costs down moves costs last; activity down gives truck,
        // signal, delivery, activity, costs; signal down gives truck, delivery, signal, activity,
        // costs.
        view(R.id.activity_and_distance_arrows_down).performClick();
        view(R.id.costs_arrows_down).performClick();
        view(R.id.activity_and_distance_arrows_down).performClick();
        view(R.id.signal_health_arrows_down).performClick();
        view(R.id.customize_dashboard_panel).performClick();
        main.changeFragment(40, null);
        open(30);
        rows = (ViewGroup) view(R.id.rows_holder);
        expected = new int[] {R.id.truck_usage_container, R.id.delivery_performance_container, R.id.signal_health_container,
                R.id.activity_and_distance_container, R.id.costs_container};
        for (int i = 0; i < expected.length; i++) {
            assertTrue("row " + i, rows.getChildAt(i).findViewById(expected[i]) != null);
        }
    }

    @Test
    public void rowsWithoutDataStayOutAndTheOthersKeepTheirOrder() {
        server.addRoutes(routes("fleet", null, 0));
        // quaveria replies with an empty widget list and driver with status 500, so those two
        // sections' rows get nothing to show.
        server.addRoutes("[{\"method\":\"GET\",\"path\":\"fleet/dashboard/widgets.json\",\"params\":{\"section\":\"quaveria\"},\"reply\":{\"widgets\":[]}},"
                + "{\"method\":\"GET\",\"path\":\"fleet/dashboard/widgets.json\",\"params\":{\"section\":\"driver\"},\"status\":500,\"reply\":\"error\"}]");
        open(30);

        // In ROWS order the dashes fall on the costs and signal-health rows, the ones fed by
        // driver and quaveria; three rows remain, with delivery still last.
        assertEquals("22--1", widgetCounts());
        ViewGroup rows = (ViewGroup) view(R.id.rows_holder);
        assertEquals(3, rows.getChildCount());
        assertTrue(rows.getChildAt(2).findViewById(R.id.delivery_performance_container) != null);
    }

    @Test
    public void aWidgetOfAnUnknownTypeIsLeftOutAndItsRowShowsTheOthers() {
        // String.replace changes every occurrence, so each of the five replies gets an extra
        // fuel_used_total widget first, and the counts must stay as if it were absent.
        server.addRoutes(routes("fleet", null, 0).replace("\"widgets\":[", "\"widgets\":[{\"type\":\"fuel_used_total\",\"current_value\":3},"));
        open(30);

        assertEquals("22221", widgetCounts());
    }

    @Test
    public void onADeviceWithOtherDigitsTheDateIsSentAndTheValuesAreComparedInPlainDigits() {
        // Locale.US pins the expected date to ASCII digits before the default locale changes.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        Locale device = Locale.getDefault();
        // A Persian default locale makes default-locale formatting use Persian digits.
        Locale.setDefault(new Locale("fa"));
        try {
            server.addRoutes(routes("fleet", null, 0));
            open(30);

            assertEquals(today, lastActivityRequest().param("date_start"));
            // Shipped per driver hour: 36 against 18 before.
            View perHour = row(R.id.costs_container).getChildAt(1);
            // From 0.005 to 0.01 is a rise of (0.01 - 0.005) / 0.005 = 100%, formatted here in the
            // default locale so both sides use the same digits.
            assertEquals(String.format("%.1f", 100.0) + "%", text(perHour, R.id.change_value));
        } finally {
            // Restoring the locale keeps later tests from running with Persian digits.
            Locale.setDefault(device);
        }
    }
}

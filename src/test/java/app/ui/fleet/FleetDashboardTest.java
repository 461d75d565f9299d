/*
 * Checks the fleet dashboard built from stub widget replies made by the shared routes helper. One
 * test enlarges four values in those replies by string replacement, switches twice with the former
 * control and reads line counts under native graphics, where text is actually measured. The other
 * test checks the widget request's parameters, the row titles and values in each of the five rows.
 */
package app.ui.fleet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import app.dashboard.metrics.DashboardScreenTest;
import c.c.a.a.a.e;
import server.StubServer;

/**
 * Screen 30, the fleet dashboard: its five rows from their replies.
 */
public class FleetDashboardTest extends DashboardScreenTest {

    /**
     * The value view is the first child of the number container, so a change to that layout breaks
     * both helpers below.
     */
    private TextView valueView(ViewGroup widget) {
        return (TextView) ((ViewGroup) widget.findViewById(R.id.number)).getChildAt(0);
    }

    private String number(ViewGroup widget) {
        // The tile spaces its digits with no-break spaces.
        return valueView(widget).getText().toString().replace("\u00a0", "");
    }

    /**
     * Line counts depend on real text measurement; the test using them runs in native graphics
     * mode and idles the main looper first.
     */
    private int lines(ViewGroup widget, int id) {
        return ((TextView) widget.findViewById(id)).getLineCount();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fourDigitValuesStayOnOneLineOnTheMonthlyTiles() {
        // Each replace swaps one exact fragment of the helper's JSON, so ":340," becomes ":3542,",
        // turning those values into four-digit numbers; a fragment that no longer appears would
        // leave its value unchanged.
        server.addRoutes(routes("fleet", null, 0).replace(":340,", ":3542,").replace(":400}", ":3220}")
                .replace(":12,", ":1322,").replace(":14,", ":1327,"));
        open(30);
        // The former control is clicked twice with a wait after each, so the tiles checked are
        // those shown after the second switch, labelled Previous month.
        view(R.id.former).performClick();
        awaitLoads();
        view(R.id.former).performClick();
        awaitLoads();
        // Idling the main looper lets pending layout run before line counts are read.
        shadowOf(main.getMainLooper()).idle();

        ViewGroup miles = (ViewGroup) row(R.id.activity_and_distance_container).getChildAt(0);
        assertEquals("Previous month:", text(miles, R.id.previous_value_label));
        ViewGroup tickets = (ViewGroup) row(R.id.activity_and_distance_container).getChildAt(1);
        ViewGroup mostShipped = (ViewGroup) row(R.id.costs_container).getChildAt(0);
        for (ViewGroup widget : new ViewGroup[] {miles, tickets, mostShipped}) {
            assertEquals(1, valueView(widget).getLineCount());
        }
        assertEquals("3220", text(miles, R.id.previous_value));
        assertEquals(1, lines(miles, R.id.previous_value));
        assertEquals(1, lines(tickets, R.id.previous_value));
    }

    @Test
    public void showsAllFiveRowsFromTheirReplies() {
        server.addRoutes(routes("fleet", null, 0));
        open(30);

        // The expected string has one digit per row, 2, 2, 2, 2 and 1, as widgetCounts reports
        // them.
        assertEquals("22221", widgetCounts());
        // The first widgets request must be the activity section for organization 12, for the
        // current day.
        StubServer.Request activity = server.requests("fleet/dashboard/widgets.json").get(0);
        assertEquals("activity", activity.param("section"));
        assertEquals("12", activity.param("organization_id"));
        assertEquals("day", activity.param("period"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), activity.param("date_start"));
        assertEquals("Fleet", title());

        ViewGroup rows = (ViewGroup) view(R.id.rows_holder);
        assertEquals("ACTIVITY AND DISTANCE", text(rows.getChildAt(0), R.id.activity_and_distance_container_title));
        assertEquals("DELIVERY PERFORMANCE", text(rows.getChildAt(4), R.id.delivery_and_performance_container_title));

        ViewGroup activityRow = row(R.id.activity_and_distance_container);
        ViewGroup miles = (ViewGroup) activityRow.getChildAt(0);
        assertEquals("340", number(miles));
        // The change is shown without a sign: 340 against the previous 400 is a 15 percent drop,
        // shown as 15.0%, while tickets at 12 against 10 show 20.0%.
        assertEquals("15.0%", text(miles, R.id.change_value));
        ViewGroup tickets = (ViewGroup) activityRow.getChildAt(1);
        assertEquals("12", number(tickets));
        assertEquals("10", text(tickets, R.id.previous_value));
        assertEquals("20.0%", text(tickets, R.id.change_value));

        ViewGroup usage = (ViewGroup) row(R.id.truck_usage_container).getChildAt(0);
        assertEquals("5", text(usage, R.id.to_plant));
        e donut = (e) ((ViewGroup) usage.findViewById(R.id.graph_container)).getChildAt(0);
        // The first child of the graph container must hold five data sets.
        assertEquals(5, donut.getData().getDataSets().size());
        assertEquals("Ann", text(row(R.id.costs_container), R.id.driver_name));
        assertEquals("72%", text(row(R.id.signal_health_container).getChildAt(1), R.id.lower_text));
        assertEquals("02:05", text(row(R.id.delivery_performance_container), R.id.this_week));
    }
}

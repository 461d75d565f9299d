/*
 * Checks the fleet health screen against stubbed chart replies. Each test stages one reply per
 * display type with chartRoute, opens the screen with open, and reads the drawn views through
 * chart, text and view. Shown percentages are received over received plus missed, so fixed counts
 * give figures that can be checked. The calendar display types are checked by counting plotted
 * points, and the period test follows the period and date_start parameters as the next button and
 * the week picker change them.
 */
package app.fleet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.commandalkon.tviewdirect.a.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import app.signal.health.graph.HealthScreenTest;
import server.StubServer;

/**
 * Screen 20, the fleet's status/health: each display type drawn from its reply, and reloads on a
 * new period or date.
 */
public class FleetHealthTest extends HealthScreenTest {

    /**
     * Each sensor has 100 readings: drum gives 90%, communication 70% and gps 50%. All sensors
     * together are 210 of 300, the 70.0% total.
     */
    private static final String BY_SENSOR = "{\"tracking_health\":["
            + "{\"sensor\":\"drum\",\"received_total\":90,\"missed_total\":10},"
            + "{\"sensor\":\"communication\",\"received_total\":70,\"missed_total\":30},"
            + "{\"sensor\":\"gps\",\"received_total\":50,\"missed_total\":50}]}";

    /**
     * Builds count daily entries, each with 9 received and 1 missed. Days run 01 to 28 and then
     * roll into the next month, so the 29th entry is day 01 of the second month. count must stay
     * at or below 252, because the month is written as one digit after 0.
     */
    private static String days(int count) {
        StringBuilder reply = new StringBuilder("{\"tracking_health\":[");
        for (int i = 1; i <= count; i++) {
            reply.append(i > 1 ? "," : "").append("{\"date\":\"2024-0").append(1 + (i - 1) / 28).append('-')
                    .append(String.format("%02d", 1 + (i - 1) % 28)).append("\",\"received_total\":9,\"missed_total\":1}");
        }
        return reply.append("]}").toString();
    }

    private String sensorText(int container, int id) {
        // The container is looked up first because the title and percentage ids repeat in every
        // sensor container.
        return ((TextView) chart().findViewById(container).findViewById(id)).getText().toString();
    }

    private int plottedPoints() {
        // A calendar view draws a single series, so that series' size is the number of days or
        // months plotted. The size check fails early if more than one series exists.
        List<?> series = ((XYPlot) chart()).getRegistry().getSeriesList();
        assertEquals(1, series.size());
        return ((XYSeries) series.get(0)).size();
    }

    @Test
    public void showsEachDisplayTypeFromItsReply() {
        // Registers one route per display type. The year reply reuses the daily builder, because
        // only its 12-entry count is checked.
        server.addRoutes("[" + chartRoute("fleet", "bysensor", BY_SENSOR) + ","
                + chartRoute("fleet", "sensorsbyasset", "{\"tracking_health\":["
                        + "{\"asset_name\":\"T-2\",\"overall_received_total\":1,\"overall_missed_total\":1},"
                        + "{\"asset_name\":\"T-1\",\"overall_received_total\":3,\"overall_missed_total\":1}]}") + ","
                + chartRoute("fleet", "bysignal", "{\"tracking_health\":["
                        + "{\"signal\":\"arrive_plant\",\"received_total\":45,\"missed_total\":5,\"sequence\":1},"
                        + "{\"signal\":\"begin_load\",\"received_total\":30,\"missed_total\":10,\"sequence\":2}]}") + ","
                + chartRoute("fleet", "weekbyday", days(7)) + ","
                + chartRoute("fleet", "monthbyday", days(30)) + ","
                + chartRoute("fleet", "yearbymonth", days(12)) + "]");
        open(20);

        assertEquals("Fleet", text(R.id.plant_name_label));
        assertEquals("All sensors:", sensorText(R.id.total_graph_container, R.id.title));
        // The percentage shows one decimal: 210/300 is 70.0% and 90/100 is 90.0%.
        assertEquals("70.0%", sensorText(R.id.total_graph_container, R.id.percentage));
        assertEquals("90.0%", sensorText(R.id.drum_graph_container, R.id.percentage));
        assertEquals("Comm:", sensorText(R.id.communication_graph_container, R.id.title));

        pickDisplayType("Sensor health by truck");
        ListView trucks = chart().findViewById(R.id.trucks_by_sensor_list);
        assertEquals(2, trucks.getAdapter().getCount());
        // Row 0 is T-1 although the reply lists T-2 first, so the rows are reordered. T-1 has 3 of
        // 4 received, shown as 75% with no decimal.
        View row = trucks.getAdapter().getView(0, null, trucks);
        assertEquals("T-1", ((TextView) row.findViewById(R.id.truck_name)).getText().toString());
        assertEquals("75%", ((TextView) row.findViewById(R.id.total_percentage)).getText().toString());
        // The pie icon is the right-hand compound drawable of the percentage text, identified by
        // its resource.
        assertEquals(R.drawable.ic_pie_70_80_15,
                shadowOf(((TextView) row.findViewById(R.id.total_percentage)).getCompoundDrawables()[2]).getCreatedFromResId());

        pickDisplayType("By event");
        ViewGroup bars = chart().findViewById(R.id.scrollable_graph_container);
        assertEquals(2, bars.getChildCount());
        // Signal keys become titles, so arrive_plant shows as Arrive plant.
        assertEquals("Arrive plant", ((TextView) bars.getChildAt(0).findViewById(R.id.single_bar_itle)).getText().toString());

        pickDisplayType("Week by day");
        // 7, 30 and 12 points match the number of entries in each reply.
        assertEquals(7, plottedPoints());
        pickDisplayType("Month by day");
        assertEquals(30, plottedPoints());
        pickDisplayType("Year by month");
        assertEquals(12, plottedPoints());
    }

    @Test
    public void calendarViewWithoutDaysDrawsAnEmptyChart() {
        server.addRoutes("[" + chartRoute("fleet", "bysensor", BY_SENSOR) + ","
                + chartRoute("fleet", "monthbyday", "{\"tracking_health\":[]}") + "]");
        open(20);
        pickDisplayType("Month by day");
        // An empty day list adds no series at all, and the span label still switches to the
        // monthly wording.
        assertEquals(0, ((XYPlot) chart()).getRegistry().getSeriesList().size());
        assertEquals("Monthly:", text(R.id.time_span_label));
    }

    @Test
    public void changingPeriodOrDateReloads() {
        server.addRoutes("[" + chartRoute("fleet", "bysensor", BY_SENSOR) + "]");
        open(20);
        // Dates are formatted the way the requests send them, and the first load asks for today
        // with period day.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar monday = Calendar.getInstance();
        assertEquals(day.format(monday.getTime()), lastChartRequest().param("date_start"));
        assertEquals("day", lastChartRequest().param("period"));

        // next steps the period from day to week, which brings a second chart request.
        view(R.id.next).performClick();
        waitUntil(() -> server.requests("fleet/quaveria/chart.json").size() == 2);
        // Making Monday the first day of the week before moving to Monday maps a Sunday back to
        // the Monday that began its week, instead of forward to the next one.
        monday.setFirstDayOfWeek(Calendar.MONDAY);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        assertEquals("week", lastChartRequest().param("period"));
        assertEquals(day.format(monday.getTime()), lastChartRequest().param("date_start"));
        assertEquals("Weekly:", text(R.id.time_span_label));

        view(R.id.time_span_selection).performClick();
        shadowOf(main.getMainLooper()).idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view is the NumberPicker itself. One below the maximum is expected to give
        // the previous week, moving date_start back 7 days.
        NumberPicker weeks = (NumberPicker) shadowOf(picker).getView();
        weeks.setValue(weeks.getMaxValue() - 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> server.requests("fleet/quaveria/chart.json").size() == 3);
        monday.add(Calendar.DATE, -7);
        assertEquals(day.format(monday.getTime()), lastChartRequest().param("date_start"));
        assertEquals("week", lastChartRequest().param("period"));
    }

    private StubServer.Request lastChartRequest() {
        // Requests are listed in arrival order, so the last one reflects the most recent reload.
        List<StubServer.Request> requests = server.requests("fleet/quaveria/chart.json");
        return requests.get(requests.size() - 1);
    }
}

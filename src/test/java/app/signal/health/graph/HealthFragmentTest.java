/*
 * Exercises the panel that the health screens share, using the fleet screen (20) and chart replies
 * set per display type on the test server. Each test opens the screen and then drives it through
 * the display-type dialog, the footer or the back stack. It waits for the first child of the chart
 * container, which marks that a reply has been drawn. The cases cover switching between list and
 * chart layouts, a 401 reply that forces a token refresh before the retry, a 500 reply whose body
 * is not JSON, and a failed refresh after the screen returns from the back stack.
 */
package app.signal.health.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.androidplot.xy.XYPlot;
import com.commandalkon.tviewdirect.a.R;

import org.junit.Test;

/**
 * The panel every health screen shares, tried on the fleet's: the display-type dialog, and a reply
 * that is not JSON.
 */
public class HealthFragmentTest extends HealthScreenTest {

    @Test
    public void pickingDisplayTypeSwitchesChartAndList() {
        // Routes differ by their type parameter, so each display type the test visits gets its own
        // reply.
        server.addRoutes("[" + chartRoute("fleet", "bysensor", "{\"tracking_health\":[]}") + ","
                + chartRoute("fleet", "bysignal", "{\"tracking_health\":[{\"signal\":\"begin_pour\",\"received_total\":1,\"missed_total\":1}]}") + ","
                + chartRoute("fleet", "monthbyday", "{\"tracking_health\":[{\"date\":\"2024-05-01\",\"received_total\":1,\"missed_total\":0}]}") + "]");
        open(20);
        assertEquals("By sensor", text(R.id.display_type_selection));
        assertEquals(View.GONE, view(R.id.health_details_list).getVisibility());

        pickDisplayType("By event");
        assertEquals("By event", text(R.id.display_type_selection));
        ListView details = (ListView) view(R.id.health_details_list);
        assertEquals(View.VISIBLE, details.getVisibility());
        // The adapter is asked directly for the row at position 4, expected to be the
        // additional-data link, so the check does not depend on scrolling or layout.
        View last = details.getAdapter().getView(4, null, details);
        assertEquals("View additional data", ((TextView) last.findViewById(R.id.details_row_left_text)).getText().toString());
        assertEquals("Begin pour", ((TextView) chart().findViewById(R.id.single_bar_itle)).getText().toString());

        pickDisplayType("Month by day");
        assertEquals(XYPlot.class, chart().getClass());
        assertEquals("Monthly:", text(R.id.time_span_label));
        assertEquals(View.GONE, view(R.id.next).getVisibility());
        // Index 2 is the third chart request, after the initial by-sensor and the by-event ones,
        // so it is the month-by-day request and must ask for the month period.
        assertEquals("month", server.requests("fleet/quaveria/chart.json").get(2).param("period"));
    }

    @Test
    public void expiredSessionRefreshesTheTokenAndDrawsThePickedType() {
        // The 401 route is keyed on the original bearer token; the retried request carries the
        // refreshed token (checked below), so the plain sensors-by-asset route answers it instead.
        server.addRoutes("[" + chartRoute("fleet", "bysensor", "{\"tracking_health\":[]}") + ","
                + "{\"method\":\"GET\",\"path\":\"fleet/quaveria/chart.json\",\"params\":{\"type\":\"sensorsbyasset\"},"
                + "\"headers\":{\"authorization\":\"Bearer sample-access\"},\"status\":401,\"reply\":{}},"
                + chartRoute("fleet", "sensorsbyasset", "{\"tracking_health\":[{\"asset_name\":\"T-1\",\"overall_received_total\":3,"
                        + "\"overall_missed_total\":1}]}") + "]");
        open(20);
        pickDisplayType("Sensor health by truck");
        assertEquals(1, server.requests("user/refresh.json").size());
        // Index 2 is the retried sensors-by-asset request, following the initial by-sensor request
        // and the refused one.
        assertEquals("Bearer sample-access-2", server.requests("fleet/quaveria/chart.json").get(2).header("authorization"));
        ListView trucks = chart().findViewById(R.id.trucks_by_sensor_list);
        assertEquals(1, trucks.getAdapter().getCount());
    }

    @Test
    public void replyThatIsNotJsonLeavesChartEmptyAndFooterSaysSyncFailed() {
        // A 500 status with a bare string body, so the reply cannot be parsed as a JSON object.
        server.addRoutes("[{\"method\":\"GET\",\"path\":\"fleet/quaveria/chart.json\",\"status\":500,\"reply\":\"error\"}]");
        // Opened without open(), which would wait for a chart that this reply never produces; the
        // wait is on the footer text instead.
        main.changeFragment(20, null);
        waitUntil(() -> screen() != null && screen().getView() != null
                && "Unable to sync as of:".equals(text(R.id.footer_update_label)));
        assertNull(chart());

        // a later refresh that works says so again
        server.addRoutes("[" + chartRoute("fleet", "bysensor", "{\"tracking_health\":[]}") + "]");
        // Tapping the footer starts a refresh, which now hits the newly added working route.
        view(R.id.footer).performClick();
        waitUntil(() -> chart() != null);
        assertEquals("Updated at:", text(R.id.footer_update_label));
    }

    @Test
    public void screenBackFromTheBackStackStillShowsAFailedRefresh() {
        server.addRoutes("[" + chartRoute("fleet", "bysensor", "{\"tracking_health\":[]}") + "]");
        open(20);
        // Screen 103 replaces the health screen; the back key then restores it from the back stack
        // with a fresh view, and the wait is for that view's chart.
        main.changeFragment(103, null);
        shadowOf(main.getMainLooper()).idle();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitUntil(() -> screen().getView() != null && chart() != null);

        // The failing route is added only after the screen is back, so only the footer refresh on
        // the restored view meets it.
        server.addRoutes("[{\"method\":\"GET\",\"path\":\"fleet/quaveria/chart.json\",\"status\":500,\"reply\":\"error\"}]");
        view(R.id.footer).performClick();
        waitUntil(() -> "Unable to sync as of:".equals(text(R.id.footer_update_label)));
    }
}

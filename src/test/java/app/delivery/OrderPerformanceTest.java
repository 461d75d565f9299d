/*
 * Picks an order through the delivery screen helpers and inspects the GraphView it draws from that
 * order's ticket list. The first test feeds two tickets out of sequence order and checks the
 * scheduled series, the finish-pour series, the padded viewport and the time and volume labels.
 * The second feeds no tickets and checks that the time axis still spans one hour. Drawing onto a
 * bitmap is needed before the viewport bounds are read.
 */
package app.delivery;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.RelativeLayout;

import com.commandalkon.tviewdirect.a.R;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.LabelFormatter;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.text.SimpleDateFormat;

import org.junit.Test;

import order.status.DeliveryScreenTest;

/**
 * Screen 112, the chosen order's delivered volume over time, scheduled against actual.
 */
public class OrderPerformanceTest extends DeliveryScreenTest {

    private GraphView graph() {
        // The graph is the first child of the graph container.
        return (GraphView) ((RelativeLayout) screen().findViewById(R.id.graph_container)).getChildAt(0);
    }

    @Test
    public void drawsTheCumulativeVolumeOfThePickedOrder() {
        // Ticket 2 is listed before ticket 1 and has no finish-pour time; times become
        // milliseconds after the earliest scheduled time, 08:00, and volume accumulates 8 + 10 =
        // 18.
        server.addRoutes("[{\"path\":\"ticket/list.json\",\"params\":{\"order_id\":\"77\"},\"reply\":{\"tickets\":["
                + "{\"sequence\":2,\"scheduled_on_job_datetime\":\"2026-12-13 08:30:00\",\"on_job_datetime\":\"2026-12-13 08:45:00\","
                + "\"begin_pour_datetime\":\"2026-12-13 09:00:00\",\"finish_pour_datetime\":null,\"load_size\":10},"
                + "{\"sequence\":1,\"scheduled_on_job_datetime\":\"2026-12-13 08:00:00\",\"on_job_datetime\":\"2026-12-13 08:10:00\","
                + "\"begin_pour_datetime\":\"2026-12-13 08:20:00\",\"finish_pour_datetime\":\"2026-12-13 08:40:00\",\"load_size\":8}]}}]");
        pickOrder(3, "4711");
        waitUntil(() -> screen() != null && graph() != null);
        assertEquals("77", server.requests("ticket/list.json").get(0).param("order_id"));
        assertEquals(5, graph().getSeries().size());

        LineGraphSeries<?> scheduled = (LineGraphSeries<?>) graph().getSeries().get(0);
        assertEquals(0, scheduled.getLowestValueX(), 0);
        assertEquals(30 * 60 * 1000, scheduled.getHighestValueX(), 0);
        // The scheduled series runs from 08:00 (x = 0) to 08:30 (30 minutes) and ends at the total
        // volume of 18.
        assertEquals(18, scheduled.getHighestValueY(), 0);
        assertEquals(main.getResources().getColor(R.color.blue_background), scheduled.getColor());
        LineGraphSeries<?> finishPour = (LineGraphSeries<?>) graph().getSeries().get(3);
        assertEquals(40 * 60 * 1000, finishPour.getHighestValueX(), 0);
        // Only ticket 1 finished pouring, at 08:40, so this series ends at 40 minutes with its 8
        // units.
        assertEquals(8, finishPour.getHighestValueY(), 0);
        graph().draw(new Canvas(Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888)));
        // The data spans 0 to 60 minutes (the 09:00 begin pour); the viewport adds 30 minutes on
        // each side, giving -30 to 90.
        assertEquals(-30 * 60 * 1000, graph().getViewport().getMinX(false), 0);
        assertEquals(90 * 60 * 1000, graph().getViewport().getMaxX(false), 0);

        // X labels add the 08:00 base back, so 30 minutes reads 08:30 AM; y labels append CY to
        // the volume.
        assertEquals("08:30 AM", graph().getGridLabelRenderer().getLabelFormatter().formatLabel(30 * 60 * 1000, true));
        assertEquals("18 CY", graph().getGridLabelRenderer().getLabelFormatter().formatLabel(18, false));
    }

    @Test
    public void anOrderWithoutTicketsGetsAnHourLongTimeAxis() throws Exception {
        server.addRoutes("[{\"path\":\"ticket/list.json\",\"params\":{\"order_id\":\"78\"},\"reply\":{\"tickets\":[]}}]");
        pickOrder(3, "4712");
        waitUntil(() -> screen() != null && graph() != null);
        graph().draw(new Canvas(Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888)));

        LabelFormatter labels = graph().getGridLabelRenderer().getLabelFormatter();
        SimpleDateFormat time = new SimpleDateFormat("hh:mm aa");
        long first = time.parse(labels.formatLabel(graph().getViewport().getMinX(false), true)).getTime();
        long last = time.parse(labels.formatLabel(graph().getViewport().getMaxX(false), true)).getTime();
        long day = 24 * 60 * 60 * 1000;
        // Adding a day and taking the remainder keeps the difference positive if the labels wrap
        // past midnight.
        assertEquals(60 * 60 * 1000, (last - first + day) % day);
    }
}

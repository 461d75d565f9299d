/*
 * Stubs the ticket list for order id 77, picks an order through the shared delivery-screen helper
 * and checks the order timeline list. The list holds a leading begin-loading entry and then one
 * entry per ticket. Rows are read by calling the adapter's getView directly, so their text can be
 * checked without the list laying them out.
 */
package app.timeline;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.commandalkon.tviewdirect.a.R;

import org.junit.Test;

import order.status.DeliveryScreenTest;

/**
 * Screen 113, one entry per load of the chosen order.
 */
public class OrderTimelineTest extends DeliveryScreenTest {

    /**
     * Passes no recycled view, so each call builds a fresh row for the position.
     */
    private View entry(int position) {
        ListView list = screen().findViewById(R.id.order_timeline_listview);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void showsEachLoadOfThePickedOrderWithItsTimes() {
        server.addRoutes("[{\"path\":\"ticket/list.json\",\"params\":{\"order_id\":\"77\"},\"reply\":{\"tickets\":[{"
                + "\"sequence\":1,\"begin_load_datetime\":\"2026-12-13 07:30:00\",\"plant\":{\"id\":1,\"name\":\"North Plant\"},"
                + "\"asset\":{\"id\":5,\"name\":\"T-5\"},\"mix_description\":\"MixA\",\"load_size\":8,"
                + "\"to_job_datetime\":\"2026-12-13 07:45:00\",\"on_job_datetime\":\"2026-12-13 08:10:00\","
                + "\"begin_pour_datetime\":\"2026-12-13 08:20:00\",\"finish_pour_datetime\":null,"
                + "\"to_plant_datetime\":null,\"arrive_plant_datetime\":null}]}}]");
        pickOrder(4, "4711");
        ListView[] list = new ListView[1];
        // The array slot lets the lambda hand the list it finds back to the test; an adapter being
        // set means the ticket reply has been applied.
        waitUntil(() -> screen() != null && (list[0] = screen().findViewById(R.id.order_timeline_listview)).getAdapter() != null);
        assertEquals("77", server.requests("ticket/list.json").get(0).param("order_id"));
        // One ticket gives two entries: the begin-loading header plus that truck's load row.
        assertEquals(2, list[0].getAdapter().getCount());

        assertEquals("Begin loading", text(entry(0), R.id.load_number));
        assertEquals("North Plant", text(entry(0), R.id.product));
        assertEquals("07:30\nAM", text(entry(0), R.id.order_timeline_time));

        View load = entry(1);
        assertEquals("Truck: T-5", text(load, R.id.load_number));
        assertEquals("MixA (8.00 CY)", text(load, R.id.product));
        // Load rows split the time from AM with spaces around the line break, unlike the header's
        // plain line break.
        assertEquals("07:45 \n AM", text(load, R.id.to_job_time));
        assertEquals("08:20 \n AM", text(load, R.id.pour_time));
        // finish_pour_datetime is null in the reply, so the end-pour time shows N/A.
        assertEquals("N/A", text(load, R.id.end_pour_time));
    }
}

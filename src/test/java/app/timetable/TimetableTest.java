/*
 * Stubs two tickets for order id 77, listed in reverse sequence and with most of the second
 * ticket's times missing. It then picks an order and checks the timetable list: its Ld column
 * header, one row per ticket and 12-hour times.
 */
package app.timetable;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.commandalkon.tviewdirect.a.R;

import org.junit.Test;

import order.status.DeliveryScreenTest;

/**
 * Screen 114, a row of times for each load of the chosen order.
 */
public class TimetableTest extends DeliveryScreenTest {

    @Test
    public void showsARowOfTimesForEachLoadOfThePickedOrder() {
        server.addRoutes("[{\"path\":\"ticket/list.json\",\"params\":{\"order_id\":\"77\"},\"reply\":{\"tickets\":["
                + "{\"sequence\":2,\"begin_load_datetime\":\"2026-12-13 08:05:00\",\"to_job_datetime\":\"2026-12-13 12:20:00\"},"
                + "{\"sequence\":1,\"begin_load_datetime\":\"2026-12-13 07:30:00\",\"to_job_datetime\":\"2026-12-13 07:45:00\","
                + "\"on_job_datetime\":\"2026-12-13 08:10:00\",\"begin_pour_datetime\":\"2026-12-13 08:20:00\","
                + "\"finish_pour_datetime\":\"2026-12-13 08:40:00\"}]}}]");
        pickOrder(5, "4711");
        ListView[] list = new ListView[1];
        // Polls until the details list has an adapter, keeping the list in the array slot for use
        // after the wait.
        waitUntil(() -> screen() != null && (list[0] = screen().findViewById(R.id.details_listview)).getAdapter() != null);
        assertEquals("77", server.requests("ticket/list.json").get(0).param("order_id"));
        assertEquals("Ld", text(screen(), R.id.load_column_header));
        assertEquals(2, list[0].getAdapter().getCount());

        View first = list[0].getAdapter().getView(0, null, list[0]);
        // The reply lists sequence 2 first, yet row 0 shows load 1, so rows are ordered by
        // sequence or load time.
        assertEquals("1", text(first, R.id.sequence));
        assertEquals("07:30 AM", text(first, R.id.begin_load));
        assertEquals("08:40 AM", text(first, R.id.finish_pour));
        View second = list[0].getAdapter().getView(1, null, list[0]);
        // A to_job time of 12:20 shows as PM.
        assertEquals("12:20 PM", text(second, R.id.to_job));
        // on_job_datetime is absent from the second ticket, and an absent time shows as N/A.
        assertEquals("N/A", text(second, R.id.on_job));
    }
}

/*
 * Checks screen 110, opened from Delivery menu row 1. Each order pick requests order/details.json
 * for that order id. The screen then fills a bar container with four progress bars and a details
 * list. The replies differ in shipped total and address while the load size total stays 12, so the
 * bars read as fractions of 12.
 */
package order.status;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.commandalkon.tviewdirect.a.R;

import org.junit.Test;

/**
 * Screen 110, the chosen order's progress bars and details.
 */
public class OrderStatusTest extends DeliveryScreenTest {

    private static String detailsRoute(long id, int shipped, String address) {
        // Matches only this order_id, so each picked order gets its own reply.
        return "{\"path\":\"order/details.json\",\"params\":{\"order_id\":\"" + id + "\"},\"reply\":{\"order\":{"
                + "\"progress\":{\"shipped_total\":" + shipped + ",\"on_job_total\":2,\"pouring_total\":1,\"poured_total\":6,"
                + "\"load_sizes_total\":12},\"delivery_address1\":\"" + address + "\",\"customer\":{\"name\":\"Acme\"},"
                + "\"scheduled_datetime\":\"2026-12-13 08:00:00\",\"plants\":[{\"name\":\"North Plant\"}]}}}";
    }

    private LinearLayout bars() {
        return (LinearLayout) screen().findViewById(R.id.data_container);
    }

    private String detailRow(int position) {
        // Builds a row through the details adapter and joins its optional and right texts into one
        // string, such as a label followed by its value.
        ListView list = screen().findViewById(R.id.details_listview);
        View row = list.getAdapter().getView(position, null, list);
        return text(row, R.id.details_row_optional_text) + text(row, R.id.details_row_right_text);
    }

    @Test
    public void showsThePickedOrderAndReloadsWhenAnotherIsPicked() {
        server.addRoutes("[" + detailsRoute(77, 3, "1 Main St") + "," + detailsRoute(78, 9, "9 Dock Rd") + "]");
        pickOrder(1, "4711");
        waitUntil(() -> screen() != null && bars().getChildCount() == 4);
        assertEquals("Order #: 4711 (13 Dec 2026 )", text(screen(), R.id.order_status_bar));
        assertEquals("In transit:", text(bars().getChildAt(0), R.id.title_label));
        // Shipped over the load size total: 3 of 12 is 25.0%. The fourth bar shows poured, 6 of
        // 12, which is 50.0%.
        assertEquals("3/12 CY ( 25.0% )", text(bars().getChildAt(0), R.id.value_label));
        assertEquals("6/12 CY ( 50.0% )", text(bars().getChildAt(3), R.id.value_label));
        assertEquals("Order address: 1 Main St", detailRow(0));
        assertEquals("Plants: North Plant", detailRow(5));

        // Row 0 is the order header, so this picks order 4712 without choosing another screen. The
        // wait needs the second details request and a first bar that begins with 9/12.
        pickOrder(0, "4712");
        waitUntil(() -> server.requests("order/details.json").size() == 2 && bars().getChildCount() == 4
                && text(bars().getChildAt(0), R.id.value_label).startsWith("9/12"));
        assertEquals("78", server.requests("order/details.json").get(1).param("order_id"));
        assertEquals("Order #: 4712 (13 Dec 2026 )", text(screen(), R.id.order_status_bar));
        assertEquals("Order address: 9 Dock Rd", detailRow(0));
    }
}

/*
 * Checks screen 111, opened from Delivery menu row 2. Picking an order requests ticket/list.json
 * with its id. The list then shows one row with ticket number, on-job time, mix, load size, truck
 * and plant, plus an update footer. The second test changes the order as the order search would:
 * it sets DeliveryViewProvider's static fields and calls the drawer's onActivityResult, and
 * expects the open list to reload for the new id.
 */
package order.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.commandalkon.tviewdirect.a.R;

import org.junit.Test;

import app.ui.provider.DeliveryViewProvider;
import order.status.DeliveryScreenTest;

/**
 * Screen 111, the chosen order's tickets.
 */
public class TicketsTest extends DeliveryScreenTest {

    private static String ticketsRoute(long order, int ticket, String truck) {
        // Matches only the given order_id with a single ticket, so the ticket number and truck
        // name show which order's reply is on screen.
        return "{\"path\":\"ticket/list.json\",\"params\":{\"order_id\":\"" + order + "\"},\"reply\":{\"tickets\":[{"
                + "\"ticket_number\":" + ticket + ",\"scheduled_on_job_datetime\":\"2026-12-13 08:30:00\",\"mix_description\":\"MixA\","
                + "\"load_size\":8.5,\"asset\":{\"id\":5,\"name\":\"" + truck + "\"},\"plant\":{\"id\":1,\"name\":\"North Plant\"},"
                + "\"sequence\":\"1\"}]}}";
    }

    private ListView tickets() {
        return screen().findViewById(R.id.tickets_list);
    }

    private View firstTicket() {
        return tickets().getAdapter().getView(0, null, tickets());
    }

    @Test
    public void showsThePickedOrdersTicketsAndWhenTheyCame() {
        server.addRoutes("[" + ticketsRoute(77, 5001, "T-5") + "]");
        pickOrder(2, "4711");
        waitUntil(() -> screen() != null && tickets().getAdapter() != null);
        assertEquals("77", server.requests("ticket/list.json").get(0).param("order_id"));
        assertEquals(1, tickets().getAdapter().getCount());
        View row = firstTicket();
        assertEquals("5001", text(row, R.id.ticket_number));
        assertEquals("13 Dec 2026 08:30 AM", text(row, R.id.ship_time));
        assertEquals("MixA", text(row, R.id.mix));
        // A load size of 8.5 is shown with two decimals and the unit CY.
        assertEquals("8.50 CY", text(row, R.id.quantity));
        assertEquals("T-5", text(row, R.id.truck));
        assertEquals("North Plant", text(row, R.id.plant));
        assertEquals("Ticket #:", text(row, R.id.ticket_label));
        assertEquals("Updated at:", text(screen(), R.id.footer_update_label));
        // The refresh time depends on the clock, so the test checks only that it is not empty.
        assertTrue(!text(screen(), R.id.map_refresh_info_panel_refresh_time).isEmpty());
    }

    @Test
    public void anotherOrderFromTheDrawerReloadsTheOpenList() {
        server.addRoutes("[" + ticketsRoute(77, 5001, "T-5") + "," + ticketsRoute(78, 6001, "T-6") + "]");
        pickOrder(2, "4711");
        waitUntil(() -> screen() != null && tickets().getAdapter() != null);

        // what the order search hands the drawer when another order is picked
        DeliveryViewProvider.selectedOrderId = 78;
        DeliveryViewProvider.selectedOrderName = "4712";
        // The data intent is null, so the new order can reach the open screen only through the
        // provider fields set just above.
        main.getNavigationDrawer().onActivityResult(10, 0, null);
        waitUntil(() -> "6001".equals(text(firstTicket(), R.id.ticket_number)));
        assertEquals("78", server.requests("ticket/list.json").get(1).param("order_id"));
        // The status bar shows the name exactly as set, after "Order #:" with no space between
        // them.
        assertEquals("Order #:4712", text(screen(), R.id.order_status_bar));
        assertEquals("T-6", text(firstTicket(), R.id.truck));
    }
}

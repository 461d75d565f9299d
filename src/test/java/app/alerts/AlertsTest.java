/*
 * Robolectric tests that sign in against a stub server, open the alerts screen from the drawer and
 * check its feed, paging, refresh and detail. The helpers wait for a given row count, read row
 * texts and tap rows, idling the main looper so posted work and screen changes complete. Some
 * tests hold AsyncTask work in a paused executor to control when requests run relative to taps.
 */
package app.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.ticket.detail.TicketDetailFragment;
import me.velvivex.tvd.Activities.MainActivity;
import server.StubServer;
import support.AppTest;

/**
 * The alerts screen (130) opened from the drawer: its event feed, refresh, "load more" and the event
 * detail (131).
 */
public class AlertsTest extends AppTest {

    /**
     * One GET feed route for organization_id 12, answering two events with the older listed first,
     * so the ordering test can see the screen sort them newest first; only the second event
     * carries the order, ticket, driver, plant and product fields that the detail test reads back.
     */
    private static final String FEED = "[{\"method\":\"GET\",\"path\":\"notification/feed.json\",\"params\":{\"organization_id\":\"12\"},"
            + "\"reply\":{\"feed\":["
            + "{\"activity_type\":\"missed_on_job\",\"generated_datetime\":\"2024-05-02 09:15:00\",\"asset_name\":\"Truck 7\","
            + "\"delivery_address\":\"2 Oak Ave\"},"
            + "{\"activity_type\":\"on_job\",\"generated_datetime\":\"2024-05-02 12:40:00\",\"order_number\":\"O-77\","
            + "\"ticket_number\":\"T-5\",\"load_number\":2,\"asset_name\":\"Truck 12\",\"driver_display_name\":\"Dana\","
            + "\"delivery_address\":\"1 Main St\",\"plant_name\":\"North\",\"mix_description\":\"4000 PSI\"}]}}]";

    private MainActivity main;

    /** Opens alerts from the drawer. */
    @Before
    public void openAlertsFromDrawer() throws Exception {
        // Routes are added before sign-in so the feed request made when the screen opens finds
        // them.
        server.addRoutes(FEED);
        main = signInToMain();
        // Item 1 of the drawer menu is the alerts entry; idling the main looper lets the fragment
        // transaction complete.
        shadowOf((ListView) main.findViewById(R.id.menu_list)).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment screen() {
        return main.getFragmentManager().findFragmentById(R.id.container);
    }

    /** Waits until the feed shows the given number of rows (the load-more row included). */
    private ListView feed(int rows) {
        // Polls until the list has an adapter reporting exactly rows items; the list is looked up
        // again afterwards because the lambda's local is out of scope.
        waitUntil(() -> {
            ListView list = screen().getView().findViewById(R.id.notifications_list);
            return list.getAdapter() != null && list.getAdapter().getCount() == rows;
        });
        return screen().getView().findViewById(R.id.notifications_list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void tap(ListView list, int position) {
        // The row view is built through the adapter so the click carries a real view, and idling
        // the looper runs whatever the click posted, such as a screen change.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawerEntryShowsEventsNewestFirstWithTruckOrderTimeAndMarker() {
        ListView list = feed(3);

        // The event the server listed second comes first, so rows are sorted newest first
        // regardless of reply order.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Ticket arrive job", text(first, R.id.title));
        assertEquals("Order #", text(first, R.id.bottom_label));
        assertEquals("O-77", text(first, R.id.bottom_value));
        assertEquals("02 May 2024", text(first, R.id.date));
        assertEquals("12:40 PM", text(first, R.id.time));
        assertEquals(R.drawable.right_rounded_green, shadowOf(first.findViewById(R.id.color_holder).getBackground()).getCreatedFromResId());

        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Arrive job status missed", text(second, R.id.title));
        assertEquals("Truck #", text(second, R.id.upper_label));
        assertEquals("Truck 7", text(second, R.id.upper_value));
        assertEquals("09:15 AM", text(second, R.id.time));
        assertEquals(R.drawable.right_rounded_orange, shadowOf(second.findViewById(R.id.color_holder).getBackground()).getCreatedFromResId());

        assertEquals("Load more", ((TextView) list.getAdapter().getView(2, null, list)).getText().toString());
        assertEquals(1, server.requests("notification/feed.json").size());
    }

    @Test
    public void loadMoreAppendsOlderEventsUnderOneLoadMoreRow() {
        // The page route names the oldest shown event's timestamp as datetime_before and a limit
        // of 50; reaching four rows shows the request matched it.
        server.addRoutes("[{\"method\":\"GET\",\"path\":\"notification/feed.json\","
                + "\"params\":{\"datetime_before\":\"2024-05-02 09:15:00\",\"limit\":\"50\"},"
                + "\"reply\":{\"feed\":[{\"activity_type\":\"missed_to_plant\",\"generated_datetime\":\"2024-05-01 16:05:00\","
                + "\"asset_name\":\"Truck 3\"}]}}]");
        tap(feed(3), 2);

        ListView list = feed(4);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            titles.add(text(list.getAdapter().getView(i, null, list), R.id.title));
        }
        assertEquals(Arrays.asList("Ticket arrive job", "Arrive job status missed", "To plant status missed"), titles);
        // A single footer means the load-more row was not duplicated when the page was appended.
        assertEquals(1, list.getFooterViewsCount());
        StubServer.Request more = server.requests("notification/feed.json").get(1);
        // The page request keeps the organization id alongside the paging parameters.
        assertEquals("12", more.param("organization_id"));
    }

    /** From here on the app's background work waits until the test lets it run. */
    private static PausedExecutorService holdBackgroundWork() {
        // Queued AsyncTask work runs only when runAll is called on the returned executor.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        return background;
    }

    @Test
    public void loadMoreLeavesTheShownRowsAsTheyAreUntilItsPageIsShown() {
        server.addRoutes("[{\"method\":\"GET\",\"path\":\"notification/feed.json\",\"params\":{\"limit\":\"50\"},"
                + "\"reply\":{\"feed\":[{\"activity_type\":\"missed_to_plant\",\"generated_datetime\":\"2024-05-01 16:05:00\"}]}}]");
        ListView list = feed(3);
        ListAdapter shown = list.getAdapter();
        // Held only after the first page is shown, so just the load-more request waits on the
        // executor.
        PausedExecutorService background = holdBackgroundWork();
        list.performItemClick(shown.getView(2, null, list), 2, 0);
        // runAll finishes the request in the background, but its result still has to pass through
        // the main looper, which has not been idled yet.
        background.runAll();

        // The older page has arrived but is not handed to the list yet: its rows are still the first page's.
        assertEquals(3, shown.getCount());
        assertEquals(4, feed(4).getAdapter().getCount());
    }

    @Test
    public void refreshTappedAgainBeforeTheFirstRunsShowsTheFeedOnce() {
        feed(3);
        PausedExecutorService background = holdBackgroundWork();
        View footer = screen().getView().findViewById(R.id.footer);
        // Both taps happen before either refresh request runs, checking that two queued refreshes
        // still end with each event shown once.
        footer.performClick();
        footer.performClick();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();

        // One request for the opening load plus one per tap.
        assertEquals(3, server.requests("notification/feed.json").size());
        ListView list = screen().getView().findViewById(R.id.notifications_list);
        List<String> titles = new ArrayList<>();
        // The last adapter row is load-more, so the loop stops one short.
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            titles.add(text(list.getAdapter().getView(i, null, list), R.id.title));
        }
        assertEquals(Arrays.asList("Ticket arrive job", "Arrive job status missed"), titles);
    }

    @Test
    public void failedRefreshEndsTheProgressAndSaysTheSyncFailed() {
        feed(3);
        // Added after the first page is shown, so only the refresh meets the 502 reply.
        server.addRoutes("[{\"method\":\"GET\",\"path\":\"notification/feed.json\",\"status\":502,\"reply\":\"Bad gateway\"}]");
        screen().getView().findViewById(R.id.footer).performClick();
        ProgressBar progress = screen().getView().findViewById(R.id.progress_bar);
        // The progress bar is visible right after the click, before the request completes.
        assertEquals(View.VISIBLE, progress.getVisibility());

        waitUntil(() -> progress.getVisibility() != View.VISIBLE);
        assertEquals("Unable to sync as of:", text(screen().getView(), R.id.footer_update_label));
        assertEquals(2, server.requests("notification/feed.json").size());

        // the rows still shown open their detail
        tap(feed(3), 0);
        assertEquals("Ticket arrive job", text(screen().getView(), R.id.status_bar));
    }

    @Test
    public void tappingAnEventShowsItsDetailRows() {
        tap(feed(3), 0);

        // Tapping an event replaces the screen with the ticket detail.
        assertTrue(screen() instanceof TicketDetailFragment);
        assertEquals("Ticket arrive job", text(screen().getView(), R.id.status_bar));
        ListView details = screen().getView().findViewById(R.id.details_listview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < details.getAdapter().getCount(); i++) {
            View row = details.getAdapter().getView(i, null, details);
            rows.add(text(row, R.id.title) + " " + text(row, R.id.value));
        }
        // A field absent from the event shows as N/A, as the customer does here; the truck row's
        // title has no colon.
        assertEquals(Arrays.asList("Time: 12:40 PM", "Order number: O-77", "Order address: 1 Main St",
                "Ticket number: T-5", "Customer: N/A", "Driver: Dana", "Truck number Truck 12",
                "Product: 4000 PSI", "Plant: North"), rows);
    }
}

/*
 * Drives the main screen's navigation drawer under Robolectric the way a signed-in user would. It
 * clicks mode and submode buttons, menu rows, picker dialogs, the organization field, the order
 * search and the user row. It then checks menu titles, the static provider fields, the stub
 * server's recorded requests, stored preferences and the fragment in the container. Before each
 * test, openMain registers plant, asset and driver routes and signs in, so every test starts on
 * MainActivity. The private helpers all work on the panel the drawer shows now, and clicks that
 * post work are followed by idling the main looper or by waitUntil.
 */
package me.velvivex.tvd.BaseFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.widget.DatePicker;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import server.StubServer;

import org.junit.Before;
import org.junit.Test;

import app.common.PreferenceHelper;
import app.events.EventsDbHelper;
import app.fleet.overview.FleetOverviewFragment;
import app.groups.GroupListFragment;
import app.order.search.OrderSearchFragment;
import app.ui.menu.MenuEntry;
import app.ui.provider.DriverGroupViewProvider;
import app.ui.provider.DeliveryViewProvider;
import app.ui.provider.TruckGroupProvider;
import app.ui.provider.PlantViewProvider;
import app.ui.provider.SingleDriverProvider;
import app.ui.provider.TruckProvider;
import me.velvivex.tvd.Activities.LoginActivity;
import me.velvivex.tvd.Activities.MainActivity;
import me.velvivex.tvd.Analytics.SyncAnalyticsService;
import support.AppTest;

/**
 * The drawer: modes and their menus, the pickers, the organization.
 */
public class DrawerTest extends AppTest {

    /**
     * Activity that openMain signs into before each test; every helper looks its views up through
     * this field.
     */
    private MainActivity main;

    @Before
    public void openMain() {
        // Routes are added before signInToMain so that list requests made after sign-in are
        // answered. Each route matches a path and replies with the JSON given. Plant ids 3 and 4,
        // truck ids 31 and 32 and driver ids 51 and 52 are the values the picker test later
        // expects in the provider fields.
        server.addRoutes("["
                + "{\"path\":\"plant/list.json\",\"reply\":{\"status\":\"success\",\"plants\":[{\"id\":3,\"name\":\"North Plant\"},{\"id\":4,\"name\":\"South Plant\"}]}},"
                + "{\"path\":\"asset/list.json\",\"reply\":{\"assets\":[{\"id\":31,\"name\":\"T-101\"},{\"id\":32,\"name\":\"T-202\"}]}},"
                + "{\"path\":\"driver/list.json\",\"reply\":{\"drivers\":[{\"id\":51,\"name\":\"Ann Lee\",\"display_name\":\"Ann\"},"
                + "{\"id\":52,\"name\":\"Bo Ray\",\"display_name\":\"Bo\"}]}}]");
        main = signInToMain();
    }

    private View drawerView(int id) {
        // Returns null if the id is not in the current layout, so a later cast or click would fail
        // with NullPointerException.
        return main.findViewById(id);
    }

    /** The menu list of the panel that the drawer shows now. */
    private ListView menu() {
        ViewGroup details = main.findViewById(R.id.submode_details_container);
        // The panel's list must be the container's first child; any other first child makes this
        // cast throw ClassCastException.
        return (ListView) details.getChildAt(0);
    }

    private List<String> menuTitles() {
        ListAdapter adapter = menu().getAdapter();
        List<String> titles = new ArrayList<>();
        // Starts after the header rows, so only MenuEntry items are read. With one header, adapter
        // position 1 holds the first title. Each menu() call looks the list up again, so the loop
        // follows panel switches.
        for (int i = menu().getHeaderViewsCount(); i < adapter.getCount(); i++) {
            titles.add(((MenuEntry) adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    private void clickMenu(int position) {
        ListView list = menu();
        // Builds the row through the adapter and passes it with its position, so the list's click
        // listener gets the same arguments a tap would give. The position counts header rows.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        // Idling runs the fragment transactions and dialog shows that the click posted, so callers
        // can inspect them right away.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private String panelSelection() {
        // The selection text is found inside the panel list, and the pickers and the order search
        // rewrite it when something is chosen.
        return ((TextView) menu().findViewById(R.id.mode_selection_header_search_bar)).getText().toString();
    }

    /** Picks the row with this text in the picker dialog that shows now, after its list loads. */
    private void pick(String tag, String name) {
        // The picker must already be showing under this tag, so callers click the panel's header
        // row first.
        DialogFragment picker = (DialogFragment) main.getFragmentManager().findFragmentByTag(tag);
        Dialog dialog = picker.getDialog();
        ListView list = dialog.findViewById(R.id.group_selection_list);
        // Waits until the picker's list has loaded from the stub server, because filtering an
        // empty list would leave nothing to pick.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        ((EditText) dialog.findViewById(R.id.group_selection_search_field)).setText(name.substring(0, 3));
        ListAdapter filtered = list.getAdapter();
        assertEquals(1, filtered.getCount());
        // Clicks the single remaining row at filtered position 0.
        list.performItemClick(filtered.getView(0, null, list), 0, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void eachModeAndSubmodeShowsItsOwnTranslatedMenu() {
        // The drawer opens on the fleet mode, whose menu has six entries ending with Subscribe.
        // Each button click swaps the panel, and menuTitles() re-reads it each time. The truck and
        // truck group submodes are checked only by their first title.
        assertEquals(List.of("Fleet dashboard", "Fleet map", "Fleet performance", "Fleet status health",
                "Fleet usage", "Subscribe"), menuTitles());
        drawerView(R.id.fleetwide_submode_plants_button).performClick();
        assertEquals(List.of("From plant dashboard", "From plant map", "From plant performance", "Subscribe"), menuTitles());
        drawerView(R.id.fleetwide_submode_truck_btton).performClick();
        assertEquals("Truck dashboard", menuTitles().get(0));
        drawerView(R.id.fleetwide_submode_truck_group_button).performClick();
        assertEquals("Truck group dashboard", menuTitles().get(0));

        drawerView(R.id.delivery_button).performClick();
        assertEquals(List.of("Order status", "Tickets", "Performance", "Timeline", "Timetable", "Subscribe"), menuTitles());
        // Besides the menu, the delivery button's own label is checked.
        assertEquals("Delivery", ((TextView) drawerView(R.id.delivery_button)).getText().toString());

        drawerView(R.id.driver_button).performClick();
        assertEquals(List.of("Driver dashboard", "Driver performance", "Driver hours", "Subscribe"), menuTitles());
        drawerView(R.id.group_driver_submode_button).performClick();
        assertEquals(List.of("Group dashboard", "Group performance", "Group hours", "Subscribe"), menuTitles());
    }

    @Test
    public void plantTruckAndDriverPickersStoreTheChoiceAndShowIt() {
        drawerView(R.id.fleetwide_submode_plants_button).performClick();
        // Position 0 is the panel's header row, and clicking it opens the picker for the current
        // submode. Each pick writes the chosen id into a static provider field and the name into
        // the panel's selection text.
        clickMenu(0);
        pick("PLANT_SELECTION", "South Plant");
        assertEquals(4, PlantViewProvider.selectedPlantId);
        assertEquals("South Plant", panelSelection());

        drawerView(R.id.fleetwide_submode_truck_btton).performClick();
        clickMenu(0);
        pick("TRUCK_SELECTION", "T-202");
        assertEquals(32, TruckProvider.truckId);
        assertEquals("T-202", panelSelection());

        drawerView(R.id.driver_button).performClick();
        clickMenu(0);
        pick("DRIVER_SELECTION", "Ann Lee");
        assertEquals(51, SingleDriverProvider.driverId);
        assertEquals("Ann Lee", panelSelection());
    }

    @Test
    public void pickingAnotherOrganizationIsStoredShownAndSent() {
        drawerView(R.id.organization_selection_field).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog picker = (AlertDialog) ((DialogFragment) main.getFragmentManager()
                .findFragmentByTag("organizationPicker")).getDialog();
        // Two organizations are offered here; clicking index 1 stores id 13 under "o_id" and shows
        // its name in the field.
        assertEquals(2, picker.getListView().getAdapter().getCount());
        shadowOf(picker).clickOnItem(1);

        assertEquals("Sample Aggregates", ((TextView) drawerView(R.id.organization_selection_field)).getText().toString());
        assertEquals(13, PreferenceHelper.getLongOrZero("o_id"));
        drawerView(R.id.fleetwide_submode_plants_button).performClick();
        clickMenu(0);
        // The plant list loads asynchronously after the header click. The test waits until at
        // least one request is recorded and then checks that the first one carries the newly
        // picked organization id.
        waitUntil(() -> !server.requests("plant/list.json").isEmpty());
        assertEquals("13", server.requests("plant/list.json").get(0).param("organization_id"));
    }

    private static String day(int offset) {
        // Today shifted by offset days, formatted as yyyy-MM-dd in the default time zone to
        // compare with date_start; day(-1) is yesterday.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    private StubServer.Request lastSearch() {
        List<StubServer.Request> searches = server.requests("order/search.json");
        // The list must not be empty, otherwise get(-1) throws IndexOutOfBoundsException.
        return searches.get(searches.size() - 1);
    }

    @Test
    public void orderSearchSearchesByFieldAndDayAndKeepsThePickedOrder() {
        // The first route matches only the query "zzz" and has no orders. The second route has no
        // parameter filter and replies with order 77, number 4711.
        server.addRoutes("[{\"path\":\"order/search.json\",\"params\":{\"query\":\"zzz\"},\"reply\":{\"order\":[]}},"
                + "{\"path\":\"order/search.json\",\"reply\":{\"order\":[{\"id\":77,\"order_number\":\"4711\","
                + "\"delivery_address1\":\"1 Main St\",\"customer\":{\"name\":\"Acme\"},\"scheduled_datetime\":\"2026-12-13 08:00:00\"}]}}]");
        drawerView(R.id.delivery_button).performClick();
        clickMenu(0);
        // Row 0 of the delivery panel puts the order search screen in the container.
        assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof OrderSearchFragment);

        ((EditText) main.findViewById(R.id.search_phrase_field)).setText("47");
        // Typing alone starts a search. The test waits for a request with both the typed query and
        // the order entity, because earlier requests are still recorded.
        waitUntil(() -> "47".equals(lastSearch().param("query")) && lastSearch().param("entity").equals("order"));
        assertEquals("order_number", lastSearch().param("fields"));
        // By default the search starts today, and the order entity searches the order_number
        // field.
        assertEquals(day(0), lastSearch().param("date_start"));

        main.findViewById(R.id.search_field_selection).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Item 1 of the field dialog switches the entity to customer, and the next search sends no
        // fields parameter.
        shadowOf((AlertDialog) ((DialogFragment) main.getFragmentManager().findFragmentByTag("dialogFragment")).getDialog()).clickOnItem(1);
        waitUntil(() -> "customer".equals(lastSearch().param("entity")));
        assertEquals(null, lastSearch().param("fields"));

        // "former" moves date_start back one day. The date picker then sets an explicit start, and
        // each change sends a new search.
        main.findViewById(R.id.former).performClick();
        waitUntil(() -> day(-1).equals(lastSearch().param("date_start")));
        main.findViewById(R.id.time_span_selection).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.DatePickerDialog datePicker = (android.app.DatePickerDialog) ((DialogFragment) main.getFragmentManager()
                .findFragmentByTag("dialogFragment")).getDialog();
        // Calendar.MARCH is the zero-based month constant, so the date_start expected below has
        // month 03 and day 02.
        datePicker.updateDate(2026, Calendar.MARCH, 2);
        datePicker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "2026-03-02".equals(lastSearch().param("date_start")));

        ListView orders = main.findViewById(R.id.orders_listview);
        // The last search is answered by the unfiltered route, so the list ends with exactly one
        // order.
        waitUntil(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 1);
        // Tapping the row stores id 77 in DeliveryViewProvider and shows "Order #:" followed
        // directly by the number as the panel selection.
        orders.performItemClick(orders.getAdapter().getView(0, null, orders), 0, 0);
        assertEquals(77, DeliveryViewProvider.selectedOrderId);
        assertEquals("Order #:4711", panelSelection());
    }

    @Test
    public void orderSearchWithoutMatchesSaysSo() {
        server.addRoutes("[{\"path\":\"order/search.json\",\"reply\":{\"order\":[]}}]");
        drawerView(R.id.delivery_button).performClick();
        clickMenu(0);
        ((EditText) main.findViewById(R.id.search_phrase_field)).setText("zzz");
        TextView error = main.findViewById(R.id.error_message);
        // Waits for both the error view's visibility and its text. The text must contain the typed
        // query as well as the no-matches string.
        waitUntil(() -> error.getVisibility() == View.VISIBLE && error.getText().toString().contains("zzz"));
        assertTrue(error.getText().toString().contains(main.getString(R.string.no_matches_text)));
    }

    @Test
    public void orderSearchKeepsItsRowsTappableWhenASearchFails() throws Exception {
        // The query 4711 returns one order, and 47112 returns HTTP 500. After the failed search,
        // the earlier row must stay in the list and still select order 77 when tapped.
        server.addRoutes("[{\"path\":\"order/search.json\",\"params\":{\"query\":\"4711\"},\"reply\":{\"order\":[{\"id\":77,"
                + "\"order_number\":\"4711\",\"scheduled_datetime\":\"2026-12-13 08:00:00\"}]}},"
                + "{\"path\":\"order/search.json\",\"params\":{\"query\":\"47112\"},\"status\":500,\"reply\":\"error\"}]");
        drawerView(R.id.delivery_button).performClick();
        clickMenu(0);
        EditText field = main.findViewById(R.id.search_phrase_field);
        field.setText("4711");
        ListView orders = main.findViewById(R.id.orders_listview);
        waitUntil(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 1);

        field.setText("47112");
        // The search fragment keeps its running task in the field searchTask, read here by
        // reflection. setAccessible is needed in case the field is not public.
        Field task = OrderSearchFragment.class.getDeclaredField("searchTask");
        task.setAccessible(true);
        // Read right after setText, so this is the task started for 47112; waiting until it is
        // FINISHED ensures the failure has been handled before the list is checked.
        AsyncTask<?, ?, ?> failing = (AsyncTask<?, ?, ?>) task.get(main.getFragmentManager().findFragmentById(R.id.container));
        waitUntil(() -> failing.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(1, orders.getAdapter().getCount());
        orders.performItemClick(orders.getAdapter().getView(0, null, orders), 0, 0);
        assertEquals(77, DeliveryViewProvider.selectedOrderId);
    }

    @Test
    public void signOutFromTheUserRowReturnsToLogin() {
        // Row 0 of the drawer's main menu is the user row, and its right-hand drawable opens the
        // logout dialog.
        ListView items = main.findViewById(R.id.menu_list);
        View userRow = items.getAdapter().getView(0, null, items);
        userRow.findViewById(R.id.menu_item_drawable_right).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment logout = (DialogFragment) main.getFragmentManager().findFragmentByTag("logoutDialog");
        logout.getDialog().findViewById(R.id.positive_button).performClick();

        // Finishing happens asynchronously. Afterwards exactly one logout request was sent,
        // LoginActivity was started, the first-launch flag is false and the stored organization id
        // reads zero.
        waitUntil(main::isFinishing);
        assertEquals(1, server.requests("user/logout.json").size());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!PreferenceHelper.getBoolean("wasLaunchedBefore"));
        assertEquals(0, PreferenceHelper.getLongOrZero("o_id"));
    }

    @Test
    public void pausingTheMainScreenUploadsStoredEventsAndDeletesThem() {
        drawerView(R.id.organization_selection_field).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Switching organization first, so that stored events include the switch.
        shadowOf((AlertDialog) ((DialogFragment) main.getFragmentManager().findFragmentByTag("organizationPicker")).getDialog()).clickOnItem(1);
        // every stored event happened at 18:07:18 on the 13th
        Calendar afternoon = Calendar.getInstance();
        // Calendar.set keeps the milliseconds from getInstance(), but the expected text has only
        // seconds, so they do not show.
        afternoon.set(2026, Calendar.DECEMBER, 13, 18, 7, 18);
        // Gives every stored event row the same epoch milliseconds, so the uploaded
        // generated_datetime can be asserted exactly.
        EventsDbHelper.getInstance().getWritableDatabase().execSQL("UPDATE EVENTS SET CRATED=?", new Object[]{afternoon.getTimeInMillis()});
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        // Robolectric records started services without running them, so the test reads the intent
        // that pausing started and then runs SyncAnalyticsService itself.
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SyncAnalyticsService.class.getName(), sync.getComponent().getClassName());

        Robolectric.buildService(SyncAnalyticsService.class, sync).create().startCommand(0, 1);
        // Waits until the upload request exists and no events remain for user 7, which shows that
        // the upload and the delete both happened.
        waitUntil(() -> !server.requests("client/track.json").isEmpty()
                && DatabaseUtils.queryNumEntries(EventsDbHelper.getInstance().getReadableDatabase(), "EVENTS",
                        "USER_ID=?", new String[]{"7"}) == 0);
        String events = server.requests("client/track.json").get(0).body;
        // The body must contain event types 3, 5 and 6. Type 6 must carry organization 13 and the
        // move from 12 to 13, and the timestamp must be formatted in local time.
        assertTrue(events, events.contains("\"event_type_id\":3,"));
        assertTrue(events, events.contains("\"event_type_id\":5,"));
        assertTrue(events, events.contains("\"event_type_id\":6,\"organization_id\":13,"));
        assertTrue(events, events.contains("\"source_organization_id\":12,\"destination_organization_id\":13"));
        assertTrue(events, events.contains("\"generated_datetime\":\"2026-12-13 18:07:18\","));
    }

    @Test
    public void backReturnsToThePreviousScreen() {
        // Both screens opened here get empty lists. Order search and then a truck group list are
        // pushed after the fleet overview.
        server.addRoutes("[{\"path\":\"order/search.json\",\"reply\":{\"order\":[]}},"
                + "{\"path\":\"assetgroup/list.json\",\"reply\":{\"asset_groups\":[]}}]");
        drawerView(R.id.delivery_button).performClick();
        clickMenu(0);
        drawerView(R.id.fleet_button).performClick();
        drawerView(R.id.fleetwide_submode_truck_group_button).performClick();
        clickMenu(0);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof GroupListFragment);

        // onKeyDown is called directly with a key-down event, so the activity's own Back handling
        // is what gets tested.
        main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof OrderSearchFragment);

        // the first screen stays when Back is pressed on it
        for (int i = 0; i < 2; i++) {
            // The first extra press returns to the fleet overview, and the second must leave it
            // shown.
            main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        }
        assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof FleetOverviewFragment);
    }

    /** Clicks each menu entry of the panel shown now and checks the screen it opens. */
    private void assertEntriesOpen(int... ids) {
        // ids[position - 1] belongs to the entry at this position. With a header row, the adapter
        // position equals position; without one it is position minus one. Either way, ids[0] is
        // the first entry below any header.
        for (int position = 1; position <= ids.length; position++) {
            // Kept so an entry whose screen is not built can be told apart by an unchanged
            // container.
            android.app.Fragment before = main.getFragmentManager().findFragmentById(R.id.container);
            clickMenu(menu().getHeaderViewsCount() == 0 ? position - 1 : position);
            android.app.Fragment shown = main.getFragmentManager().findFragmentById(R.id.container);
            // A null from the factory means there is no screen for this id. In that case the click
            // must leave the same fragment in place.
            BaseRefreshFragment expected = FragmentFactory.getFragment(ids[position - 1]);
            if (expected == null) {
                assertTrue("screen " + ids[position - 1] + " is not in the build", shown == before);
            } else {
                // Only classes are compared, so a new factory instance stands in for the shown
                // one.
                assertEquals("entry " + position, expected.getClass(), shown.getClass());
            }
        }
    }

    @Test
    public void menuEntriesOpenTheirScreens() {
        server.addRoutes("[{\"path\":\"order/search.json\",\"reply\":{\"order\":[]}}]");
        // Every provider gets a current selection name before any panel's entries are clicked.
        PlantViewProvider.selectedPlantName = "South Plant";
        TruckProvider.truckName = "T-202";
        TruckGroupProvider.truckGroupName = "North";
        DeliveryViewProvider.selectedOrderName = "4711 (13 Dec 2026 )";
        SingleDriverProvider.driverName = "Ann Lee";
        DriverGroupViewProvider.selectedGroupName = "Day shift";

        // Each call lists the screen ids in menu order for the panel shown now; the fleet panel's
        // six match its six titles.
        assertEntriesOpen(30, 1, 10, 20, 40, 121);
        drawerView(R.id.fleetwide_submode_plants_button).performClick();
        assertEntriesOpen(33, 4, 11, 122);
        drawerView(R.id.fleetwide_submode_truck_btton).performClick();
        assertEntriesOpen(34, 3, 12, 22, 70, 123);
        drawerView(R.id.fleetwide_submode_truck_group_button).performClick();
        assertEntriesOpen(35, 5, 13, 23, 124);
        drawerView(R.id.delivery_button).performClick();
        DeliveryViewProvider.selectedOrderName = "4711 (13 Dec 2026 )";
        assertEntriesOpen(110, 111, 112, 113, 114, 120);
        drawerView(R.id.driver_button).performClick();
        assertEntriesOpen(36, 14, 80, 125);
        drawerView(R.id.group_driver_submode_button).performClick();
        assertEntriesOpen(37, 15, 81, 126);

        ListView items = main.findViewById(R.id.menu_list);
        // Each pair is a row of the drawer's main menu and the screen id it must open. Row 0 is
        // the user row, so these start at 1.
        for (int[] entry : new int[][]{{1, 130}, {2, 103}}) {
            items.performItemClick(items.getAdapter().getView(entry[0], null, items), entry[0], entry[0]);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(FragmentFactory.getFragment(entry[1]).getClass(),
                    main.getFragmentManager().findFragmentById(R.id.container).getClass());
        }
    }
}

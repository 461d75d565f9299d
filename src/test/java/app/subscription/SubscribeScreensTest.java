/*
 * Drives the subscribe form screens end to end against the test server. A before-hook signs in and
 * fills the static provider fields and preferences that the drawer's pickers would set. Helpers
 * tap drawer buttons and then the last menu entry to open a form, and find, read and toggle its
 * rows by title text. Each test sets the details and subscribe routes and opens a form from the
 * drawer or with edit-mode extras. It then checks the details request, which rows are checked, or
 * the JSON body and the toast that the subscribe button produces.
 */
package app.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.asset.AssetFragment;
import app.common.PreferenceHelper;
import app.assetgroup.AssetGroupFragment;
import app.ui.drivergroup.DriverGroupFragment;
import app.ui.driver2.DriverFragment;
import app.ui.fleet2.FleetFragment;
import app.ui.order.OrderFragment;
import app.ui.plant.PlantFragment;
import app.ui.provider.DriverGroupViewProvider;
import app.ui.provider.PlantViewProvider;
import app.ui.provider.SingleDriverProvider;
import app.ui.provider.TruckGroupProvider;
import app.ui.provider.TruckProvider;
import me.velvivex.tvd.Activities.MainActivity;
import server.StubServer;
import support.AppTest;

/**
 * The subscribe screens (120-126), opened from the drawer's subscribe entries for the entities the
 * drawer's pickers chose, or from the alerts list in edit mode.
 */
public class SubscribeScreensTest extends AppTest {

    /**
     * Reassigned by the sign-in hook before each test; every helper reaches the current fragment
     * through it.
     */
    private MainActivity main;

    /** A details reply for one level: its recipients, requests and expiry, and its id when saved. */
    private static String details(String level, String levelId, String extra) {
        // levelId is spliced in raw, so callers pass a digit string for a JSON number or the text
        // null for a JSON null, and extra supplies the rest. For example, details("plant", "3",
        // EMPTY) gives a notification_group with level plant, level_id 3, no expiry and empty
        // recipients and requests.
        return "{\"notification_group\":{\"level\":\"" + level + "\",\"level_id\":" + levelId + "," + extra + "}}";
    }

    /**
     * Body fields of a subscription with no expiry, no recipients and no requests.
     */
    private static final String EMPTY = "\"expiry_date\":null,\"recipients\":[],\"requests\":[]";

    @Before
    public void signInWithChosenEntities() {
        main = signInToMain();
        // These static fields hold what the drawer's subscribe entries read as the chosen plant,
        // truck, truck group, driver and driver group, so every test starts from the same choices.
        PlantViewProvider.selectedPlantId = 3;
        PlantViewProvider.selectedPlantName = "North Plant";
        TruckProvider.truckId = 31;
        TruckProvider.truckName = "T-101";
        TruckGroupProvider.truckGroupId = 5;
        TruckGroupProvider.truckGroupName = "North";
        // the order search keeps its choice in the preferences too, and the delivery menu reads it back
        PreferenceHelper.putLong("selectedOrderId", 77);
        PreferenceHelper.putEncrypted("selectedOrderName", "4711 (Acme)");
        SingleDriverProvider.driverId = 51;
        SingleDriverProvider.driverName = "Ann Lee";
        DriverGroupViewProvider.selectedGroupId = 61;
        DriverGroupViewProvider.selectedGroupName = "Crew A";
    }

    /** Taps the drawer buttons given, then the last entry (subscribe) of the menu shown. */
    private SubscriptionSettingsFragment openFromDrawer(int... buttons) {
        for (int button : buttons) {
            // Buttons are tapped in the order given, so a nested menu is reached by listing its
            // parent button first, as the driver entry does.
            main.findViewById(button).performClick();
        }
        // The menu is taken as the first child of the submode container, and its last adapter
        // entry as the subscribe item.
        ListView menu = (ListView) ((ViewGroup) main.findViewById(R.id.submode_details_container)).getChildAt(0);
        int last = menu.getAdapter().getCount() - 1;
        // A freshly built view for that position is enough for performItemClick to fire the list's
        // item listener.
        menu.performItemClick(menu.getAdapter().getView(last, null, menu), last, 0);
        return loaded();
    }

    /** Waits until the screen shown has its form. */
    private SubscriptionSettingsFragment loaded() {
        // Waiting for both the form's fragment type and a list adapter ensures the rows can be
        // built and read.
        waitUntil(() -> screen() instanceof SubscriptionSettingsFragment && list().getAdapter() != null);
        return (SubscriptionSettingsFragment) screen();
    }

    private Fragment screen() {
        return main.getFragmentManager().findFragmentById(R.id.container);
    }

    private ListView list() {
        return screen().getView().findViewById(R.id.subscribtion_settings_list);
    }

    private <T extends View> T find(int id) {
        return screen().getView().findViewById(id);
    }

    /** Position of the row whose title shows this text. */
    private int position(String title) {
        // Titles are matched exactly and the first match wins; a title with no row fails the test
        // with that title in the message.
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            TextView text = row(i).findViewById(R.id.title);
            if (text != null && text.getText().toString().equals(title)) {
                return i;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private View row(int position) {
        // A new view is built from the adapter on every call, so it reflects the adapter's current
        // state, not what was drawn earlier.
        return list().getAdapter().getView(position, null, list());
    }

    private View row(String title) {
        return row(position(title));
    }

    private boolean checked(String title) {
        View row = row(title);
        ImageView box = row.findViewById(R.id.checkbox);
        // A row shows either a checkbox or a radio image, and its selected state is read from
        // whichever one it has.
        return (box != null ? box : (ImageView) row.findViewById(R.id.radio)).isSelected();
    }

    private String value(String title) {
        return ((TextView) row(title).findViewById(R.id.value)).getText().toString();
    }

    private void tap(String... titles) {
        for (String title : titles) {
            int position = position(title);
            list().performItemClick(row(position), position, 0);
        }
    }

    /** Taps the value of a threshold row and picks this number in the dialog. */
    private void pickThreshold(String title, int number) {
        // The threshold dialog opens from the value view, not from a row click; idling lets the
        // dialog fragment tagged thresholdSelection show before it is looked up.
        row(title).findViewById(R.id.value).performClick();
        shadowOf(main.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) main.getFragmentManager().findFragmentByTag("thresholdSelection")).getDialog();
        // The dialog gives no direct handle on its picker, so the picker is found in the decor
        // view tree; the positive button then applies the chosen value.
        findPicker(dialog.getWindow().getDecorView()).setValue(number);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(main.getMainLooper()).idle();
    }

    private static NumberPicker findPicker(View view) {
        // Depth-first search that returns the first NumberPicker in the tree, or null when the
        // tree has none.
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker picker = findPicker(((ViewGroup) view).getChildAt(i));
                if (picker != null) {
                    return picker;
                }
            }
        }
        return null;
    }

    /** Presses subscribe and returns what reached the server. */
    private JSONObject subscribe() throws Exception {
        // The earlier subscribe count makes the wait end only on a new request. Resetting the
        // toasts keeps a toast from a previous save from satisfying the wait.
        int before = server.requests("notification/subscribe.json").size();
        ShadowToast.reset();
        find(R.id.positive_button).performClick();
        waitUntil(() -> server.requests("notification/subscribe.json").size() > before && ShadowToast.getLatestToast() != null);
        List<StubServer.Request> sent = server.requests("notification/subscribe.json");
        // The last recorded request is the one just sent, and its body is parsed as the JSON the
        // form posted.
        return new JSONObject(sent.get(sent.size() - 1).body);
    }

    private StubServer.Request lastDetails() {
        List<StubServer.Request> sent = server.requests("notification/details.json");
        return sent.get(sent.size() - 1);
    }

    private static String inDays(int days) {
        // The expected expiry is computed from the day the test runs: for 30, the date 30 calendar
        // days ahead, formatted as year-month-day.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    @Test
    public void eachSubscribeEntryOpensItsLevelsFormFilledFromTheReply() {
        // Each entry holds the drawer buttons to tap, the expected form class, the level sent, the
        // expected level_id (null for fleet) and the title bar text.
        Object[][] levels = {
                {new int[]{R.id.fleetwide_submode_fleetwide_button}, FleetFragment.class, "fleet", null, "Fleetwide"},
                {new int[]{R.id.fleetwide_submode_plants_button}, PlantFragment.class, "plant", "3", "Plant: North Plant"},
                {new int[]{R.id.fleetwide_submode_truck_btton}, AssetFragment.class, "asset", "31", "Truck #: T-101"},
                {new int[]{R.id.fleetwide_submode_truck_group_button}, AssetGroupFragment.class, "asset_group", "5", "Group name: North"},
                {new int[]{R.id.delivery_button}, OrderFragment.class, "order", "77", "Order #: 4711 (Acme)"},
                {new int[]{R.id.driver_button, R.id.single_driver_submode_button}, DriverFragment.class, "driver", "51", "Ann Lee"},
                {new int[]{R.id.group_driver_submode_button}, DriverGroupFragment.class, "driver_group", "61", "Crew A"}};
        for (Object[] level : levels) {
            // One details route per level, distinguished by the level parameter; each returns one
            // email recipient and one ignition-on request.
            server.addRoutes("[{\"path\":\"notification/details.json\",\"params\":{\"level\":\"" + level[2] + "\"},\"reply\":"
                    + details((String) level[2], level[3] == null ? "null" : (String) level[3],
                    "\"expiry_date\":null,\"recipients\":[{\"transport_type\":\"email\"}],\"requests\":[{\"activity_type\":\"ignition_on\"}]") + "}]");
        }
        for (Object[] level : levels) {
            SubscriptionSettingsFragment screen = openFromDrawer((int[]) level[0]);
            assertEquals(level[1], screen.getClass());
            assertEquals(level[2], lastDetails().param("level"));
            // The fleet level sends no level_id, so the null in the table only passes when the
            // parameter is absent.
            assertEquals(level[3], lastDetails().param("level_id"));
            // Every level sends organization 12, whichever entity was chosen.
            assertEquals("12", lastDetails().param("organization_id"));
            assertEquals(level[4], ((TextView) find(R.id.subscribtion_title_bar)).getText().toString());
            // First ticket is checked although the reply's request carries no load number, and All
            // tickets stays off.
            assertTrue(level[2] + "", checked("By email") && checked("Ignition on") && checked("First ticket"));
            assertFalse(level[2] + "", checked("On device") || checked("Lifetime") || checked("All tickets"));
        }
    }

    @Test
    public void chosenEventsRecipientsAndLifetimeAreSentAndSuccessIsShown() throws Exception {
        // the truck has no subscription yet
        server.addRoutes("[{\"path\":\"notification/details.json\",\"status\":404,\"reply\":{\"status\":\"error\"}},"
                + "{\"path\":\"notification/subscribe.json\",\"reply\":{\"status\":\"success\",\"notification_group\":{\"id\":900}}}]");
        openFromDrawer(R.id.fleetwide_submode_truck_btton);
        // Each tap toggles a row. All tickets moves the load choice off First ticket, and Begin
        // loading and Water added event become the two requests sent.
        tap("By email", "Text message", "All tickets", "Begin loading", "Water added event");
        // Lifetime 30 shows as 30 Days and gives an expiry 30 days ahead; water threshold 5 shows
        // as >5 Gal. and is sent as water_qty_min 5.
        pickThreshold("Lifetime", 30);
        pickThreshold("Water added event", 5);
        assertEquals("30 Days", value("Lifetime"));
        assertEquals(">5 Gal.", value("Water added event"));

        JSONObject sent = subscribe();
        assertEquals("Subcribed", ShadowToast.getTextOfLatestToast());
        assertEquals("asset", sent.getString("level"));
        assertEquals(31, sent.getLong("level_id"));
        assertEquals(inDays(30), sent.getString("expiry_date"));
        // The first save carries no id, because the 404 left the form with no saved subscription.
        assertFalse(sent.has("id"));
        JSONArray recipients = sent.getJSONArray("recipients");
        assertEquals(2, recipients.length());
        assertEquals("email", recipients.getJSONObject(0).getString("transport_type"));
        // Recipient details come from the signed-in user's email and phone, with email first, then
        // sms.
        assertEquals("demo@example.com", recipients.getJSONObject(0).getString("transport_details"));
        assertEquals("sms", recipients.getJSONObject(1).getString("transport_type"));
        assertEquals("555-0100", recipients.getJSONObject(1).getString("transport_details"));
        JSONArray requests = sent.getJSONArray("requests");
        assertEquals(2, requests.length());
        assertEquals("begin_load", requests.getJSONObject(0).getString("activity_type"));
        // The All tickets choice travels on the begin_load request as load_number all.
        assertEquals("all", requests.getJSONObject(0).getJSONObject("activity_details").getString("load_number"));
        assertEquals("water_added", requests.getJSONObject(1).getString("activity_type"));
        assertEquals("5", requests.getJSONObject(1).getJSONObject("activity_details").getString("water_qty_min"));

        // the returned id puts the form in edit mode: saving again updates that subscription of this truck
        JSONObject again = subscribe();
        assertEquals(900, again.getLong("id"));
        assertEquals(31, again.getLong("level_id"));
    }

    @Test
    public void aSessionExpiredWhileLoadingShowsTheDefaultsThatCanBeSaved() throws Exception {
        // A 401 Session expired reply to the details request still leaves a form with defaults,
        // and saving afterwards succeeds.
        server.addRoutes("[{\"path\":\"notification/details.json\",\"status\":401,\"reply\":{\"status\":\"error\",\"error_code\":\"Session expired\"}},"
                + "{\"path\":\"notification/subscribe.json\",\"reply\":{\"status\":\"success\",\"notification_group\":{\"id\":902}}}]");
        openFromDrawer(R.id.fleetwide_submode_plants_button);
        assertTrue(checked("Lifetime") && checked("First ticket"));
        assertFalse(checked("By email") || checked("On device"));

        tap("By email");
        JSONObject sent = subscribe();
        assertEquals("Subcribed", ShadowToast.getTextOfLatestToast());
        assertEquals("email", sent.getJSONArray("recipients").getJSONObject(0).getString("transport_type"));
    }

    @Test
    public void resetRestoresTheDefaults() {
        // This route sets no params, so it answers the details request of whatever level asks.
        server.addRoutes("[{\"path\":\"notification/details.json\",\"reply\":" + details("plant", "3",
                "\"expiry_date\":null,\"recipients\":[{\"transport_type\":\"email\"}],"
                + "\"requests\":[{\"activity_type\":\"begin_pour\",\"activity_details\":{\"load_number\":\"all\"}}]") + "}]");
        SubscriptionSettingsFragment screen = openFromDrawer(R.id.fleetwide_submode_plants_button);
        tap("On device");
        assertTrue(checked("By email") && checked("On device") && checked("Begin pour") && checked("All tickets"));

        // The negative button resets the form in place: the same fragment stays shown while its
        // rows return to the defaults, Lifetime at 7 Days and the water threshold at Any.
        find(R.id.negative_button).performClick();
        assertEquals(screen, screen());
        assertFalse(checked("By email") || checked("On device") || checked("Begin pour") || checked("All tickets"));
        assertTrue(checked("Lifetime") && checked("First ticket"));
        assertEquals("7 Days", value("Lifetime"));
        assertEquals("Any", value("Water added event"));
    }

    @Test
    public void aSubscriptionOpenedFromTheAlertsListShowsItsChoicesAndSavingSendsItsId() throws Exception {
        // Keyed on notification_group_id 900, the subscriptionId passed in the extras; its
        // level_id 32 differs from the drawer's truck 31.
        server.addRoutes("[{\"path\":\"notification/details.json\",\"params\":{\"notification_group_id\":\"900\"},\"reply\":"
                + details("asset", "32", "\"id\":900,\"expiry_date\":null,\"recipients\":[{\"transport_type\":\"gcm\"}],"
                + "\"requests\":[{\"activity_type\":\"water_added\",\"activity_details\":{\"water_qty_min\":\"5\"}}]") + "},"
                + "{\"path\":\"notification/subscribe.json\",\"reply\":{\"status\":\"success\",\"notification_group\":{\"id\":900}}}]");
        Bundle extras = new Bundle();
        extras.putString("level", "Truck");
        extras.putString("levelId", "T-202");
        extras.putLong("subscriptionId", 900);
        extras.putBoolean("editMode", true);
        // Screen 123 opened with edit mode and a subscription id, as the alerts list does.
        main.changeFragment(123, extras);
        assertTrue(loaded() instanceof AssetFragment);

        // In edit mode the details query carries the group id but no level parameter.
        assertNull(lastDetails().param("level"));
        // A form opened in edit mode hides its title bar.
        assertEquals(View.GONE, find(R.id.subscribtion_title_bar).getVisibility());
        assertTrue(checked("On device") && checked("Water added event"));
        assertFalse(checked("By email") || checked("Lifetime"));
        assertEquals(">5 Gal.", value("Water added event"));

        JSONObject sent = subscribe();
        assertEquals(900, sent.getLong("id"));
        // the subscription's own truck, not the one the drawer shows (31)
        assertEquals(32, sent.getLong("level_id"));
        assertEquals("gcm", sent.getJSONArray("recipients").getJSONObject(0).getString("transport_type"));
    }

    @Test
    public void aFailedSubscribeShowsTheFailure() throws Exception {
        server.addRoutes("[{\"path\":\"notification/details.json\",\"reply\":" + details("order", "77", EMPTY) + "},"
                + "{\"path\":\"notification/subscribe.json\",\"status\":500,\"reply\":{\"status\":\"error\"}}]");
        openFromDrawer(R.id.delivery_button);
        // One event is chosen so there is a request to send; the 500 reply is then reported as
        // Subscription failed.
        tap("Allocated");
        subscribe();
        assertEquals("Subscription failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noRecipientChosenSendsAnEmptyRecipientList() throws Exception {
        server.addRoutes("[{\"path\":\"notification/details.json\",\"reply\":" + details("fleet", "null", EMPTY) + "},"
                + "{\"path\":\"notification/subscribe.json\",\"reply\":{\"status\":\"success\",\"notification_group\":{\"id\":901}}}]");
        openFromDrawer(R.id.fleetwide_submode_fleetwide_button);
        // Only one event and no recipient are chosen, and the fleet level sends no level_id key at
        // all.
        tap("Ignition off");
        JSONObject sent = subscribe();
        assertEquals(0, sent.getJSONArray("recipients").length());
        assertFalse(sent.has("level_id"));
        assertEquals("ignition_off", sent.getJSONArray("requests").getJSONObject(0).getString("activity_type"));
    }
}

/*
 * Drives the truck-group picker and editor through their real views under Robolectric, against a
 * stub server that answers registered routes and records each request. The setup registers the
 * group-list and truck-list routes, signs in through LoginActivity, starts RecordingMain with the
 * intent that login started, and opens the drawer's truck-group panel. Each test then taps panel
 * rows, picker rows and editor lists through helpers. The helpers idle the main looper after
 * clicks and use waitUntil wherever data arrives asynchronously. Save and delete routes are added
 * just before the click that sends them, and the recorded requests are then read back to check
 * their params.
 */
package app.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import group.edit.GroupEditFragment;
import me.velvivex.tvd.Activities.LoginActivity;
import me.velvivex.tvd.Activities.MainActivity;
import server.StubServer;
import support.AppTest;

/**
 * The truck-group picker (screen 101) and editor (screen 102), reached from the drawer's truck-group
 * panel. The screens that the panel's entries open are checked by the id the app asks to open.
 */
public class TruckGroupsTest extends AppTest {

    /** MainActivity that notes each screen id it is asked to open. */
    public static class RecordingMain extends MainActivity {
        /**
         * Screen ids in call order, so a test reads the most recent one at size() - 1.
         */
        final List<Integer> opened = new ArrayList<>();

        @Override
        public void changeFragment(int fragmentCode, Bundle arguments) {
            opened.add(fragmentCode);
            // Recording only: the real screen change still runs, so the fragment checks in the
            // tests see the actual screen.
            super.changeFragment(fragmentCode, arguments);
        }
    }

    /**
     * North is id 5 with trucks 101 and 102, and South is id 6 with truck 103. The editor tests
     * expect North's other trucks to be T-103 and T-104 from the full truck list.
     */
    private static final String NORTH = "{\"id\":5,\"name\":\"North\",\"assets\":[{\"id\":101,\"name\":\"T-101\"},{\"id\":102,\"name\":\"T-102\"}]}";
    private static final String SOUTH = "{\"id\":6,\"name\":\"South\",\"assets\":[{\"id\":103,\"name\":\"T-103\"}]}";

    private RecordingMain main;

    /**
     * Builds a one-route JSON array for GET assetgroup/list.json with organization_id 12, replying
     * with the given groups in the order passed. The picker is expected to list them in that
     * order: groupList(East, NORTH, SOUTH) shows East, North, South.
     */
    private static String groupList(String... groups) {
        return "[{\"method\":\"GET\",\"path\":\"assetgroup/list.json\",\"params\":{\"organization_id\":\"12\"},"
                + "\"reply\":{\"asset_groups\":[" + String.join(",", groups) + "]}}]";
    }

    @Before
    public void signInAndOpenTruckGroupPanel() {
        // Registered before login, so the calls made while the panel, picker and editor load
        // already find a reply.
        server.addRoutes(groupList(NORTH, SOUTH));
        server.addRoutes("[{\"method\":\"GET\",\"path\":\"asset/list.json\",\"params\":{\"organization_id\":\"12\"},"
                + "\"reply\":{\"assets\":[{\"id\":104,\"name\":\"T-104\"},{\"id\":101,\"name\":\"T-101\"},"
                + "{\"id\":102,\"name\":\"T-102\"},{\"id\":103,\"name\":\"T-103\"}]}}]");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username_field)).setText("demo");
        ((EditText) login.findViewById(R.id.password_field)).setText("demo");
        login.findViewById(R.id.login_button).performClick();
        // One-element array so the lambda can store the intent, since a captured local must stay
        // effectively final.
        Intent[] started = new Intent[1];
        // The click starts the login asynchronously, so this polls until LoginActivity has started
        // its next activity.
        waitUntil(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
        // Built from the started intent so MainActivity gets whatever extras the login passed on.
        main = Robolectric.buildActivity(RecordingMain.class, started[0]).setup().get();
        // Opens the panel whose ListView tapPanel finds as the first child of
        // submode_details_container.
        main.findViewById(R.id.fleetwide_submode_truck_group_button).performClick();
    }

    /** Taps a row of the drawer's truck-group panel: 0 is its header, 1-5 its entries. */
    private void tapPanel(int position) {
        ListView menu = (ListView) ((ViewGroup) main.findViewById(R.id.submode_details_container)).getChildAt(0);
        // A freshly built row view stands in for the on-screen one. performItemClick only needs a
        // view and a position to fire the list's listener.
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, 0);
        // The click posts a fragment transaction, so idling lets the new screen exist before
        // screen() is read.
        shadowOf(main.getMainLooper()).idle();
    }

    private Fragment screen() {
        // The shown screen is whichever fragment sits in R.id.container. This is null until one is
        // added, which waitUntil conditions rely on.
        return main.getFragmentManager().findFragmentById(R.id.container);
    }

    private <T extends View> T find(int id) {
        return screen().getView().findViewById(id);
    }

    /** Waits for the picker's list and returns the names it shows. */
    private List<String> pickerNames() {
        // Waits until the picker is the current screen and its adapter is set, that is, the group
        // list has arrived.
        waitUntil(() -> screen() instanceof GroupListFragment && ((ListView) find(R.id.groups_list)).getAdapter() != null);
        ListView list = find(R.id.groups_list);
        List<String> names = new ArrayList<>();
        // The last adapter row is the add-group footer, so it is skipped. With North and South the
        // count is 3 and rows 0 and 1 are read.
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            names.add(((TextView) row(i).findViewById(R.id.group_name)).getText().toString());
        }
        return names;
    }

    private View row(int position) {
        ListView list = find(R.id.groups_list);
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the name or the edit icon of a group in the picker. */
    private void tapInPicker(String name, int viewId) {
        // pickerNames also waits for the list, so this works right after the picker opens. viewId
        // selects whether the tap chooses the group (group_name) or opens the editor for it
        // (edit_icon).
        row(pickerNames().indexOf(name)).findViewById(viewId).performClick();
        shadowOf(main.getMainLooper()).idle();
    }

    /** Waits for the editor's trucks and returns the list with the given id. */
    private ListView editorList(int id) {
        // Both editor lists are read only after the available-trucks adapter exists, which is the
        // sign that the trucks have loaded.
        waitUntil(() -> screen() instanceof GroupEditFragment && ((ListView) find(R.id.available_trucks_list)).getAdapter() != null);
        return find(id);
    }

    private List<String> truckNames(int listId) {
        ListView list = editorList(listId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each truck row is itself a TextView.
            names.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return names;
    }

    private void tapTruck(int listId, String name) {
        ListView list = editorList(listId);
        // The position is looked up on every call because each tap moves a truck between the
        // selected and available lists.
        int position = truckNames(listId).indexOf(name);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    private void rename(String name) {
        find(R.id.edit_group_name_icon).performClick();
        shadowOf(main.getMainLooper()).idle();
        // The idle above committed the dialog, so it can be found by its tag.
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("editGroupName");
        ((EditText) dialog.getDialog().findViewById(R.id.group_name_field)).setText(name);
        dialog.getDialog().findViewById(R.id.positive_button).performClick();
        shadowOf(main.getMainLooper()).idle();
    }

    private void confirmDelete() {
        find(R.id.delete_icon).performClick();
        shadowOf(main.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("confirmDelete");
        // No idle here: callers wait afterwards with pickerNames or waitUntil for the delete call
        // to play out.
        dialog.getDialog().findViewById(R.id.context_selection_positive_button).performClick();
    }

    private String panelText() {
        // The panel's header field shows the name of the chosen group.
        return ((TextView) main.findViewById(R.id.mode_selection_header_search_bar)).getText().toString();
    }

    @Test
    public void entryWithoutGroupOpensPickerThenItsScreenWithGroupInPanel() {
        // screens[i] is the id expected for panel entry i + 1. With no group chosen yet, every
        // entry opens the picker, carrying its target id as the fragmentId argument.
        int[] screens = {35, 5, 13, 23, 124};
        for (int entry = 1; entry <= 5; entry++) {
            tapPanel(entry);
            assertEquals(Arrays.asList("North", "South"), pickerNames());
            assertEquals(screens[entry - 1], screen().getArguments().getInt("fragmentId"));
        }

        // The picker was last opened from entry 5, so choosing South goes on to screen 124.
        tapInPicker("South", R.id.group_name);
        assertEquals(Integer.valueOf(124), main.opened.get(main.opened.size() - 1));
        assertEquals("South", panelText());

        // Once a group is chosen, entry 3 opens screen 13 directly instead of the picker.
        tapPanel(3);
        assertEquals(Integer.valueOf(13), main.opened.get(main.opened.size() - 1));
    }

    @Test
    public void newGroupWithNameAndTwoTrucksIsSavedAndListed() {
        // The header row opens the picker with no target screen.
        tapPanel(0);
        pickerNames();
        ListView list = find(R.id.groups_list);
        // The footer is the last adapter position, after the two groups, and opens an empty
        // editor.
        int footer = list.getAdapter().getCount() - 1;
        list.performItemClick(row(footer), footer, 0);
        shadowOf(main.getMainLooper()).idle();

        rename("East");
        tapTruck(R.id.available_trucks_list, "T-103");
        tapTruck(R.id.available_trucks_list, "T-104");
        assertEquals(Arrays.asList("T-103", "T-104"), truckNames(R.id.selected_trucks_list));
        // Both routes are registered before the save, so the reload that follows the save gets a
        // list that already includes East as id 7.
        server.addRoutes("[{\"method\":\"POST\",\"path\":\"assetgroup/save.json\",\"reply\":{\"status\":\"success\",\"asset_group\":{\"id\":7}}}]");
        server.addRoutes(groupList("{\"id\":7,\"name\":\"East\",\"assets\":[{\"id\":103,\"name\":\"T-103\"},{\"id\":104,\"name\":\"T-104\"}]}", NORTH, SOUTH));
        find(R.id.save_button).performClick();

        assertEquals(Arrays.asList("East", "North", "South"), pickerNames());
        StubServer.Request save = server.requests("assetgroup/save.json").get(0);
        assertEquals("East", save.param("name"));
        // A new group is sent without an id, while the edit test expects "5" for North.
        assertEquals(null, save.param("id"));
        // asset_ids[] is repeated once per truck and read back as a list in the order selected.
        assertEquals(Arrays.asList("103", "104"), save.params.get("asset_ids[]"));
    }
    @Test
    public void editedGroupIsSavedWithNewNameAndTrucks() {
        tapPanel(0);
        tapInPicker("North", R.id.edit_icon);
        assertEquals(Arrays.asList("T-101", "T-102"), truckNames(R.id.selected_trucks_list));
        assertEquals(Arrays.asList("T-103", "T-104"), truckNames(R.id.available_trucks_list));

        rename("North 2");
        // Dropping T-101 and adding T-104 leaves North with 102 and 104, which is the order
        // expected in the save request.
        tapTruck(R.id.selected_trucks_list, "T-101");
        tapTruck(R.id.available_trucks_list, "T-104");
        server.addRoutes("[{\"method\":\"POST\",\"path\":\"assetgroup/save.json\",\"reply\":{\"status\":\"success\",\"asset_group\":{\"id\":5}}}]");
        find(R.id.save_button).performClick();

        // A successful save returns to the picker.
        waitUntil(() -> screen() instanceof GroupListFragment);
        StubServer.Request save = server.requests("assetgroup/save.json").get(0);
        assertEquals("North 2", save.param("name"));
        assertEquals("5", save.param("id"));
        assertEquals(Arrays.asList("102", "104"), save.params.get("asset_ids[]"));
    }

    @Test
    public void searchTypedBeforeTrucksLoadFiltersThemOnArrival() {
        tapPanel(0);
        pickerNames();
        List<Runnable> held = new ArrayList<>();
        // Queues the AsyncTasks started by opening the editor instead of running them, so the
        // search can be typed before the trucks arrive.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        tapInPicker("North", R.id.edit_icon);
        // Restores normal execution so tasks started later are not held.
        ShadowPausedAsyncTask.reset();
        ((EditText) find(R.id.search_bar)).setText("4");
        // Runs the held tasks now, so the trucks arrive while the search field already holds "4".
        held.forEach(AsyncTask.SERIAL_EXECUTOR::execute);

        // Of T-103 and T-104, only T-104 contains "4".
        waitUntil(() -> truckNames(R.id.available_trucks_list).equals(Arrays.asList("T-104")));
        tapTruck(R.id.available_trucks_list, "T-104");
        ((EditText) find(R.id.search_bar)).setText("");
        assertEquals(Arrays.asList("T-101", "T-102", "T-104"), truckNames(R.id.selected_trucks_list));
        assertEquals(Arrays.asList("T-103"), truckNames(R.id.available_trucks_list));
    }

    @Test
    public void deletedGroupLeavesPickerAfterConfirmation() {
        tapPanel(0);
        tapInPicker("North", R.id.edit_icon);
        editorList(R.id.available_trucks_list);
        // This route only matches asset_group_id 5, which is North.
        server.addRoutes("[{\"method\":\"GET\",\"path\":\"assetgroup/delete.json\",\"params\":{\"asset_group_id\":\"5\"},"
                + "\"reply\":{\"status\":\"success\"}}]");
        // After the delete, the reloaded list holds only South.
        server.addRoutes(groupList(SOUTH));
        confirmDelete();

        assertEquals(Arrays.asList("South"), pickerNames());
        // The delete call also carries the organization id.
        assertEquals("12", server.requests("assetgroup/delete.json").get(0).param("organization_id"));
    }

    @Test
    public void refusedDeleteKeepsEditorAndChosenGroup() {
        tapPanel(0);
        // North is chosen first, so the test can check that a refused delete leaves it chosen in
        // the panel.
        tapInPicker("North", R.id.group_name);
        assertEquals("North", panelText());
        tapPanel(0);
        tapInPicker("North", R.id.edit_icon);
        editorList(R.id.available_trucks_list);
        // This route has no params, so it replies with an error to any delete call.
        server.addRoutes("[{\"method\":\"GET\",\"path\":\"assetgroup/delete.json\",\"reply\":{\"status\":\"error\"}}]");
        confirmDelete();

        // Waits for both the request and the dialog's dismissal, so the screen check runs after
        // the reply has been handled.
        waitUntil(() -> server.requests("assetgroup/delete.json").size() == 1);
        waitUntil(() -> main.getFragmentManager().findFragmentByTag("confirmDelete") == null);
        assertTrue(screen() instanceof GroupEditFragment);
        assertEquals("North", panelText());
    }

    @Test
    public void leavingEditorWithoutSavingKeepsGroupsTrucks() {
        tapPanel(0);
        tapInPicker("North", R.id.edit_icon);
        tapTruck(R.id.selected_trucks_list, "T-101");
        // A failing reply for the group list, registered for the reload that going back to the
        // picker triggers.
        server.addRoutes("[{\"method\":\"GET\",\"path\":\"assetgroup/list.json\",\"status\":502,\"reply\":\"Bad gateway\"}]");
        // Back is sent through onKeyDown on the activity, the path MainActivity handles.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The second list request is the reload after leaving the editor.
        waitUntil(() -> server.requests("assetgroup/list.json").size() == 2);

        tapInPicker("North", R.id.edit_icon);
        // The unsaved removal of T-101 is gone when the editor reopens, and no save call was ever
        // made.
        assertEquals(Arrays.asList("T-101", "T-102"), truckNames(R.id.selected_trucks_list));
        assertTrue(server.requests("assetgroup/save.json").isEmpty());
    }
}

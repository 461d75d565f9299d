/*
 * Drives the driver-group screens end to end through the main activity against a stub server. Each
 * test signs in, opens the drawer's group panel, taps rows, list items and dialog buttons, and
 * then checks what the screens show and which requests reached the server. The helpers are
 * layered: tapPanel opens a screen, and pickerNames and driverNames wait for a fragment and its
 * adapter before reading rows. tapInPicker, tapFooter, tapDriver, rename, save and confirmDelete
 * build on those waits. Routes added during a test answer the later requests, so each test stages
 * its replies just before the action that triggers them.
 */
package app.drivers.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.os.AsyncTask;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;


import app.drivergroup.edit.EditDriverGroupFragment;
import app.driver.group.DriverGroupFragment;
import me.velvivex.tvd.Activities.MainActivity;
import server.StubServer;
import support.AppTest;

/**
 * The driver-group picker (screen 104), adder (107) and editor (108), reached from the drawer's
 * driver-group panel.
 */
public class DriverGroupsTest extends AppTest {

    /**
     * Day group, id 5, holding two of the three drivers that the driver list serves, so when it is
     * edited both start in the selected list.
     */
    private static final String DAY = "{\"id\":5,\"name\":\"Day shift\",\"drivers\":[{\"id\":51,\"name\":\"Ann Lee\",\"display_name\":\"Ann\"},"
            + "{\"id\":52,\"name\":\"Bo Ray\",\"display_name\":\"Bo\"}]}";
    /**
     * Night group, id 6, holding only the third driver, so two drivers start as available when it
     * is edited.
     */
    private static final String NIGHT = "{\"id\":6,\"name\":\"Night shift\",\"drivers\":[{\"id\":53,\"name\":\"Cy Fox\",\"display_name\":\"Cy\"}]}";

    /**
     * Reassigned by the rotation test, so the helpers always look up views in the current
     * activity.
     */
    private MainActivity main;

    /**
     * GET route for the group list, scoped to organization 12, whose reply holds the given groups
     * in the given order. The picker does not keep reply order: NIGHT, DAY appears as Day shift
     * then Night shift.
     */
    private static String groupList(String... groups) {
        return "[{\"method\":\"GET\",\"path\":\"brimelor/list.json\",\"params\":{\"organization_id\":\"12\"},"
                + "\"reply\":{\"driver_groups\":[" + String.join(",", groups) + "]}}]";
    }

    /**
     * Successful save reply carrying the id the server assigns. For a new group, this id is what a
     * later save of the same group must send.
     */
    private static String saveReply(int id) {
        return "[{\"method\":\"POST\",\"path\":\"brimelor/save.json\",\"reply\":{\"status\":\"success\",\"driver_group\":{\"id\":" + id + "}}}]";
    }

    /**
     * Any request for the group list gets a 502 with a text body, which makes picker reloads fail.
     */
    private static final String LIST_FAILS = "[{\"path\":\"brimelor/list.json\",\"status\":502,\"reply\":\"Bad gateway\"}]";

    @Before
    public void signInAndOpenDriverGroupPanel() {
        // The panel offers four entries, and the picker built from this list shows both groups.
        server.addRoutes(groupList(NIGHT, DAY));
        // Drivers are served in the order Cy, Ann, Bo, which differs from the group members'
        // order. The timesheets reply has no rows, which is enough for the group screen to open.
        server.addRoutes("[{\"path\":\"driver/list.json\",\"params\":{\"organization_id\":\"12\"},\"reply\":{\"drivers\":["
                + "{\"id\":53,\"name\":\"Cy Fox\",\"display_name\":\"Cy\"},{\"id\":51,\"name\":\"Ann Lee\",\"display_name\":\"Ann\"},"
                + "{\"id\":52,\"name\":\"Bo Ray\",\"display_name\":\"Bo\"}]}},"
                + "{\"path\":\"brimelor/timesheets.json\",\"reply\":{\"driver_group\":{\"driver_timesheets\":[]}}}]");
        main = signInToMain();
        // The driver button opens the drawer's driver mode, and the submode button then puts the
        // group panel in the submode container that tapPanel reads.
        main.findViewById(R.id.driver_button).performClick();
        main.findViewById(R.id.group_driver_submode_button).performClick();
    }

    /** Taps a row of the drawer's driver-group panel: 0 is its header, 1-4 its entries. */
    private void tapPanel(int position) {
        // The panel's ListView is the first child of the submode container. A fresh row view is
        // built from its adapter because performItemClick needs a view for the position.
        ListView menu = (ListView) ((ViewGroup) main.findViewById(R.id.submode_details_container)).getChildAt(0);
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, 0);
        // Idling the main looper runs the fragment transaction that the click posts, so screen()
        // sees the new fragment on return.
        shadowOf(main.getMainLooper()).idle();
    }

    /**
     * The panel header's search bar shows the chosen group's name, which tests compare after
     * picking a group or after a refused delete.
     */
    private String panelText() {
        return ((TextView) main.findViewById(R.id.mode_selection_header_search_bar)).getText().toString();
    }

    /**
     * The fragment that currently fills the main container.
     */
    private Fragment screen() {
        return main.getFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Searches only inside the current screen's view, so an id shared by several screens resolves
     * to the one on top.
     */
    private <T extends View> T find(int id) {
        return screen().getView().findViewById(id);
    }

    /**
     * Builds the row for a position from the picker's adapter instead of reading on-screen
     * children, so rows that are not laid out are still reachable.
     */
    private View row(int position) {
        ListView list = find(R.id.groups_list);
        return list.getAdapter().getView(position, null, list);
    }

    /** Waits for the picker's list and returns the names it shows. */
    private List<String> pickerNames() {
        // Both conditions are needed, because the fragment can be in place before its list adapter
        // has been set.
        waitUntil(() -> screen() instanceof DriverGroupListFragment && ((ListView) find(R.id.groups_list)).getAdapter() != null);
        List<String> names = new ArrayList<>();
        // The last adapter row is the add-group footer that tapFooter clicks, so counting to one
        // less than the total stops before it.
        for (int i = 0; i < ((ListView) find(R.id.groups_list)).getAdapter().getCount() - 1; i++) {
            names.add(((TextView) row(i).findViewById(R.id.group_name)).getText().toString());
        }
        return names;
    }

    /** Taps the name or the edit icon of a group in the picker. */
    private void tapInPicker(String name, int viewId) {
        // A name the picker lacks gives index -1, so callers must pass a name that is shown.
        row(pickerNames().indexOf(name)).findViewById(viewId).performClick();
        shadowOf(main.getMainLooper()).idle();
    }

    private void tapFooter() {
        // Called only for its wait, so that the footer is located after the picker's list has
        // loaded.
        pickerNames();
        ListView list = find(R.id.groups_list);
        // The footer is the last row, one past the groups.
        int footer = list.getAdapter().getCount() - 1;
        list.performItemClick(row(footer), footer, 0);
        shadowOf(main.getMainLooper()).idle();
    }

    /** Waits for the editor's drivers and returns the names in the list with the given id. */
    private List<String> driverNames(int listId) {
        // The wait is on the available list whichever listId is read, and callers use it to know
        // that the editor's drivers have arrived. Each row view is itself the TextView.
        waitUntil(() -> screen() instanceof EditDriverGroupFragment && ((ListView) find(R.id.available_trucks_list)).getAdapter() != null);
        ListView list = find(listId);
        List<String> names = new ArrayList<>();
        // These lists have no footer, so every adapter row is a driver.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return names;
    }

    private void tapDriver(int listId, String name) {
        // The position comes from the list's current contents, which a search filter may have
        // narrowed. Tapping moves the driver to the other list, as the tests' checks on both lists
        // show.
        int position = driverNames(listId).indexOf(name);
        ListView list = find(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    /** Renames the group in the editor and returns the name the dialog showed. */
    private String rename(String name) {
        // The pencil icon opens the name dialog, tagged editGroupName. Idling lets the dialog
        // fragment attach before it is looked up.
        find(R.id.edit_group_name_icon).performClick();
        shadowOf(main.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("editGroupName");
        // The shown name is read before typing, so callers see what the dialog started with: the
        // default for a new group, or the current name when editing.
        String shown = ((TextView) dialog.getDialog().findViewById(R.id.group_name_bar)).getText().toString();
        ((EditText) dialog.getDialog().findViewById(R.id.group_name_field)).setText(name);
        // Confirming applies the typed name, and the following idle lets the result reach the
        // editor.
        dialog.getDialog().findViewById(R.id.positive_button).performClick();
        shadowOf(main.getMainLooper()).idle();
        return shown;
    }

    private void save() {
        find(R.id.save_button).performClick();
        // Saving ends with a return to the picker, and tests read the save request only after this
        // wait.
        waitUntil(() -> screen() instanceof DriverGroupListFragment);
    }

    private void confirmDelete() {
        find(R.id.delete_icon).performClick();
        shadowOf(main.getMainLooper()).idle();
        // The dialog tagged confirmDelete exists only after the idle. Its positive button sends
        // the delete, and callers wait for the outcome themselves.
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("confirmDelete");
        dialog.getDialog().findViewById(R.id.context_selection_positive_button).performClick();
    }

    @Test
    public void pickerListsGroupsAndTheChosenOneServesThePanelsEntries() {
        // With no group chosen yet, panel row 3 opens the picker, which carries fragmentId 81 in
        // its arguments.
        tapPanel(3);
        assertEquals(Arrays.asList("Day shift", "Night shift"), pickerNames());
        assertEquals(81, screen().getArguments().getInt("fragmentId"));

        // Tapping the name, rather than the edit icon, chooses the group. The group screen opens
        // and requests timesheets with the chosen id 6.
        tapInPicker("Night shift", R.id.group_name);
        waitUntil(() -> screen() instanceof DriverGroupFragment && server.requests("brimelor/timesheets.json").size() == 1);
        assertEquals("6", server.requests("brimelor/timesheets.json").get(0).param("driver_group_id"));
        assertEquals("Night shift", panelText());

        // Once a group is chosen, the same panel row leads straight to the group screen, which
        // requests timesheets again.
        tapPanel(3);
        waitUntil(() -> server.requests("brimelor/timesheets.json").size() == 2);
        assertTrue(screen() instanceof DriverGroupFragment);
    }

    @Test
    public void newGroupWithNameAndTwoDriversIsSavedAndListed() {
        // The header row also opens the picker, and tapFooter waits for it before tapping add.
        tapPanel(0);
        tapFooter();

        // A new group's dialog starts with the default placeholder name.
        assertEquals("Group name", rename("Yard crew"));
        tapDriver(R.id.available_trucks_list, "Ann Lee");
        tapDriver(R.id.available_trucks_list, "Cy Fox");
        // Selected drivers appear in the order they were tapped, and their ids 51 and 53 go out as
        // the repeated driver_ids[] parameter.
        assertEquals(Arrays.asList("Ann Lee", "Cy Fox"), driverNames(R.id.selected_trucks_list));
        server.addRoutes(saveReply(9));
        // The list route added after the save answers the reload that follows it, so the picker
        // shows the new group.
        server.addRoutes(groupList(DAY, NIGHT, "{\"id\":9,\"name\":\"Yard crew\",\"drivers\":[]}"));
        save();

        assertEquals(Arrays.asList("Day shift", "Night shift", "Yard crew"), pickerNames());
        StubServer.Request request = server.requests("brimelor/save.json").get(0);
        assertEquals("Yard crew", request.param("name"));
        // A new group sends no id.
        assertEquals(null, request.param("id"));
        assertEquals(Arrays.asList("51", "53"), request.params.get("driver_ids[]"));
    }

    @Test
    public void renamedGroupWithADriverRemovedIsSaved() {
        tapPanel(0);
        // The edit icon opens the editor with the group's members selected and the other drivers
        // available.
        tapInPicker("Day shift", R.id.edit_icon);
        assertEquals(Arrays.asList("Ann Lee", "Bo Ray"), driverNames(R.id.selected_trucks_list));
        assertEquals(Arrays.asList("Cy Fox"), driverNames(R.id.available_trucks_list));

        assertEquals("Day shift", rename("Early shift"));
        // Tapping a selected driver moves it back to available, leaving only 52 to send. The
        // existing id 5 goes with the save.
        tapDriver(R.id.selected_trucks_list, "Ann Lee");
        server.addRoutes(saveReply(5));
        save();

        StubServer.Request request = server.requests("brimelor/save.json").get(0);
        assertEquals("Early shift", request.param("name"));
        assertEquals("5", request.param("id"));
        assertEquals(Arrays.asList("52"), request.params.get("driver_ids[]"));
    }

    @Test
    public void searchTypedBeforeDriversLoadFiltersThemOnArrival() {
        tapPanel(0);
        // The picker's list must finish loading before the executor is swapped, or its own load
        // would be held as well.
        pickerNames();
        List<Runnable> held = new ArrayList<>();
        // Background tasks started while the override is in place are queued in held instead of
        // run, so the editor opens with its drivers still pending.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        tapInPicker("Night shift", R.id.edit_icon);
        // Restoring the executor before the replay lets the held work, and anything it starts, run
        // normally.
        ShadowPausedAsyncTask.reset();
        ((EditText) find(R.id.search_bar)).setText("ray");
        // The filter is typed before the held tasks are replayed, showing that it applies to
        // drivers arriving later. Matching ignores case: "ray" keeps Bo Ray.
        held.forEach(AsyncTask.SERIAL_EXECUTOR::execute);

        waitUntil(() -> driverNames(R.id.available_trucks_list).equals(Arrays.asList("Bo Ray")));
        // After the match moves over and the filter is cleared, the selected list keeps the
        // original member first and appends the new one. The remaining driver shows as available
        // again.
        tapDriver(R.id.available_trucks_list, "Bo Ray");
        ((EditText) find(R.id.search_bar)).setText("");
        assertEquals(Arrays.asList("Cy Fox", "Bo Ray"), driverNames(R.id.selected_trucks_list));
        assertEquals(Arrays.asList("Ann Lee"), driverNames(R.id.available_trucks_list));
    }

    @Test
    public void renameDialogOutlivesRotationAndTheNewNameIsSaved() {
        tapPanel(0);
        tapInPicker("Day shift", R.id.edit_icon);
        driverNames(R.id.available_trucks_list);
        // The name dialog is open when the activity is recreated, to check that it comes back with
        // its text.
        find(R.id.edit_group_name_icon).performClick();
        shadowOf(main.getMainLooper()).idle();

        // recreate returns a new activity instance, so main is replaced and later lookups use it.
        main = recreate(main);
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("editGroupName");
        assertEquals("Day shift", ((TextView) dialog.getDialog().findViewById(R.id.group_name_bar)).getText().toString());
        ((EditText) dialog.getDialog().findViewById(R.id.group_name_field)).setText("Early shift");
        dialog.getDialog().findViewById(R.id.positive_button).performClick();
        shadowOf(main.getMainLooper()).idle();

        // The new main screen opens its home screen over the editor; back returns to it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Waits until the editor is back on top with its drivers before its name label is read.
        driverNames(R.id.available_trucks_list);
        assertEquals("Early shift", ((TextView) find(R.id.group_name)).getText().toString());
        server.addRoutes(saveReply(5));
        save();
        assertEquals("Early shift", server.requests("brimelor/save.json").get(0).param("name"));
    }

    @Test
    public void deletedGroupLeavesPickerAfterConfirmation() {
        tapPanel(0);
        tapInPicker("Day shift", R.id.edit_icon);
        driverNames(R.id.available_trucks_list);
        // This delete route matches only organization 12 and group 5, the ids of the edited group.
        server.addRoutes("[{\"path\":\"brimelor/delete.json\",\"params\":{\"organization_id\":\"12\",\"driver_group_id\":\"5\"},"
                + "\"reply\":{\"status\":\"success\"}}]");
        // The reload after the delete returns only the other group.
        server.addRoutes(groupList(NIGHT));
        confirmDelete();

        assertEquals(Arrays.asList("Night shift"), pickerNames());
        // One confirmation produced exactly one delete request.
        assertEquals(1, server.requests("brimelor/delete.json").size());
    }

    @Test
    public void refusedDeleteKeepsEditorAndChosenGroup() {
        tapPanel(0);
        // Choosing Day shift first makes it the panel's group, so the test can check that a
        // refused delete leaves it in place.
        tapInPicker("Day shift", R.id.group_name);
        assertEquals("Day shift", panelText());
        tapPanel(0);
        tapInPicker("Day shift", R.id.edit_icon);
        driverNames(R.id.available_trucks_list);
        // The delete reply is an HTTP success whose status field says error.
        server.addRoutes("[{\"path\":\"brimelor/delete.json\",\"reply\":{\"status\":\"error\"}}]");
        confirmDelete();

        waitUntil(() -> server.requests("brimelor/delete.json").size() == 1);
        // The dialog closes even though the delete was refused, and the editor stays on top.
        waitUntil(() -> main.getFragmentManager().findFragmentByTag("confirmDelete") == null);
        assertTrue(screen() instanceof EditDriverGroupFragment);
        assertEquals("Day shift", panelText());
    }

    @Test
    public void whileTheListCannotReloadANewGroupKeepsItsIdAndUnsavedMovesAreDropped() {
        tapPanel(0);
        tapInPicker("Day shift", R.id.edit_icon);
        // This move is never saved.
        tapDriver(R.id.selected_trucks_list, "Ann Lee");
        // From here on, group list reloads fail, and the picker keeps showing what it last loaded.
        server.addRoutes(LIST_FAILS);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Going back from the editor triggers the second list request, which fails.
        waitUntil(() -> server.requests("brimelor/list.json").size() == 2);
        tapInPicker("Day shift", R.id.edit_icon);
        // Reopening the group shows both original members, because the removal was not saved.
        assertEquals(Arrays.asList("Ann Lee", "Bo Ray"), driverNames(R.id.selected_trucks_list));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        // A new group is saved while reloads still fail. It still appears in the picker, and
        // saving it again sends id 9 from the first save reply.
        tapFooter();
        rename("Yard crew");
        server.addRoutes(saveReply(9));
        save();
        tapInPicker("Yard crew", R.id.edit_icon);
        // Waits for the editor to load before saving it unchanged.
        driverNames(R.id.available_trucks_list);
        save();
        // The second save request is the resave of the new group.
        assertEquals("9", server.requests("brimelor/save.json").get(1).param("id"));
    }
}

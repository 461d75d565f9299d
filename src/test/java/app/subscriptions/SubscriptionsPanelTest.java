/*
 * Covers the subscriptions tab of the alerts screen against routes for the list and for pause,
 * activate and unsubscribe. The before-hook sets a two-entry list, an active truck and a paused
 * fleet subscription. It then signs in, opens alerts from the drawer and taps the tab. Helpers
 * wait for the expandable list to reach a group count and render each group as one string, expand
 * a group and tap one of its options, and press the confirm dialog's positive button. Tests check
 * the requests sent, the reloaded list and the result popup text.
 */
package app.subscriptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.asset.AssetFragment;
import me.velvivex.tvd.Activities.MainActivity;
import support.AppTest;

/**
 * The subscriptions tab of the alerts screen (130): the list, pause and resume, delete, and edit,
 * which opens the level's subscribe screen on the subscription.
 */
public class SubscriptionsPanelTest extends AppTest {

    /**
     * %s takes the record status, so this one template gives the truck subscription as either
     * active or paused.
     */
    private static final String TRUCK = "{\"id\":31,\"level\":\"asset\",\"level_label\":\"T-12\",\"record_status\":\"%s\"}";
    /**
     * A null level_label shows as an empty object id, so the rendered row reads "Fleetwide" + " "
     * + "" + " (paused)", with its double space.
     */
    private static final String FLEET = "{\"id\":32,\"level\":\"fleet\",\"level_label\":null,\"record_status\":\"paused\"}";

    private MainActivity main;

    private static String list(String... groups) {
        return "[{\"method\":\"GET\",\"path\":\"notification/list.json\",\"params\":{\"organization_id\":\"12\"},"
                + "\"reply\":{\"notification_groups\":[" + String.join(",", groups) + "]}}]";
    }

    private static String reply(String path, String reply) {
        // Keyed on group 31, the truck subscription.
        return "[{\"method\":\"GET\",\"path\":\"notification/" + path + "\",\"params\":{\"notification_group_id\":\"31\"},"
                + "\"status\":" + (reply.startsWith("{") ? 200 : 502) + ",\"reply\":" + reply + "}]";
    }

    /** The server's answer to a request of an expired session. */
    private static String expired(String path, int groupId) {
        // groupId lets the expired reply target either the truck (31) or the fleet (32)
        // subscription.
        return "[{\"method\":\"GET\",\"path\":\"notification/" + path + "\",\"params\":{\"notification_group_id\":\"" + groupId + "\"},"
                + "\"status\":401,\"reply\":{\"status\":\"error\",\"error_code\":\"Session expired\"}}]";
    }

    /** Signs in, opens alerts from the drawer and taps its subscriptions tab. */
    @Before
    public void openSubscriptionsTab() throws Exception {
        // The list route is added before sign-in so that the tab's first list request is answered.
        server.addRoutes(list(String.format(TRUCK, "active"), FLEET));
        main = signInToMain();
        // Drawer entry 1 opens alerts; idling lets its fragment view exist before the tab button
        // is looked up.
        shadowOf((ListView) main.findViewById(R.id.menu_list)).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        screen().findViewById(R.id.subscriptions).performClick();
    }

    private View screen() {
        return main.getFragmentManager().findFragmentById(R.id.container).getView();
    }

    private ExpandableListView list() {
        return screen().findViewById(R.id.subscriptions_list);
    }

    /** Waits until the list shows subscriptions and returns each as its header, paused mark and option 1. */
    private List<String> shown(int count) {
        // The wait is on the group count, so a list reloaded after an action is read only once it
        // has the expected size.
        waitUntil(() -> list().getExpandableListAdapter() != null && list().getExpandableListAdapter().getGroupCount() == count);
        ExpandableListAdapter adapter = list().getExpandableListAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View group = adapter.getGroupView(i, false, null, list());
            // Child 1 is the pause or resume option, whose label follows the subscription's state.
            View option = adapter.getChildView(i, 1, false, null, list());
            rows.add(text(group, R.id.category_title) + " " + text(group, R.id.object_id)
                    + (group.findViewById(R.id.is_paused_icon).getVisibility() == View.VISIBLE ? " (paused)" : "")
                    + " / " + text(option, R.id.option_label));
        }
        return rows;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens a subscription's options and taps one: 0 edit, 1 pause or resume, 3 delete. */
    private void tapOption(int group, int option) {
        ExpandableListView list = list();
        if (!list.isGroupExpanded(group)) {
            // A collapsed group is expanded first, since its children have flat positions only
            // while the group is expanded.
            list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
        }
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, option)), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void confirm() {
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("confirm");
        dialog.getDialog().findViewById(R.id.context_selection_positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabListsSubscriptionsWithTheirOptions() {
        assertEquals(Arrays.asList("Truck: T-12 / Pause", "Fleetwide  (paused) / Resume"), shown(2));
        List<String> options = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // The last child is built with isLastChild true, as the list itself would build it.
            options.add(text(list().getExpandableListAdapter().getChildView(0, i, i == 3, null, list()), R.id.option_label));
        }
        assertEquals(Arrays.asList("Edit", "Pause", "Lifetime", "Delete"), options);
    }

    @Test
    public void pauseThenResumeSendsBothAndListShowsEachState() {
        shown(2);
        // Both the action's reply and the list the screen reloads afterwards are set before the
        // tap.
        server.addRoutes(reply("pause.json", "{\"status\":\"success\"}"));
        server.addRoutes(list(String.format(TRUCK, "paused"), FLEET));
        tapOption(0, 1);
        confirm();
        waitUntil(() -> shown(2).get(0).equals("Truck: T-12 (paused) / Resume"));

        server.addRoutes(reply("activate.json", "{\"status\":\"success\"}"));
        server.addRoutes(list(String.format(TRUCK, "active"), FLEET));
        tapOption(0, 1);
        confirm();
        // Waiting for the activate request too makes sure the Pause label comes from the reloaded
        // list, not from the state before the resume.
        waitUntil(() -> !server.requests("notification/activate.json").isEmpty() && shown(2).get(0).equals("Truck: T-12 / Pause"));
        assertEquals(1, server.requests("notification/pause.json").size());
        assertEquals("12", server.requests("notification/activate.json").get(0).param("organization_id"));
    }

    @Test
    public void deleteAfterConfirmationSendsUnsubscribeAndDropsTheRow() {
        shown(2);
        server.addRoutes(reply("unsubscribe.json", "{\"status\":\"success\"}"));
        server.addRoutes(list(FLEET));
        tapOption(0, 3);
        confirm();

        assertEquals(Arrays.asList("Fleetwide  (paused) / Resume"), shown(1));
        assertEquals("Subscription deleted", text(screen(), R.id.result_popup));
        assertEquals(1, server.requests("notification/unsubscribe.json").size());
    }

    @Test
    public void refusedPauseAndDeleteKeepTheSubscriptionAsItWas() {
        shown(2);
        // A string reply makes reply() answer with 502; no new list route is added.
        server.addRoutes(reply("pause.json", "\"Bad gateway\""));
        tapOption(0, 1);
        confirm();
        waitUntil(() -> server.requests("notification/pause.json").size() == 1);
        server.addRoutes(reply("unsubscribe.json", "\"Bad gateway\""));
        tapOption(0, 3);
        confirm();

        waitUntil(() -> "Subscription delete failed".equals(text(screen(), R.id.result_popup)));
        // Neither refused action changes the list, which still shows its two original entries.
        assertEquals(Arrays.asList("Truck: T-12 / Pause", "Fleetwide  (paused) / Resume"), shown(2));
    }

    @Test
    public void confirmationRecreatedByARotationClosesAndSendsNothing() {
        shown(2);
        tapOption(0, 3);
        // The activity is recreated while the confirm dialog is open; afterwards no confirm
        // fragment remains and no unsubscribe request has been sent.
        main = recreate(main);

        assertNull(main.getFragmentManager().findFragmentByTag("confirm"));
        assertTrue(server.requests("notification/unsubscribe.json").isEmpty());
    }

    @Test
    public void pauseResumeAndDeleteRefusedForAnExpiredSessionAreNotShownAsDone() {
        shown(2);
        server.addRoutes(expired("pause.json", 31));
        tapOption(0, 1);
        confirm();
        // The session is renewed after the pause's reply has been handled.
        waitUntil(() -> server.requests("user/refresh.json").size() == 1);
        // Idling after the refresh runs whatever was queued with it, so the empty popup is checked
        // only once all handling is done.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(screen(), R.id.result_popup));

        server.addRoutes(expired("activate.json", 32));
        // Group 1 is the paused fleet subscription, so option 1 resumes it through activate with
        // id 32.
        tapOption(1, 1);
        confirm();
        waitUntil(() -> server.requests("user/refresh.json").size() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(screen(), R.id.result_popup));

        server.addRoutes(expired("unsubscribe.json", 31));
        tapOption(0, 3);
        confirm();
        waitUntil(() -> !text(screen(), R.id.result_popup).isEmpty());
        // Unlike pause and resume, a delete refused for an expired session does report its failure
        // in the popup.
        assertEquals("Subscription delete failed", text(screen(), R.id.result_popup));
        assertEquals(Arrays.asList("Truck: T-12 / Pause", "Fleetwide  (paused) / Resume"), shown(2));
    }

    @Test
    public void editOpensTheLevelsSubscribeScreenWithTheSubscription() {
        shown(2);
        tapOption(0, 0);

        assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof AssetFragment);
        waitUntil(() -> !server.requests("notification/details.json").isEmpty());
        // Edit asks for details by the subscription's group id, 31 for the truck.
        assertEquals("31", server.requests("notification/details.json").get(0).param("notification_group_id"));
    }

    @Test
    public void switchingTabsAndLeavingAlertsLeavesNoListReceiver() {
        shown(2);
        screen().findViewById(R.id.events).performClick();
        screen().findViewById(R.id.subscriptions).performClick();
        // Drawer entry 2 leaves alerts after the tabs have been switched back and forth.
        shadowOf((ListView) main.findViewById(R.id.menu_list)).performItemClick(2);
        shadowOf(Looper.getMainLooper()).idle();

        // Once alerts is left, no receiver registered with the application still listens for
        // refreshSubscriptions.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("refreshSubscriptions")).size());
    }
}

/*
 * Settings screen for a fleet-wide notification subscription. It follows the same sequence as the
 * driver and order screens: build the "fleet" items, load details after the view is bound, then
 * submit on a positive click. Unlike those screens, it reads no selected entity from a provider.
 * It passes -1 as the level id in both modes and uses FleetParams, so the request gets none of the
 * extra bounds that OrderParams sets.
 */
package app.ui.fleet2;

import android.os.Bundle;

import app.notification.task.NotificationDetailsTask;
import app.notify.SubscribeTask;
import app.subscription.SubscriptionItems;
import app.subscription.SubscriptionSettingsFragment;
import app.ui.form.items.FormItem;

import me.velvivex.tvd.Languages.Labels;

import java.util.List;

public class FleetFragment extends SubscriptionSettingsFragment {
    public FleetFragment() {
    }

    @Override
    protected List<FormItem> createItems() {
        return SubscriptionItems.buildItemsFor(getActivity(), "fleet");
    }

    @Override
    protected void onPositiveClick() {
        super.onPositiveClick();
        // Edit mode sends subscriptionId as recordId so the existing subscription is targeted, and
        // create mode omits it.
        subscribeTask = editMode ? new SubscribeTask(getActivity(),
                new FleetParams(-1, "fleet", subscriptionId, items),
                FleetFragment.this) : new SubscribeTask(getActivity(),
                new FleetParams(-1, "fleet", items),
                FleetFragment.this);
        subscribeTask.execute();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void afterViewBound() {
        super.afterViewBound();
        // In create mode, settings are requested for level id -1 under the "fleet" level name.
        detailsTask = editMode ? new NotificationDetailsTask(getActivity(), subscriptionId, this) :
                new NotificationDetailsTask(getActivity(), -1, "fleet", this);
        detailsTask.execute();
    }

    @Override
    protected void setupItems() {
        // The title is a fixed translated label and does not depend on any selection.
        titleBar.setText(Labels.translate("fleetwide"));
    }
}

/*
 * Subscription settings for a driver group: a new subscription targets the group currently
 * selected in DriverGroupViewProvider, while edit mode keeps the stored level and subscription ids
 * for both loading details and saving.
 */
package app.ui.drivergroup;

import android.os.Bundle;

import app.notification.task.NotificationDetailsTask;
import app.notify.SubscribeTask;
import app.subscription.SubscriptionItems;
import app.subscription.SubscriptionSettingsFragment;
import app.ui.fleet2.FleetParams;
import app.ui.form.items.FormItem;
import app.ui.provider.DriverGroupViewProvider;

import java.util.List;

public class DriverGroupFragment extends SubscriptionSettingsFragment {
    public DriverGroupFragment() {
    }

    @Override
    protected List<FormItem> createItems() {
        return SubscriptionItems.buildItemsFor(getActivity(), "driver_group");
    }

    @Override
    protected void onPositiveClick() {
        super.onPositiveClick();
        // In create mode levelId is set to the selected group so it matches the id the create
        // branch sends; in edit mode the stored levelId is kept.
        if (!editMode) levelId = DriverGroupViewProvider.selectedGroupId;
        subscribeTask = editMode ? new SubscribeTask(getActivity(),
                new FleetParams(levelId, "driver_group", subscriptionId, items),
                DriverGroupFragment.this) : new SubscribeTask(getActivity(),
                new FleetParams(DriverGroupViewProvider.selectedGroupId, "driver_group", items),
                DriverGroupFragment.this);
        subscribeTask.execute();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void afterViewBound() {
        super.afterViewBound();
        // Edit mode fetches the existing subscription by its id; otherwise details are fetched by
        // the selected group id and the driver_group level.
        detailsTask = editMode ? new NotificationDetailsTask(getActivity(), subscriptionId, this) :
                new NotificationDetailsTask(getActivity(), DriverGroupViewProvider.selectedGroupId, "driver_group", this);
        detailsTask.execute();
    }

    @Override
    protected void setupItems() {
        String groupName = DriverGroupViewProvider.selectedGroupName;
        // With no group selected the title bar keeps its previous text.
        if (groupName != null) {
            titleBar.setText(groupName);
        }
    }
}

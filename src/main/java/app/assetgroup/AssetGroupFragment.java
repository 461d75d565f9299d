/*
 * Subscription settings screen for a truck group, following the same flow as the single-truck
 * screen but using the "asset_group" level, FleetParams and TruckGroupProvider. afterViewBound
 * fetches the existing settings through NotificationDetailsTask, and onPositiveClick sends the
 * form through SubscribeTask. editMode decides whether the stored subscriptionId or the currently
 * selected group id identifies the subscription, and this fragment receives the callbacks of both
 * tasks.
 */
package app.assetgroup;

import android.os.Bundle;

import app.notification.task.NotificationDetailsTask;
import app.ui.provider.TruckGroupProvider;
import app.subscription.SubscriptionItems;
import app.subscription.SubscriptionSettingsFragment;
import app.ui.fleet2.FleetParams;
import app.ui.form.items.FormItem;
import app.notify.SubscribeTask;
import me.velvivex.tvd.Languages.Labels;

import java.util.List;

public class AssetGroupFragment extends SubscriptionSettingsFragment {

    private final String tag = AssetGroupFragment.class.getName().toUpperCase();

    @Override
    protected List<FormItem> createItems() {
        return SubscriptionItems.buildItemsFor(getActivity(), "asset_group");
    }

    @Override
    protected void onPositiveClick() {
        super.onPositiveClick();
        // A new subscription takes the group selected at this moment as its level id.
        if (!editMode) levelId = TruckGroupProvider.truckGroupId;
        FleetParams params = editMode ? new FleetParams(levelId, "asset_group", subscriptionId, items) : new FleetParams(TruckGroupProvider.truckGroupId, "asset_group", items);
        subscribeTask = new SubscribeTask(getActivity(), params, this);
        subscribeTask.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

	@Override
	protected void afterViewBound() {
		super.afterViewBound();
		detailsTask = editMode ? new NotificationDetailsTask(getActivity(), subscriptionId, this) : new NotificationDetailsTask(getActivity(), TruckGroupProvider.truckGroupId, "asset_group", this);
		detailsTask.execute();
	}

	@Override
    protected void setupItems() {
        // With no group name, the title bar text is left unchanged.
        if (TruckGroupProvider.truckGroupName != null)
            titleBar.setText(Labels.translate("group_name") + ": " + TruckGroupProvider.truckGroupName);
    }

}

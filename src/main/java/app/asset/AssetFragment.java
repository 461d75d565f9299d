/*
 * Subscription settings screen for a single truck: it builds the "asset" form, loads the existing
 * settings and saves them through SubscribeTask. afterViewBound starts a NotificationDetailsTask
 * and onPositiveClick starts a SubscribeTask, each with this fragment as callback. editMode
 * decides whether the stored subscriptionId or the current TruckProvider.truckId identifies the
 * subscription.
 */
package app.asset;

import android.os.Bundle;

import app.notification.task.NotificationDetailsTask;
import app.ui.provider.TruckProvider;
import app.subscription.SubscriptionItems;
import app.subscription.SubscriptionSettingsFragment;
import app.ui.form.items.FormItem;
import app.notify.SubscribeTask;
import app.ui.order.OrderParams;
import me.velvivex.tvd.Languages.Labels;

import java.util.List;

public class AssetFragment extends SubscriptionSettingsFragment {
	

	private final String tag = AssetFragment.class.getName().toUpperCase();

	@Override
	protected List<FormItem> createItems() {
		return SubscriptionItems.buildItemsFor(getActivity(), "asset");
	}

	@Override
	protected void onPositiveClick() {
		super.onPositiveClick();
		// A new subscription is tied to the truck selected at this moment, so levelId matches the
		// id passed to OrderParams below.
		if (!editMode) levelId = TruckProvider.truckId;
		OrderParams params = editMode ? new OrderParams(levelId, "asset", subscriptionId, items) : new OrderParams(TruckProvider.truckId, "asset", items);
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
		detailsTask = editMode ? new NotificationDetailsTask(getActivity(), subscriptionId, this) : new NotificationDetailsTask(getActivity(), TruckProvider.truckId, "asset", this);
		detailsTask.execute();
	}

	@Override
    protected void setupItems() {
        // Without a truck name, the title bar keeps its previous text.
        if (TruckProvider.truckName != null)
            titleBar.setText(Labels.translate("truck") + " #: " + TruckProvider.truckName);
    }

}

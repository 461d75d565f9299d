/*
 * Settings screen for a driver-level notification subscription. It builds the "driver" form items,
 * loads the current settings once the view is bound, and sends the form through a SubscribeTask
 * when the positive button is clicked. The inherited editMode flag picks the path: edit mode works
 * from the inherited subscriptionId and levelId, while create mode takes the driver id from the
 * static SingleDriverProvider.driverId.
 */
package app.ui.driver2;

import android.os.Bundle;

import app.notification.task.NotificationDetailsTask;
import app.notify.SubscribeTask;
import app.subscription.SubscriptionItems;
import app.subscription.SubscriptionSettingsFragment;
import app.ui.form.items.FormItem;
import app.ui.order.OrderParams;
import app.ui.provider.SingleDriverProvider;

import java.util.List;

public class DriverFragment extends SubscriptionSettingsFragment {
    public DriverFragment() {
    }

    @Override
    protected List<FormItem> createItems() {
        return SubscriptionItems.buildItemsFor(getActivity(), "driver");
    }

    @Override
    protected void onPositiveClick() {
        super.onPositiveClick();
        // In create mode the inherited levelId is synced to the selected driver before the request
        // is built, so both fields agree after submission.
        if (!editMode) levelId = SingleDriverProvider.driverId;
        // Only the edit branch passes subscriptionId, through the four-argument constructor that
        // stores it as recordId; the create branch leaves recordId unset.
        subscribeTask = editMode ? new SubscribeTask(getActivity(),
                new OrderParams(levelId, "driver",
                        subscriptionId, items),
                DriverFragment.this) : new SubscribeTask(getActivity(),
                new OrderParams(SingleDriverProvider.driverId, "driver",
                        items),
                DriverFragment.this);
        subscribeTask.execute();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void afterViewBound() {
        super.afterViewBound();
        // An existing subscription is looked up by its id alone, and a new one by driver id plus
        // the "driver" level name.
        detailsTask = editMode ? new NotificationDetailsTask(getActivity(), subscriptionId, this) :
                new NotificationDetailsTask(getActivity(), SingleDriverProvider.driverId, "driver", this);
        detailsTask.execute();
    }

    @Override
    protected void setupItems() {
        String driverName = SingleDriverProvider.driverName;
        // With no driver name, the title bar keeps whatever text it already had.
        if (driverName != null) {
            titleBar.setText(driverName);
        }
    }
}

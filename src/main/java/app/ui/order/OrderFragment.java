/*
 * Settings screen for a notification subscription on one order. It builds the "order" items,
 * requests the existing details once the view is bound, and submits through a SubscribeTask on a
 * positive click. Create mode reads the order id and name from the static fields of
 * DeliveryViewProvider. Edit mode relies on the inherited subscriptionId and levelId. Requests go
 * out as OrderParams, which add fixed loads and activities bounds.
 */
package app.ui.order;

import android.os.Bundle;

import app.notification.task.NotificationDetailsTask;
import app.notify.SubscribeTask;
import app.subscription.SubscriptionItems;
import app.subscription.SubscriptionSettingsFragment;
import app.ui.form.items.FormItem;
import app.ui.provider.DeliveryViewProvider;

import me.velvivex.tvd.Languages.Labels;

import java.util.List;

public class OrderFragment extends SubscriptionSettingsFragment {
    public OrderFragment() {
    }

    @Override
    protected List<FormItem> createItems() {
        return SubscriptionItems.buildItemsFor(getActivity(), "order");
    }

    @Override
    protected void onPositiveClick() {
        super.onPositiveClick();
        // Create mode copies the selected order id into the inherited levelId so the field matches
        // the request sent.
        if (!editMode) levelId = DeliveryViewProvider.selectedOrderId;
        // The edit branch adds subscriptionId as recordId so the existing subscription is updated,
        // and the create branch leaves it out.
        subscribeTask = editMode ? new SubscribeTask(getActivity(),
                new OrderParams(levelId, "order",
                        subscriptionId, items),
                OrderFragment.this) : new SubscribeTask(getActivity(),
                new OrderParams(DeliveryViewProvider.selectedOrderId, "order",
                        items),
                OrderFragment.this);
        subscribeTask.execute();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void afterViewBound() {
        super.afterViewBound();
        // A new subscription's details are looked up by selected order id and the "order" level
        // name.
        detailsTask = editMode ? new NotificationDetailsTask(getActivity(), subscriptionId, this) :
                new NotificationDetailsTask(getActivity(), DeliveryViewProvider.selectedOrderId, "order", this);
        detailsTask.execute();
    }

    @Override
    protected void setupItems() {
        // When no order name is selected, the title bar is left unchanged.
        if (DeliveryViewProvider.selectedOrderName != null) {
            // For an order named 1042, the title becomes the translated "order" label followed by
            // " #: 1042".
            titleBar.setText(Labels.translate("order") +" #: " +
                    DeliveryViewProvider.selectedOrderName);
        }
    }
}

/*
 * Settings screen for a notification subscription on one plant. It builds the "plant" items, loads
 * the current details after the view is bound, and submits on a positive click. Create mode takes
 * the plant id and name from the static fields of PlantViewProvider, while edit mode uses the
 * inherited subscriptionId and levelId. Requests are sent as FleetParams, so they carry no loads
 * or activities bounds.
 */
package app.ui.plant;

import android.os.Bundle;

import app.notification.task.NotificationDetailsTask;
import app.notify.SubscribeTask;
import app.subscription.SubscriptionItems;
import app.subscription.SubscriptionSettingsFragment;
import app.ui.fleet2.FleetParams;
import app.ui.form.items.FormItem;
import app.ui.provider.PlantViewProvider;

import me.velvivex.tvd.Languages.Labels;

import java.util.List;

public class PlantFragment extends SubscriptionSettingsFragment {
    public PlantFragment() {
    }

    @Override
    protected List<FormItem> createItems() {
        return SubscriptionItems.buildItemsFor(getActivity(), "plant");
    }

    @Override
    protected void onPositiveClick() {
        super.onPositiveClick();
        // Keeps the inherited levelId equal to the selected plant in create mode.
        if (!editMode) levelId = PlantViewProvider.selectedPlantId;
        // Only the edit branch passes subscriptionId as recordId, which targets the existing
        // subscription.
        subscribeTask = editMode ? new SubscribeTask(getActivity(),
                new FleetParams(levelId, "plant", subscriptionId, items),
                PlantFragment.this) : new SubscribeTask(getActivity(),
                new FleetParams(PlantViewProvider.selectedPlantId, "plant", items),
                PlantFragment.this);
        subscribeTask.execute();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void afterViewBound() {
        super.afterViewBound();
        // A new subscription is looked up by selected plant id and the "plant" level name.
        detailsTask = editMode ? new NotificationDetailsTask(getActivity(), subscriptionId, this) :
                new NotificationDetailsTask(getActivity(), PlantViewProvider.selectedPlantId, "plant", this);
        detailsTask.execute();
    }

    @Override
    protected void setupItems() {
        // With no plant name selected, the title bar keeps its previous text.
        if (PlantViewProvider.selectedPlantName != null) {
            // For a plant named North, the title reads as the translated "plant" label followed by
            // ": North".
            titleBar.setText(Labels.translate("plant") + ": " + PlantViewProvider.selectedPlantName);
        }
    }
}

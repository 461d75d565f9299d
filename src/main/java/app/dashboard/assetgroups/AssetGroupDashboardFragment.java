/*
 * Dashboard screen for the asset group currently held in TruckGroupProvider. While its view
 * exists, a provider change calls reload, and the base reload path ends in loadContent.
 * loadContent cancels the five widget tasks kept in base-class fields and starts five new ones.
 * Each new task is scoped to the provider's group id, the presenter's date and span, and uses this
 * fragment as listener. The title follows the provider's group name whenever that name is
 * non-null.
 */
package app.dashboard.assetgroups;

import android.os.Bundle;
import android.view.View;

import app.dashboard.metrics.DashboardFragment;
import app.ui.provider.TruckGroupProvider;
import me.velvivex.tvd.Languages.Labels;

public class AssetGroupDashboardFragment extends DashboardFragment implements TruckGroupProvider.ChangeListener {
    @Override
    public void onChanged() {
        reload();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base onCreate
        // runs.
        screenTitle = Labels.translate("dashboard");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered with each new view and removed in onDestroyView, so the listener stays
        // attached only while a view exists, also after a return from the back stack.
        TruckGroupProvider.addListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TruckGroupProvider.removeListener(this);
    }

    @Override
    protected void reload() {
        // The base reload runs first, then the title is replaced by the group name; a null name
        // leaves whatever title the base set.
        super.reload();
        String truckGroupName = TruckGroupProvider.truckGroupName;
        if (truckGroupName != null) {
            titleView.setText(truckGroupName);
        }
    }

    @Override
    protected void loadContent() {
        // Each running task is cancelled before its field is overwritten, because once the field
        // is replaced the old task can no longer be reached to stop it.
        cancelTask(activityTask);
        cancelTask(truckTask);
        cancelTask(costsTask);
        cancelTask(signalTask);
        cancelTask(deliveryTask);
        // The five tasks share the type "assetgroup" and read the group id, date and span at this
        // moment. Passing this as each listener means the fragment or its base must implement
        // every listener type these constructors take.
        activityTask = new AssetGroupTicketTask(getActivity(), "assetgroup", TruckGroupProvider.truckGroupId, presenter.getDate(), presenter.getSpan(), this);
        activityTask.execute();
        truckTask = new AssetGroupSummaryTask(getActivity(), "assetgroup", TruckGroupProvider.truckGroupId, presenter.getDate(), presenter.getSpan(), this);
        truckTask.execute();
        costsTask = new AssetGroupSeriesTask(getActivity(), "assetgroup", TruckGroupProvider.truckGroupId, presenter.getDate(), presenter.getSpan(), this);
        costsTask.execute();
        signalTask = new AssetGroupListTask(getActivity(), "assetgroup", TruckGroupProvider.truckGroupId, presenter.getDate(), presenter.getSpan(), this);
        signalTask.execute();
        deliveryTask = new AssetGroupChartTask(getActivity(), "assetgroup", TruckGroupProvider.truckGroupId, presenter.getDate(), presenter.getSpan(), this);
        deliveryTask.execute();

    }

    @Override
    protected void bindViews() {
        // Same title rule as reload, applied when views are bound: a null group name keeps the
        // existing title.
        String truckGroupName = TruckGroupProvider.truckGroupName;
        if (truckGroupName != null) {
            titleView.setText(truckGroupName);
        }

    }
}

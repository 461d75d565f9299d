/*
 * Dashboard screen for the asset currently held in TruckProvider. While its view exists, a
 * provider change calls reload. loadContent cancels the five widget tasks held in base-class
 * fields and starts five replacements. Each replacement is tied to the provider's truck id and to
 * the presenter's date and span, and reports to this fragment. The title shows the provider's
 * truck name when that name is non-null.
 */
package app.dashboard.assets;

import android.os.Bundle;
import android.view.View;

import app.dashboard.metrics.DashboardFragment;
import app.ui.provider.TruckProvider;
import me.velvivex.tvd.Languages.Labels;

public class AssetDashboardFragment extends DashboardFragment implements TruckProvider.ChangeListener {
    @Override
    public void onChanged() {
        // A change of the selected asset reloads everything, including the title.
        reload();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base onCreate already sees this title.
        screenTitle = Labels.translate("dashboard");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered with each new view and removed in onDestroyView, so a view recreated from the
        // back stack receives changes again.
        TruckProvider.addListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TruckProvider.removeListener(this);
    }

    @Override
    protected void reload() {
        // The base reload runs first; a null truck name then leaves the title the base set.
        super.reload();
        String truckName = TruckProvider.truckName;
        if (truckName != null) {
            titleView.setText(truckName);
        }
    }

    @Override
    protected void loadContent() {
        // Cancel each old task while its field still refers to it; after reassignment it could not
        // be stopped.
        cancelTask(activityTask);
        cancelTask(truckTask);
        cancelTask(costsTask);
        cancelTask(signalTask);
        cancelTask(deliveryTask);
        // All five tasks use type "asset" and the truck id, date and span read now. Passing this
        // requires the fragment or its base to implement each listener type.
        activityTask = new AssetTicketTask(getActivity(), "asset", TruckProvider.truckId, presenter.getDate(), presenter.getSpan(), this);
        activityTask.execute();
        truckTask = new AssetSummaryTask(getActivity(), "asset", TruckProvider.truckId, presenter.getDate(), presenter.getSpan(), this);
        truckTask.execute();
        costsTask = new AssetSeriesTask(getActivity(), "asset", TruckProvider.truckId, presenter.getDate(), presenter.getSpan(), this);
        costsTask.execute();
        signalTask = new AssetListTask(getActivity(), "asset", TruckProvider.truckId, presenter.getDate(), presenter.getSpan(), this);
        signalTask.execute();
        deliveryTask = new AssetChartTask(getActivity(), "asset", TruckProvider.truckId, presenter.getDate(), presenter.getSpan(), this);
        deliveryTask.execute();
    }

    @Override
    protected void bindViews() {
        // Mirrors reload: the title changes only when a truck name is present.
        String truckName = TruckProvider.truckName;
        if (truckName != null) {
            titleView.setText(truckName);
        }
    }
}

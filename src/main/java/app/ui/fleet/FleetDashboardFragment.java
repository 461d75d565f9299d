/*
 * Fleet dashboard screen that titles itself with translated labels. On each loadContent it
 * replaces its five widget tasks with new ones built for the "fleet" base path and the presenter's
 * current date and span. The fragment passes itself as every task's listener, so it must implement
 * each task's listener type. It receives each section's data through that task's own callback.
 */
package app.ui.fleet;

import android.os.Bundle;

import app.common.DebugLog;
import app.dashboard.metrics.DashboardFragment;
import app.data.widgets.ActivityWidgetTask;
import app.data.widgets.AssetUsageWidgetTask;
import app.data.widgets.DeliveryWidgetTask;
import app.data.widgets.DriverWidgetTask;
import app.data.widgets.TrackingHealthWidgetTask;
import me.velvivex.tvd.Languages.Labels;

public class FleetDashboardFragment extends DashboardFragment {

    private final String tag = FleetDashboardFragment.class.getName().toUpperCase();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        screenTitle = Labels.translate("dashboard");

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadContent() {
        DebugLog.log(tag, "Run update tasks()");

        // Each inherited task field goes through cancelTask before it is overwritten below,
        // because after reassignment the earlier task can no longer be reached from here.
        cancelTask(activityTask);
        cancelTask(truckTask);
        cancelTask(costsTask);
        cancelTask(signalTask);
        cancelTask(deliveryTask);


        activityTask = new ActivityWidgetTask(getActivity(), "fleet", presenter.getDate(), presenter.getSpan(), this);
        activityTask.execute();
        truckTask = new AssetUsageWidgetTask(getActivity(), "fleet", presenter.getDate(), presenter.getSpan(), this);
        truckTask.execute();
        costsTask = new DriverWidgetTask(getActivity(), "fleet", presenter.getDate(), presenter.getSpan(), this);
        costsTask.execute();
        signalTask = new TrackingHealthWidgetTask(getActivity(), "fleet", presenter.getDate(), presenter.getSpan(), this);
        signalTask.execute();
        deliveryTask = new DeliveryWidgetTask(getActivity(), "fleet", presenter.getDate(), presenter.getSpan(), this);
        deliveryTask.execute();
    }

    @Override
    protected void bindViews() {
        titleView.setText(Labels.translate("fleet"));
    }
}

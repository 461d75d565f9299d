/*
 * Shows the dashboard for the plant selected in PlantViewProvider. Each load cancels the five
 * widget tasks from the previous load. It then starts new status, reading, alarm, sensor and
 * summary tasks for the selected plant id, using the presenter's date and span, and each task gets
 * this fragment as its listener. The fragment listens to PlantViewProvider only while its view
 * exists, and a change notification rebinds the title and then calls reload.
 */
package fragment.plant;

import android.os.Bundle;
import android.view.View;

import app.dashboard.metrics.DashboardFragment;
import app.ui.provider.PlantViewProvider;
import app.ui.provider.PlantViewProvider.PlantListener;
import me.velvivex.tvd.Languages.Labels;

public class PlantFragment extends DashboardFragment implements PlantListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.screenTitle = Labels.translate("dashboard");
        super.onCreate(savedInstanceState);
        Labels.translate("plant");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered with each new view, so a view recreated from the back stack hears changes.
        PlantViewProvider.addListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the registration in onViewCreated, so onChanged, which writes to
        // titleView, is not called while no view exists.
        PlantViewProvider.removeListener(this);
    }

    @Override
    protected void loadContent() {
        // Each task from the previous load is cancelled before its field is replaced, so repeated
        // loads do not leave earlier tasks running with no reference kept to them.
        cancelTask(this.activityTask);
        cancelTask(this.truckTask);
        cancelTask(this.costsTask);
        cancelTask(this.signalTask);
        cancelTask(this.deliveryTask);

        // All five tasks get feature "plant" and the same plant id, date and span, read again on
        // every call. Note that costsTask holds the alarm task, signalTask holds the sensor task
        // and deliveryTask holds the summary task.
        this.activityTask = new PlantStatusTask(getActivity(), "plant", PlantViewProvider.selectedPlantId,
                presenter.getDate(), presenter.getSpan(), this);
        this.activityTask.execute(new Void[0]);

        this.truckTask = new PlantReadingTask(getActivity(), "plant", PlantViewProvider.selectedPlantId,
                presenter.getDate(), presenter.getSpan(), this);
        this.truckTask.execute(new Void[0]);


        this.costsTask = new PlantAlarmTask(getActivity(), "plant", PlantViewProvider.selectedPlantId,
                presenter.getDate(), presenter.getSpan(), this);
        this.costsTask.execute(new Void[0]);


        this.signalTask = new PlantSensorTask(getActivity(), "plant", PlantViewProvider.selectedPlantId,
                presenter.getDate(), presenter.getSpan(), this);
        this.signalTask.execute(new Void[0]);


        this.deliveryTask = new PlantSummaryTask(getActivity(), "plant", PlantViewProvider.selectedPlantId,
                presenter.getDate(), presenter.getSpan(), this);
        this.deliveryTask.execute(new Void[0]);
    }

    @Override
    protected void bindViews() {
        String label = PlantViewProvider.selectedPlantName;
        // A null name leaves whatever title was shown before.
        if (label != null)
            this.titleView.setText(label);
    }

    @Override
    public void onChanged() {
        // The new plant's name is bound first, then the widgets are reloaded for the new
        // selection.
        bindViews();
        reload();
    }
}

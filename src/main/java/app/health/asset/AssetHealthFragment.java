/*
 * Shows the health chart for the truck currently held in TruckProvider. onCreateView builds the
 * view, registers for truck changes and starts an AssetHealthChartTask. Each truck change goes
 * through onChanged to showProgress, which cancels a task still running and starts a new one with
 * the current display type, period and date. The task reports back to onResult, which swaps the
 * graph into graphContainer and finishes the update. onDetach clears the graph, cancels a running
 * task and unregisters the listener.
 */
package app.health.asset;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.commandalkon.tviewdirect.a.R;

import app.common.DebugLog;
import app.map.details.DetailsAdapter;
import app.signal.health.graph.HealthFragment;
import app.signal.health.graph.ResultCallback;
import app.signal.health.graph.SignalHealthGraphProvider;
import app.ui.provider.TruckProvider;
import me.velvivex.tvd.Languages.Labels;

public class AssetHealthFragment extends HealthFragment implements ResultCallback, TruckProvider.ChangeListener {

    private AssetHealthChartTask assetTask;
    private String logTag = AssetHealthFragment.class.getName().toUpperCase();

    @Override
    public void onResult(Object result) {
        updateDetailListVisibility();
        // The container is cleared first so it holds a single graph; otherwise each result would
        // stack another view.
        graphContainer.removeAllViews();
        graphContainer.addView(SignalHealthGraphProvider.createGraphView(displayType, result, getActivity()));

        onUpdateFinished();
    }

    /**
     * The index order matches getDisplayTypeNames. For example, index 1 is labelled "by_event" and
     * selects BY_SIGNAL, and index 3 selects MONTH_BY_DAY. Any index outside 0–4 falls back to
     * BY_SIGNAL.
     */
    @Override
    protected HealthFragment.DisplayType displayTypeFromIndex(int index) {
        HealthFragment.DisplayType displayType;
        switch (index) {
            case 0:
                displayType = HealthFragment.DisplayType.BY_SENSOR;
                break;
            case 1:
                displayType = HealthFragment.DisplayType.BY_SIGNAL;
                break;
            case 2:
                displayType = HealthFragment.DisplayType.WEEK_BY_DAY;
                break;
            case 3:
                displayType = HealthFragment.DisplayType.MONTH_BY_DAY;
                break;
            case 4:
                displayType = HealthFragment.DisplayType.YEAR_BY_MONTH;
                break;
            default:
                displayType = HealthFragment.DisplayType.BY_SIGNAL;
                break;
        }
        return displayType;
    }

    /**
     * Called by TruckProvider after the truck selection changes; reloading through showProgress
     * picks up the new truckId and truckName.
     */
    @Override
    public void onChanged() {
        DebugLog.log(logTag, "onSelectedGroupChanged()");
        showProgress();
    }

    @Override
    public void showProgress() {
        super.showProgress();

        // The label is refreshed here because showProgress runs on every truck change, not only on
        // first display.
        plantNameLabel.setText(Labels.translate("truck") + " #: " + TruckProvider.truckName);

        // Only a task in the RUNNING state is cancelled, and cancel(true) may interrupt its worker
        // thread. A replacement is created in every case.
        if (assetTask != null && assetTask.getStatus() == AsyncTask.Status.RUNNING) {
            assetTask.cancel(true);
        }

        // A new task object is needed on each reload because an AsyncTask instance can be executed
        // only once.
        assetTask = new AssetHealthChartTask(getActivity(), displayType, periodController.getSpan(), periodController.getDate(), TruckProvider.truckId, this);
        assetTask.execute();
    }

    @Override
    protected String[] getDisplayTypeNames() {
        // The order of these labels defines the indices that displayTypeFromIndex receives.
        return new String[]{Labels.translate("by_sensor"), Labels.translate("by_event"), Labels.translate("week_by_day"), Labels.translate("month_by_day"), Labels.translate("year_by_month")};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before the superclass onCreate runs, so the title is already set during that
        // call.
        screenTitle = Labels.translate("status_health");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared views are read only after initViews and initDetailList have run on this
        // inflated layout.
        View v = inflater.inflate(R.layout.base_health_fragment, null);
        initViews(v);
        initDetailList(v);

        plantNameLabel.setText(Labels.translate("truck") + " #: " + TruckProvider.truckName);
        // Hidden here; updateDetailListVisibility at the end of this method, and again on each
        // result, decides whether it shows.
        detailList.setVisibility(View.GONE);

        // Paired with removeListener in onDetach.
        TruckProvider.addListener(this);
        bindViews(v);

        // First load for the current truck; later loads come from showProgress.
        assetTask = new AssetHealthChartTask(getActivity(), displayType, periodController.getSpan(), periodController.getDate(), TruckProvider.truckId, this);
        assetTask.execute();

        detailList.setAdapter(new DetailsAdapter(getActivity(), R.layout.single_detail_list_row_light, buildDetailRows()));
        updateDetailListVisibility();
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        graphContainer.removeAllViews();

        // Stops a load that is still running when the fragment leaves its activity.
        if (assetTask != null && assetTask.getStatus() == AsyncTask.Status.RUNNING) {
            assetTask.cancel(true);
        }

        TruckProvider.removeListener(this);
    }
}

/*
 * Shows the health chart for the truck group held in TruckGroupProvider. onCreateView registers
 * for group changes and starts an AssetGroupHealthChartTask, and each change reloads through
 * showProgress. onResult replaces the graph, and onDetach cancels any running task and
 * unregisters. At most one task is kept in assetGroupTask, and a running one is cancelled before a
 * new one starts.
 */
package app.health.assetgroup;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.commandalkon.tviewdirect.a.R;

import app.map.details.DetailsAdapter;
import app.signal.health.graph.HealthFragment;
import app.signal.health.graph.ResultCallback;
import app.signal.health.graph.SignalHealthGraphProvider;
import app.ui.provider.TruckGroupProvider;
import me.velvivex.tvd.Languages.Labels;

public class AssetGroupHealthFragment extends HealthFragment implements ResultCallback, TruckGroupProvider.ChangeListener {

    private AssetGroupHealthChartTask assetGroupTask;
    private final String logTag = AssetGroupHealthFragment.class.getName().toUpperCase();


    /**
     * Called by TruckGroupProvider when the selected group changes; showProgress reloads with the
     * new truckGroupId.
     */
    @Override
    public void onChanged() {
        showProgress();
    }

    @Override
    public void onResult(Object result) {
        updateDetailListVisibility();

        // Old views are removed first so the container keeps a single graph.
        graphContainer.removeAllViews();
        graphContainer.addView(SignalHealthGraphProvider.createGraphView(displayType, result, getActivity()));

        onUpdateFinished();
    }

    @Override
    public void showProgress() {
        super.showProgress();

        plantNameLabel.setText(Labels.translate("truck_group") + " #: " + TruckGroupProvider.truckGroupName);

        // Only a RUNNING task is cancelled. A fresh task is always built because an AsyncTask
        // instance cannot be executed twice.
        if (assetGroupTask != null && assetGroupTask.getStatus() == AsyncTask.Status.RUNNING) {
            assetGroupTask.cancel(true);
        }

        assetGroupTask = new AssetGroupHealthChartTask(getActivity(), displayType, periodController.getSpan(), periodController.getDate(), TruckGroupProvider.truckGroupId, this);
        assetGroupTask.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the title is set while that call runs.
        screenTitle = Labels.translate("status_health");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.base_health_fragment, null);
        initViews(v);
        initDetailList(v);
        bindViews(v);

        plantNameLabel.setText(Labels.translate("truck_group") + ": " + TruckGroupProvider.truckGroupName);
        // Hidden here; updateDetailListVisibility at the end of this method decides whether it
        // shows.
        detailList.setVisibility(View.GONE);

        // Matched by removeListener in onDetach.
        TruckGroupProvider.addListener(this);

        assetGroupTask = new AssetGroupHealthChartTask(getActivity(), displayType, periodController.getSpan(), periodController.getDate(), TruckGroupProvider.truckGroupId, this);
        assetGroupTask.execute();

        detailList.setAdapter(new DetailsAdapter(getActivity(), R.layout.single_detail_list_row_light, buildDetailRows()));
        updateDetailListVisibility();
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        graphContainer.removeAllViews();

        // Cancels a load still in progress when the fragment is detached.
        if (assetGroupTask != null && assetGroupTask.getStatus() == AsyncTask.Status.RUNNING) {
            assetGroupTask.cancel(true);
        }

        TruckGroupProvider.removeListener(this);
    }
}

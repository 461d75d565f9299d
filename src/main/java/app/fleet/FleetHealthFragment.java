/*
 * Shows the fleet-wide health chart. showProgress cancels a FleetChartTask that is still running
 * and starts a new one with the current display type and the period controller's span and date.
 * The task reports back through onResult, which replaces whatever graph graphContainer holds.
 * onDetach clears the graph and cancels a running task.
 */
package app.fleet;

import android.os.AsyncTask;
import android.os.Bundle;

import app.common.DebugLog;
import app.map.details.DetailsItem;
import app.signal.health.graph.HealthFragment;
import app.signal.health.graph.ResultCallback;
import app.signal.health.graph.SignalHealthGraphProvider;

import me.velvivex.tvd.Languages.Labels;

import java.util.List;

public class FleetHealthFragment extends HealthFragment implements ResultCallback{

	private String TAG = FleetHealthFragment.class.getName().toUpperCase();

	private FleetChartTask chartTask;
	
	public FleetHealthFragment() {
	}
	
	@Override
	public void onResult(Object result) {
		updateDetailListVisibility();
		graphContainer.removeAllViews();
		DebugLog.log(TAG, "onItemsDownloaded() - display " + displayType);
		// The graph uses displayType as it is when the result arrives, not the value the task was
		// started with.
		graphContainer.addView(SignalHealthGraphProvider.createGraphView(displayType, result, getActivity()));
		onUpdateFinished();
	}
	
	@Override
	public void showProgress() {
		super.showProgress();
		if (chartTask != null && chartTask.getStatus() == AsyncTask.Status.RUNNING) {
			chartTask.cancel(true);
		}
		chartTask = new FleetChartTask(getActivity(), displayType, periodController.getSpan(), periodController.getDate(), this);
		chartTask.execute();
	}
	
	
	@Override
	public void onDataChanged() {
		super.onDataChanged();
		// This runs after super, so the label shows the translated fleet text whatever the base
		// class set.
		plantNameLabel.setText(Labels.translate("fleet"));
	}
	
	@Override
	protected List<DetailsItem> buildDetailRows() {
		return super.buildDetailRows();
	};
	

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		screenTitle = Labels.translate("status_health");
		super.onCreate(savedInstanceState);
	};
	
	
	@Override
	public void onDetach() {
		super.onDetach();
		graphContainer.removeAllViews();
		if (chartTask != null && chartTask.getStatus() == AsyncTask.Status.RUNNING) {
			chartTask.cancel(true);
		}
	}
	
}

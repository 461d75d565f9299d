/*
 * Shows the cycle performance of the truck selected in TruckProvider, reloading on each of its
 * change events while registered between setupContent and releaseViews.
 */
package app.performance.truck;

import android.os.AsyncTask;

import app.performance.PerformanceFragment;
import app.ui.provider.TruckProvider;
import me.velvivex.tvd.Languages.Labels;

/**
 * Cycle performance of the truck chosen in the drawer; each load cancels the one still running.
 */
public class TruckPerformanceFragment extends PerformanceFragment implements TruckProvider.ChangeListener {

	private TruckPerformanceTask task;

	@Override
	public void showProgress() {
		super.showProgress();
		plantNameLabel.setText(Labels.translate("truck") + " #: " + TruckProvider.truckName);
		// A task still RUNNING is cancelled with interruption before the field is overwritten,
		// because the old reference is lost after that; finished tasks are just replaced.
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
		}
		task = new TruckPerformanceTask(getActivity(), periodSelector.getSpan(), periodSelector.getDate(), TruckProvider.truckId, this);
		task.execute();
	}

	@Override
	public void onChanged() {
		showProgress();
	}

	@Override
	protected void setupContent() {
		TruckProvider.addListener(this);
	}

	@Override
	protected void releaseViews() {
		TruckProvider.removeListener(this);
	}
}

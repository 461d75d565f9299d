/*
 * Needs no selection, so it registers no provider listener. showProgress just replaces any running
 * task with one built from the period selector, and onDataChanged relabels the header with the
 * translated "fleet" after the base class updates.
 */
package app.performance.fleet;

import android.os.AsyncTask;

import app.performance.PerformanceFragment;
import me.velvivex.tvd.Languages.Labels;

/**
 * Cycle performance of the whole organization; each load cancels the one still running.
 */
public class FleetPerformanceFragment extends PerformanceFragment {

	private FleetPerformanceTask task;

	@Override
	public void showProgress() {
		super.showProgress();
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
		}
		task = new FleetPerformanceTask(getActivity(), periodSelector.getSpan(), periodSelector.getDate(), this);
		task.execute();
	}

	@Override
	public void onDataChanged() {
		super.onDataChanged();
		plantNameLabel.setText(Labels.translate("fleet"));
	}
}

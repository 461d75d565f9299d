/*
 * Ties loads to the drawer's driver: setupContent registers with SingleDriverProvider, whose
 * onRefresh call reloads through showProgress, and releaseViews unregisters.
 */
package app.performance.driver;

import android.os.AsyncTask;

import app.performance.PerformanceFragment;
import app.ui.provider.SingleDriverProvider;
import me.velvivex.tvd.Languages.Labels;

/**
 * Cycle performance of the driver chosen in the drawer; each load cancels the one still running.
 */
public class DriverPerformanceFragment extends PerformanceFragment implements SingleDriverProvider.RefreshListener {

	private DriverPerformanceTask task;

	@Override
	public void showProgress() {
		super.showProgress();
		// The label and the new request both read the provider's static driver fields at this
		// moment.
		plantNameLabel.setText(Labels.translate("driver") + ": " + SingleDriverProvider.driverName);
		// Cancelling stops an older, slower reply for a previous driver or period from arriving
		// after the new one.
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
		}
		task = new DriverPerformanceTask(getActivity(), periodSelector.getSpan(), periodSelector.getDate(), SingleDriverProvider.driverId, this);
		task.execute();
	}

	@Override
	public void onRefresh() {
		showProgress();
	}

	@Override
	protected void setupContent() {
		SingleDriverProvider.addListener(this);
	}

	@Override
	protected void releaseViews() {
		// Without this, the static provider would keep the fragment and call showProgress after
		// its views are released.
		SingleDriverProvider.removeListener(this);
	}
}

/*
 * Listens to DriverGroupViewProvider between setupContent and releaseViews. Each onChanged reloads
 * through showProgress, which reads the group id and name that DriverGroupAdapter stores in the
 * provider's static fields.
 */
package app.performance.drivergroup;

import android.os.AsyncTask;

import app.performance.PerformanceFragment;
import app.ui.provider.DriverGroupViewProvider;
import me.velvivex.tvd.Languages.Labels;

/**
 * Cycle performance of the driver group chosen in the drawer; each load cancels the one still running.
 */
public class DriverGroupPerformanceFragment extends PerformanceFragment implements DriverGroupViewProvider.DriverGroupListener {

	private DriverGroupPerformanceTask task;

	@Override
	public void showProgress() {
		super.showProgress();
		plantNameLabel.setText(Labels.translate("driver_group") + ": " + DriverGroupViewProvider.selectedGroupName);
		// Only a task that is still running is cancelled, so a stale reply for the previous group
		// cannot land after the new one.
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
		}
		task = new DriverGroupPerformanceTask(getActivity(), periodSelector.getSpan(), periodSelector.getDate(), DriverGroupViewProvider.selectedGroupId, this);
		task.execute();
	}

	@Override
	public void onChanged() {
		showProgress();
	}

	@Override
	protected void setupContent() {
		DriverGroupViewProvider.addListener(this);
	}

	@Override
	protected void releaseViews() {
		DriverGroupViewProvider.removeListener(this);
	}
}

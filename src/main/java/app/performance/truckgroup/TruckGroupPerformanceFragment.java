/*
 * Shows the cycle performance of the truck group selected in TruckGroupProvider; each change event
 * from that provider restarts the load while the fragment is registered, from setupContent to
 * releaseViews.
 */
package app.performance.truckgroup;

import android.os.AsyncTask;

import app.performance.PerformanceFragment;
import app.ui.provider.TruckGroupProvider;
import me.velvivex.tvd.Languages.Labels;

/**
 * Cycle performance of the truck group chosen in the drawer; each load cancels the one still running.
 */
public class TruckGroupPerformanceFragment extends PerformanceFragment implements TruckGroupProvider.ChangeListener {

	private TruckGroupPerformanceTask task;

	@Override
	public void showProgress() {
		super.showProgress();
		plantNameLabel.setText(Labels.translate("truck_group") + ": " + TruckGroupProvider.truckGroupName);
		// A task still RUNNING is cancelled with interruption before its reference is replaced; a
		// pending or finished one is simply dropped from the field.
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
		}
		task = new TruckGroupPerformanceTask(getActivity(), periodSelector.getSpan(), periodSelector.getDate(), TruckGroupProvider.truckGroupId, this);
		task.execute();
	}

	@Override
	public void onChanged() {
		showProgress();
	}

	@Override
	protected void setupContent() {
		TruckGroupProvider.addListener(this);
	}

	@Override
	protected void releaseViews() {
		TruckGroupProvider.removeListener(this);
	}
}

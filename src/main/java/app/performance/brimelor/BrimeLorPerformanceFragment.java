package app.performance.brimelor;

import android.os.AsyncTask;

import app.performance.PerformanceFragment;
import app.ui.provider.BrimeLorViewProvider;
import me.velvivex.tvd.Languages.Labels;

/**
 * Cycle performance of the driver group chosen in the drawer; each load cancels the one still running.
 */
public class BrimeLorPerformanceFragment extends PerformanceFragment implements BrimeLorViewProvider.BrimeLorListener {

	private BrimeLorPerformanceTask task;

	@Override
	public void showProgress() {
		super.showProgress();
		plantNameLabel.setText(Labels.translate("driver_group") + ": " + BrimeLorViewProvider.selectedGroupName);
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
		}
		task = new BrimeLorPerformanceTask(getActivity(), periodSelector.getSpan(), periodSelector.getDate(), BrimeLorViewProvider.selectedGroupId, this);
		task.execute();
	}

	@Override
	public void onChanged() {
		showProgress();
	}

	@Override
	protected void setupContent() {
		BrimeLorViewProvider.addListener(this);
	}

	@Override
	protected void releaseViews() {
		BrimeLorViewProvider.removeListener(this);
	}
}

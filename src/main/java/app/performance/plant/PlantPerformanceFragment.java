/*
 * Shows the cycle performance of the plant selected in PlantViewProvider and reloads it on each
 * change that provider reports, while registered between setupContent and releaseViews.
 */
package app.performance.plant;

import android.os.AsyncTask;

import app.performance.PerformanceFragment;
import app.ui.provider.PlantViewProvider;
import me.velvivex.tvd.Languages.Labels;

/**
 * Cycle performance of the plant chosen in the drawer; each load cancels the one still running.
 */
public class PlantPerformanceFragment extends PerformanceFragment implements PlantViewProvider.PlantListener {

	private PlantPerformanceTask task;

	@Override
	public void showProgress() {
		super.showProgress();
		plantNameLabel.setText(Labels.translate("plant") + ": " + PlantViewProvider.selectedPlantName);
		// A task still RUNNING is cancelled with interruption before the field is replaced, since
		// after that its reference is gone; a finished one is simply replaced.
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
		}
		task = new PlantPerformanceTask(getActivity(), periodSelector.getSpan(), periodSelector.getDate(), PlantViewProvider.selectedPlantId, this);
		task.execute();
	}

	@Override
	public void onChanged() {
		showProgress();
	}

	@Override
	protected void setupContent() {
		PlantViewProvider.addListener(this);
	}

	@Override
	protected void releaseViews() {
		PlantViewProvider.removeListener(this);
	}
}

/*
 * Shows health charts for the plant currently selected in PlantViewProvider. The view registers as
 * a PlantListener when it is created and unregisters in onDestroyView. Each selection change calls
 * onChanged, which goes through showProgress: it cancels a running PlantChartTask and starts one
 * for the selected plant id. onResult replaces the graph. onCreate makes AVERAGE_BY_PERIOD the
 * first display type, and the button text set in onCreateView matches it.
 */
package app.plant;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.commandalkon.tviewdirect.app.R;

import me.velvivex.tvd.Languages.Labels;

import app.map.details.DetailsAdapter;
import app.map.details.DetailsItem;
import app.signal.health.graph.HealthFragment;
import app.signal.health.graph.HealthFragment.DisplayType;
import app.signal.health.graph.ResultCallback;
import app.signal.health.graph.SignalHealthGraphProvider;
import app.ui.provider.PlantViewProvider;
import app.ui.provider.PlantViewProvider.PlantListener;

import java.util.List;

/**
 * 
 * Displays health charts for the selected plant.
 * 
 */
public class PlantHealthFragment extends HealthFragment implements ResultCallback, PlantListener {


		
	private PlantChartTask chartTask;
	
	public PlantHealthFragment() {
	}
	
	

	
	@Override
	public void onResult(Object result) {
		updateDetailListVisibility();
		graphContainer.removeAllViews();
		// The graph uses displayType as it is when the result arrives, not the value the task was
		// started with.
		graphContainer.addView(SignalHealthGraphProvider.createGraphView(displayType, result, getActivity()));
		onUpdateFinished();
	}
	

	@Override
	protected DisplayType displayTypeFromIndex(int index) {
		// Indices 0 to 3 map in order. Any other index, such as -1 or 4, falls back to
		// WEEK_BY_DAY, the same as index 1.
		switch (index) {
		case 0:
			return DisplayType.AVERAGE_BY_PERIOD;
		case 1:
			return DisplayType.WEEK_BY_DAY;
		case 2:
			return DisplayType.MONTH_BY_DAY;
		case 3:
			return DisplayType.YEAR_BY_MONTH;
		default:
			break;
		}
		return DisplayType.WEEK_BY_DAY;
	}
	

	
	@Override
	public void onChanged() {
		//reload the chart for the newly selected plant
		showProgress();
	}
	
	@Override
	public void showProgress() {
		
		super.showProgress();
		
		// With no plant selected yet the label stays unchanged, but the plant id below is still
		// read.
		if (PlantViewProvider.selectedPlantName != null) {
			plantNameLabel.setText("plant : " + PlantViewProvider.selectedPlantName);
		}
		
		if (chartTask != null && chartTask.getStatus() == AsyncTask.Status.RUNNING) {
			chartTask.cancel(true);
		}
		chartTask = new PlantChartTask(getActivity(), PlantViewProvider.selectedPlantId, displayType, periodController.getSpan(), periodController.getDate(), this);
		chartTask.execute();
		
	}
	

	@Override
	protected List<DetailsItem> buildDetailRows() {
		return super.buildDetailRows();
	};
	
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		screenTitle = Labels.translate("status_health");
		super.onCreate(savedInstanceState);
		// Set after super.onCreate, so it replaces any display type the base class assigned there.
		displayType = DisplayType.AVERAGE_BY_PERIOD;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.base_health_fragment, null);

		initViews(view);
		
		initDetailList(view);
		
		// Paired with removeListener in onDestroyView, so each new view registers again.
		PlantViewProvider.addListener(this);
		
		bindViews(view);
		if (PlantViewProvider.selectedPlantName != null) {
			plantNameLabel.setText(Labels.translate("plant") + " : " + PlantViewProvider.selectedPlantName);
		}
		displayTypeButton.setText("Average by Period");
		
		detailList.setAdapter(new DetailsAdapter(getActivity(), R.layout.single_detail_list_row_light, buildDetailRows()));
		updateDetailListVisibility();
		// The first chart load starts as soon as the view exists.
		showProgress();
		return view;
		
	}
	

	
	
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		PlantViewProvider.removeListener(this);
		if (chartTask != null && chartTask.getStatus() == AsyncTask.Status.RUNNING) {
			chartTask.cancel(true);
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		graphContainer.removeAllViews();
		if (chartTask != null && chartTask.getStatus() == AsyncTask.Status.RUNNING) {
			chartTask.cancel(true);
		}
	}

}

/*
 * Group dashboard for the driver group selected in DriverGroupViewProvider: each selection change
 * rebinds the title and reloads, and every load replaces five metric tasks scoped to the selected
 * group and the presenter's date and span.
 */
package d.a.b.b.groupdashboard;

import android.os.Bundle;
import android.view.View;

import app.dashboard.metrics.DashboardFragment;
import app.ui.provider.DriverGroupViewProvider;
import me.velvivex.tvd.Languages.Labels;

public class DriverGroupDashboardFragment extends DashboardFragment implements DriverGroupViewProvider.DriverGroupListener {

	@Override
	public void onChanged() {
		// bindViews runs before reload, so the title already names the new group.
		bindViews();
		reload();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the base class finds the title in place.
		screenTitle = Labels.translate("dashboard");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Registered with each new view and removed in onDestroyView, so change events stop once
		// the view is gone and start again when it is recreated.
		DriverGroupViewProvider.addListener(this);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		DriverGroupViewProvider.removeListener(this);
	}
	
	@Override
	protected void loadContent() {
		// Each old task is handed to cancelTask while its field still refers to it; after the
		// reassignments below it could no longer be reached.
		cancelTask(activityTask);
    	cancelTask(truckTask);
    	cancelTask(costsTask);
    	cancelTask(signalTask);
    	cancelTask(deliveryTask);
	    // Every task uses the type "brimelor" and the group id selected at this moment.
	    activityTask = new GroupWeekTask(getActivity(), "brimelor", DriverGroupViewProvider.selectedGroupId, presenter.getDate(), presenter.getSpan(), this);
	    activityTask.execute();
	    
	    truckTask = new GroupSummaryTask(getActivity(), "brimelor", DriverGroupViewProvider.selectedGroupId, presenter.getDate(), presenter.getSpan(), this);
	    truckTask.execute();

	    costsTask = new GroupValueTask(getActivity(), "brimelor", DriverGroupViewProvider.selectedGroupId, presenter.getDate(), presenter.getSpan(), this);
	    costsTask.execute();
	    
	    signalTask = new GroupLabelTask(getActivity(), "brimelor", DriverGroupViewProvider.selectedGroupId, presenter.getDate(), presenter.getSpan(), this);
	    signalTask.execute();
	    
	    deliveryTask = new GroupPreviousWeekTask(getActivity(), "brimelor", DriverGroupViewProvider.selectedGroupId, presenter.getDate(), presenter.getSpan(), this);
	    deliveryTask.execute();
	}
	
	@Override
	protected void bindViews() {
		// A null name leaves the previous title unchanged.
		if (DriverGroupViewProvider.selectedGroupName != null) {
			titleView.setText(DriverGroupViewProvider.selectedGroupName);
		}
	}

}

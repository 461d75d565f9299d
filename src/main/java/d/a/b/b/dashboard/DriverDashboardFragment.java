/*
 * Shows a dashboard for the single driver held in SingleDriverProvider's static fields, titled
 * with that driver's name. When the provider signals a refresh, onRefresh updates the title and
 * calls reload. loadContent then cancels the five widget tasks and starts five new ones, each
 * built from the same driver id and the presenter's date and span, with this fragment as listener.
 * The listener is added in onViewCreated and removed in onDestroyView, so refreshes are received
 * only while the fragment has a view.
 */
package d.a.b.b.dashboard;

import android.os.Bundle;
import android.view.View;

import app.dashboard.metrics.DashboardFragment;
import app.ui.provider.SingleDriverProvider;
import me.velvivex.tvd.Languages.Labels;

public class DriverDashboardFragment extends DashboardFragment implements SingleDriverProvider.RefreshListener {

	@Override
	public void onRefresh() {
		// The null check keeps the current title while no driver name has been set.
		if (SingleDriverProvider.driverName != null) {
			titleView.setText(SingleDriverProvider.driverName);
		}
		reload();		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate runs, so the title is already in place for any use the
		// base class makes of it during creation.
		screenTitle = Labels.translate("dashboard");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Registered with each new view and removed in onDestroyView, so a view recreated from the
		// back stack without a new onCreate still receives refreshes.
		SingleDriverProvider.addListener(this);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		SingleDriverProvider.removeListener(this);
	}
	
	@Override
	protected void loadContent() {
		// Each earlier task is cancelled before its field is replaced, because that field is the
		// only reference this class keeps to it.
		cancelTask(activityTask);
    	cancelTask(truckTask);
    	cancelTask(costsTask);
    	cancelTask(signalTask);
    	cancelTask(deliveryTask);
	    // Every task takes the type "driver" and the driver id read at this moment, so a later
	    // change to SingleDriverProvider.driverId takes effect only after another loadContent.
	    activityTask = new DriverWeekTask(getActivity(), "driver", SingleDriverProvider.driverId, presenter.getDate(), presenter.getSpan(), this);
	    activityTask.execute();
	    
	    truckTask = new DriverSummaryTask(getActivity(), "driver", SingleDriverProvider.driverId, presenter.getDate(), presenter.getSpan(), this);
	    truckTask.execute();

	    costsTask = new DriverValueTask(getActivity(), "driver", SingleDriverProvider.driverId, presenter.getDate(), presenter.getSpan(), this);
	    costsTask.execute();
	    
	    signalTask = new DriverLabelTask(getActivity(), "driver", SingleDriverProvider.driverId, presenter.getDate(), presenter.getSpan(), this);
	    signalTask.execute();
	    
	    deliveryTask = new DriverPreviousWeekTask(getActivity(), "driver", SingleDriverProvider.driverId, presenter.getDate(), presenter.getSpan(), this);
	    deliveryTask.execute();
	}
	
	@Override
	protected void bindViews() {
		if (SingleDriverProvider.driverName != null) {
			titleView.setText(SingleDriverProvider.driverName);
		}
	}

}

package app.usage;

import android.os.Bundle;
import android.view.View;

import app.common.DebugLog;
import app.fleet.overview.OverviewLoader;
import app.http.BaseRequest;
import app.ui.provider.PlantViewProvider;
import fleet.analytics.DataListener;
import fleet.analytics.FleetAnalyticsFragment;

/**
 * Fleet analytics screen titled Plant Usage that starts one fleet overview load when created and
 * follows plant changes from PlantViewProvider. It registers as a plant listener in onCreate and
 * unregisters in onDestroyView, and each change calls clearContainers.
 */
public class UsageFragment extends FleetAnalyticsFragment implements DataListener, View.OnClickListener,
        PlantViewProvider.PlantListener {


    private String tag = UsageFragment.class.getName().toUpperCase();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        screenTitle = "Plant Usage";
        super.onCreate(savedInstanceState);
        DebugLog.log(tag, "onCreate()");
        // The loader gets this fragment as its DataListener, so the parsed overview comes back
        // through that callback on the main thread.
        OverviewLoader overviewLoader = new OverviewLoader("fleet/overview.json?organization_id=" + BaseRequest.loadOrganizationId(), getActivity(), this);
        overviewLoader.execute();
        PlantViewProvider.addListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PlantViewProvider.removeListener(this);
    }

    @Override
    public void onChanged() {
        clearContainers();
    }

    private void clearContainers() {

    }
}

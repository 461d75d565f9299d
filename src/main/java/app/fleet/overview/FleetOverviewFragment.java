package app.fleet.overview;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import app.common.DebugLog;
import app.http.BaseRequest;
import fleet.analytics.DataListener;
import fleet.analytics.FleetAnalyticsFragment;
import me.velvivex.tvd.Languages.Labels;

/**
 * Fleet analytics screen that fetches the organization's fleet overview each time progress is
 * shown and receives the parsed counts through its DataListener role.
 */
public class FleetOverviewFragment extends FleetAnalyticsFragment implements DataListener, View.OnClickListener {

    private OverviewLoader overviewLoader;
    private String tag = FleetOverviewFragment.class.getName().toUpperCase();

    @Override
    public void showProgress() {
        super.showProgress();
        // A still-running earlier load is cancelled, which keeps its onPostExecute from running,
        // so a stale response cannot arrive after the newer one.
        if (overviewLoader != null) {
            if (overviewLoader.getStatus() == AsyncTask.Status.RUNNING) {
                overviewLoader.cancel(true);
            }
        }
        overviewLoader = new OverviewLoader("fleet/overview.json?organization_id=" + BaseRequest.loadOrganizationId(), getActivity(), this);
        overviewLoader.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        screenTitle = Labels.translate("fleet");
        super.onCreate(savedInstanceState);
        DebugLog.log(tag, "onCreate()");
    }

}

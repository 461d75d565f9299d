/*
 * Screen that shows the timeline of the selected order. Creating the view, and every delivery
 * change reported through DeliveryViewProvider, calls showProgress, which cancels any running
 * TimelineLoadTask and starts a new one for DeliveryViewProvider.selectedOrderId. The task calls
 * back onTimelineLoaded, which installs a fresh TimelineListAdapter and ends the refresh state.
 * The fragment registers as a delivery listener in onCreateView and unregisters in onDestroyView,
 * where a running task is also cancelled.
 */
package app.timeline;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.commandalkon.tviewdirect.app.R;

import java.util.List;

import app.domain.ScreenType;
import app.ui.provider.DeliveryViewProvider;
import app.ui.provider.DeliveryViewProvider.DeliveryListener;
import me.velvivex.tvd.Activities.MainActivity;
import me.velvivex.tvd.BaseFragments.BaseRefreshFragment;
import me.velvivex.tvd.Languages.Labels;

public class TimelineFragment extends BaseRefreshFragment implements TimelineListener, DeliveryListener {

    // view components
    private ListView listView;
    private TextView statusBar;

    private TimelineLoadTask loadTask;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        screenTitle = Labels.translate("timeline");
        super.onCreate(savedInstanceState);
    }

    @Override
    public ScreenType getDataSource() {
        return ScreenType.TIMELINE;
    }

    @Override
    public void onChanged() {
        // When no order name is selected, the status bar keeps its previous text.
        if (DeliveryViewProvider.selectedOrderName != null) {
            statusBar.setText(Labels.translate("order") + " #: " + DeliveryViewProvider.selectedOrderName);
        }

        // refresh data
        showProgress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View retVal = View.inflate(getActivity(), R.layout.order_timeline, null);

        ((MainActivity) getActivity()).setTitleText(screenTitle);

        // find listView
        listView = (ListView) retVal.findViewById(R.id.order_timeline_listview);
        statusBar = (TextView) retVal.findViewById(R.id.order_status_bar);


        bindViews(retVal);


        // Starts the first load as soon as the view exists; the order label below is set without
        // waiting for it.
        showProgress();

        if (DeliveryViewProvider.selectedOrderName != null) {
            statusBar.setText(Labels.translate("order") + " #: " + DeliveryViewProvider.selectedOrderName);
        }
        // Added here and removed in onDestroyView, so onChanged only arrives while statusBar and
        // the list are bound.
        DeliveryViewProvider.addListener(this);

        return retVal;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        DeliveryViewProvider.removeListener(this);

        // Only a RUNNING task is cancelled; a task that has already finished is left alone.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
    }

    @Override
    public void showProgress() {
        super.showProgress();

        // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so an older, slower
        // request cannot overwrite the list after a newer one has started.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }

        // create new task and start it
        loadTask = new TimelineLoadTask(getActivity(), DeliveryViewProvider.selectedOrderId, this);
        loadTask.execute();
    }

    /**
     * Sets new data into listview
     */
    @Override
    public void onTimelineLoaded(List<TimelineItem> entries) {

        // set data to adapter
        if (entries != null) {
            listView.setAdapter(new TimelineListAdapter(getActivity(), 0, entries));
        }

        onUpdateFinished();
    }

}

/*
 * Screen that shows the selected order's timetable as a header row above a list. onCreateView
 * shows the tutorial if the preference says it has not been shown. It then binds views, sets the
 * order label, registers with DeliveryViewProvider, applies fonts and header labels, and calls
 * showProgress. showProgress cancels any running TimetableLoadTask and starts a new one for the
 * selected order id. The task calls onTimetableLoaded, which installs a new TimetableListAdapter
 * and ends the refresh. Delivery changes repeat the load, and onDestroyView unregisters the
 * fragment and cancels the task.
 */
package app.timetable;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.commandalkon.tviewdirect.app.R;

import java.util.List;

import app.common.FontCache;
import app.common.PreferenceHelper;
import app.domain.ScreenType;
import app.ui.provider.DeliveryViewProvider;
import app.ui.provider.DeliveryViewProvider.DeliveryListener;
import me.velvivex.tvd.Activities.MainActivity;
import me.velvivex.tvd.BaseFragments.BaseRefreshFragment;
import me.velvivex.tvd.Languages.Labels;

public class TimetableFragment extends BaseRefreshFragment implements DeliveryListener, TimetableListener {

    private TimetableLoadTask loadTask;

    // view components
    private TextView orderStatusBar;
    private ListView detailsListView;
    /**
     * Read again from preferences on every view creation.
     */
    private boolean tutorialShown = false;
    private TextView loadHeader;
    private TextView beginLoadHeader;
    private TextView toJobHeader;
    private TextView onJobHeader;
    private TextView beginPourHeader;
    private TextView finishPourHeader;

    public TimetableFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        screenTitle = Labels.translate("timetable");
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // inflate gui
        View view = View.inflate(getActivity(), R.layout.order_timetable, null);

        ((MainActivity) getActivity()).setTitleText(screenTitle);

        // load tutorial state
        tutorialShown = PreferenceHelper.getBoolean("timetableTutorial");
        // showTutorial receives the same preference key that was read above.
        if (!tutorialShown) {
            showTutorial(R.drawable.ic_tutorials_timetable, "timetableTutorial");

        }

        // find view components
        orderStatusBar = (TextView) view.findViewById(R.id.order_status_bar);
        detailsListView = (ListView) view.findViewById(R.id.details_listview);

        // The column headers must be bound before applyTypefaces and onDataChanged run below, as
        // both use them.
        loadHeader = (TextView) view.findViewById(R.id.load_column_header);
        beginLoadHeader = (TextView) view.findViewById(R.id.begin_load_column_header);
        toJobHeader = (TextView) view.findViewById(R.id.to_job_column_header);
        onJobHeader = (TextView) view.findViewById(R.id.on_job_column_header);
        beginPourHeader = (TextView) view.findViewById(R.id.begin_pour_column_header);
        finishPourHeader = (TextView) view.findViewById(R.id.finish_pour_column_header);

        bindViews(view);

        // load status bar text
        if (DeliveryViewProvider.selectedOrderName != null) {
            orderStatusBar.setText(Labels.translate("order") + " #: " + DeliveryViewProvider.selectedOrderName);
        }

        // Removed again in onDestroyView, so onChanged only arrives while orderStatusBar is bound.
        DeliveryViewProvider.addListener(this);

        applyTypefaces();

        // Fills the header labels on creation; the override also runs the base class's handling
        // first.
        onDataChanged();

        // refresh data
        showProgress();

        return view;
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
    public ScreenType getDataSource() {
        return ScreenType.TIMETABLE;
    }

    @Override
    public void onChanged() {
        // When no order name is selected, the status bar keeps its previous text.
        if (DeliveryViewProvider.selectedOrderName != null) {
            orderStatusBar.setText(Labels.translate("order") + " #: " + DeliveryViewProvider.selectedOrderName);
        }

        // refresh data
        showProgress();
    }

    /**
     * Sets the new data to the list adapter
     */
    @Override
    public void onTimetableLoaded(List<TimetableEntry> entries) {
        // On null entries the previous adapter stays, but onUpdateFinished still ends the refresh.
        if (entries != null) {
            detailsListView.setAdapter(new TimetableListAdapter(getActivity(), 0, entries));
        }

        onUpdateFinished();
    }

    private void applyTypefaces() {
        loadHeader.setTypeface(FontCache.getLightFont(getActivity()));
        beginLoadHeader.setTypeface(FontCache.getLightFont(getActivity()));
        toJobHeader.setTypeface(FontCache.getLightFont(getActivity()));
        onJobHeader.setTypeface(FontCache.getLightFont(getActivity()));
        beginPourHeader.setTypeface(FontCache.getLightFont(getActivity()));
        finishPourHeader.setTypeface(FontCache.getLightFont(getActivity()));
        orderStatusBar.setTypeface(FontCache.getLightFont(getActivity()));
    }

    @Override
    public void showProgress() {
        super.showProgress();

        // A cancelled AsyncTask skips onPostExecute, so an older request cannot replace the rows
        // of a newer one.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }

        // create new task and start it
        loadTask = new TimetableLoadTask(getActivity(), DeliveryViewProvider.selectedOrderId, this);
        loadTask.execute();
    }

    @Override
    public void onDataChanged() {
        super.onDataChanged();

        // Sets every header from Labels.translate each time it is called, so it may only run after
        // onCreateView has bound the header views.
        loadHeader.setText(Labels.translate("ld"));
        beginLoadHeader.setText(Labels.translate("begin_load"));
        toJobHeader.setText(Labels.translate("to_job"));
        onJobHeader.setText(Labels.translate("on_job"));
        beginPourHeader.setText(Labels.translate("begin_pour"));
        finishPourHeader.setText(Labels.translate("finish_pour"));
    }
}

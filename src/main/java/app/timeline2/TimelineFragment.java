/*
 * Shows one truck's events for a single day and lets the user pick that day. selectedDate holds
 * the day in year-month-day form, starting at today. Every load builds a timeline URL from the
 * organization id, TruckProvider.truckId and that day. Loads start when the view is created, when
 * the selected truck changes, when a date is picked and in onActivityResult, and each ends in
 * onEventsLoaded, which swaps in a new adapter and calls onUpdateFinished. A toggle icon shows or
 * hides the date selection panel.
 */
package app.timeline2;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import app.common.FontCache;
import app.common.DebugLog;
import app.ui.dates.DateSelectionListener;
import app.ui.dates.model.Timespan;
import app.ui.dates.dialog.DatePickerDialog;
import app.http.BaseRequest;
import app.ui.provider.TruckProvider;
import app.domain.ScreenType;
import me.velvivex.tvd.Activities.MainActivity;
import me.velvivex.tvd.BaseFragments.BaseRefreshFragment;
import me.velvivex.tvd.Languages.Labels;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimelineFragment extends BaseRefreshFragment implements TimelineListener, View.OnClickListener, TruckProvider.ChangeListener {
    private final String tag = TimelineFragment.class.getName().toUpperCase();
    private boolean panelOpen;
    private RelativeLayout selectionPanel;
    private TextView dateText;
    private TextView truckLabel;
    private TextView nameLabel;
    private ListView eventsList;
    private ImageView panelToggle;
    private String selectedDate;
    /**
     * Display format for the date label, in the default locale; the value sent to the server uses
     * a separate US-locale format.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
    /**
     * expandIcon is shown while the panel is open, collapseIcon while it is closed.
     */
    private int expandIcon = R.drawable.ic_line_gray_64_chevrons_up,
            collapseIcon = R.drawable.ic_line_gray_64_chevrons_down;

    /**
     * Only the latest load is kept here, so it can be cancelled before a new one starts or when
     * the view is destroyed.
     */
    private TimelineTask timelineTask;

    private void showDatePicker() {
        DialogFragment dialog = DatePickerDialog.newInstance(Timespan.DAY, new DateSelectionListener() {
            @Override
            public void onDateSelected(Date date, String selectionKey) {
                // A load still running is cancelled first, so only the picked date's result is
                // shown.
                if (timelineTask != null && timelineTask.getStatus() == AsyncTask.Status.RUNNING) {
                    timelineTask.cancel(true);
                }
                // The server gets the date in US-locale year-month-day form, while the label uses
                // dateFormat.
                selectedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
                String dateString = dateFormat.format(date);

                dateText.setText(dateString);
                timelineTask = new TimelineTask("asset/timeline.json?organization_id=" + BaseRequest.loadOrganizationId() +
                        "&asset_id=" + TruckProvider.truckId +
                        "&date_start=" + selectedDate + "&period=day",
                        getActivity(),
                        TimelineFragment.this);
                timelineTask.execute();

            }
        });
        dialog.show(getFragmentManager(), "DATE_PICKER");
        dialog.setTargetFragment(this, 234);
    }

    @Override
    public void onChanged() {
        showProgress();
    }

    @Override
    protected void onRefreshRequested() {
        // performClick runs onClick, which flips panelOpen to false and hides the panel; a closed
        // panel is left as it is.
        if (panelOpen) {
            panelToggle.performClick();
        }
    }

    @Override
    public ScreenType getDataSource() {
        return ScreenType.TIMELINE;
    }

	@Override
	public void showProgress() {
		super.showProgress();

		// Without a truck name, the label keeps its previous text.
		if (TruckProvider.truckName != null)
            truckLabel.setText(Labels.translate("truck") + " #: " + TruckProvider.truckName);
        // A load still running for an older truck or date is cancelled before the new one starts.
        if (timelineTask != null && timelineTask.getStatus() == AsyncTask.Status.RUNNING) {
            timelineTask.cancel(true);
        }
        timelineTask = new TimelineTask("asset/timeline.json?organization_id=" + BaseRequest.loadOrganizationId() +
                "&asset_id=" + TruckProvider.truckId +
                "&date_start=" + selectedDate + "&period=day", getActivity(), TimelineFragment.this);
        timelineTask.execute();

	}


	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.log(tag, "onActivityResult()");
        // When a load is running it is only cancelled; the returned date is not read and no new
        // load starts.
        if (timelineTask != null && timelineTask.getStatus() == AsyncTask.Status.RUNNING) {
            timelineTask.cancel(true);
        } else {
            // selectedDate takes the extra as sent, while the label below is updated only when the
            // key parses.
            selectedDate = data.getStringExtra("dateKey");
            DebugLog.log(tag, "OnActivityResult : selectedDate : " + selectedDate);
            String dateKey = data.getStringExtra("dateKey");
            if (dateKey != null) {
                SimpleDateFormat keyFormat = new SimpleDateFormat("yyyy-MM-dd");

                try {
                    String text = dateFormat.format(keyFormat.parse(dateKey).getTime());
                    dateText.setText(text);
                } catch (ParseException e) {
                    // On a parse failure the label keeps its old text, but the load below still
                    // runs with selectedDate.
                    e.printStackTrace();
                }

            }

            timelineTask = new TimelineTask("asset/timeline.json?organization_id=" + BaseRequest.loadOrganizationId() +
                    "&asset_id=" + TruckProvider.truckId +
                    "&date_start=" + selectedDate + "&period=day",
                    getActivity(),
                    TimelineFragment.this);
            timelineTask.execute();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == panelToggle.getId()) {
            panelOpen = !panelOpen;
            if (panelOpen) {
                selectionPanel.setVisibility(View.VISIBLE);
                panelToggle.setImageResource(expandIcon);
            } else {
                selectionPanel.setVisibility(View.GONE);
                panelToggle.setImageResource(collapseIcon);
            }

        } else if (v.getId() == dateText.getId()) {
            showDatePicker();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        screenTitle = Labels.translate("truck_timeline");
        super.onCreate(savedInstanceState);
        // DEFAULT TO TODAY
        // The default is today, in the year-month-day format the server gets.
        selectedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.truck_timeline, container, false);
        panelToggle = (ImageView) v.findViewById(R.id.health_open_selection_panel_icon);

        // The panel starts open, so the toggle starts with expandIcon to match panelOpen, which is
        // set below.
        panelToggle.setImageResource(expandIcon);
        ((MainActivity) getActivity()).setTitleText(screenTitle);

        panelToggle.setOnClickListener(this);
        truckLabel = (TextView) v.findViewById(R.id.truck_label);
        truckLabel.setTypeface(FontCache.getLightFont(getActivity()));

        selectionPanel = (RelativeLayout) v.findViewById(R.id.truck_selection_panel);

        dateText = (TextView) v.findViewById(R.id.selection_text_view);
        dateText.setTypeface(FontCache.getSemiboldFont(getActivity()));
        // Shows today, matching the default selectedDate from onCreate.
        dateText.setText(dateFormat.format(new Date()));
        dateText.setOnClickListener(this);
        panelOpen = true;

        nameLabel = (TextView) v.findViewById(R.id.truck_name_label);
        nameLabel.setTypeface(FontCache.getLightFont(getActivity()));
        nameLabel.setText(Labels.translate("date"));


        eventsList = (ListView) v.findViewById(R.id.truck_timeline_events_list);
        eventsList.setDivider(null);


        bindViews(v);

        // Registered with each new view and removed in both onDestroyView and onDetach.
        TruckProvider.addListener(this);
        // Runs after the label views are found, since showProgress writes truckLabel, and starts
        // the first load.
        showProgress();
        scheduleRefresh();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling keeps onPostExecute from running, so no result reaches the views after they
        // are gone.
        if (timelineTask != null && timelineTask.getStatus() == AsyncTask.Status.RUNNING) {
            timelineTask.cancel(true);
        }
        TruckProvider.removeListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        TruckProvider.removeListener(this);
    }

    @Override
    public void onEventsLoaded(List<TimelineEvent> events) {
        DebugLog.log(tag, "onTruckEventsDownloaded()");

        // A null list, as TimelineTask delivers after a 401 or an unsuccessful response, keeps the
        // current adapter; onUpdateFinished runs in both cases.
        if (events != null)
            eventsList.setAdapter(new TimelineAdapter(getActivity(), R.layout.truck_timeline_single_event, events));
        onUpdateFinished();
    }
}

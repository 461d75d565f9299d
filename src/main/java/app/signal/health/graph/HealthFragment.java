/*
 * Fragment for the signal health screen. It holds the selection controls: a display type chooser,
 * next and previous period arrows, a date picker button, a collapsible selection panel and a
 * detail list. Its shared state is displayType and periodController, a DateSpanModel created in
 * onCreate with this fragment passed in. Both are read by the click handler, setDisplayType and
 * the visibility helpers. onCreate must run before onCreateView, because initViews reads the
 * controller's span and date. One click listener dispatches every control by view id.
 */
package app.signal.health.graph;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.commandalkon.tviewdirect.app.R;

import app.domain.ScreenType;
import app.ui.dates.DatePickerLauncher;
import app.ui.dates.DateSelectionListener;
import app.ui.dates.model.DateChangeListener;
import app.ui.dates.model.DateSpanModel;
import app.ui.dates.model.Timespan;
import app.map.details.DetailsAdapter;
import app.map.details.DetailsItem;
import app.dashboard.metrics.PeriodLabels;
import app.location.LocationDialog;
import app.common.FontCache;
import app.common.DebugLog;
import app.common.PreferenceHelper;

import me.velvivex.tvd.BaseFragments.BaseRefreshFragment;
import me.velvivex.tvd.Languages.Labels;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class HealthFragment extends BaseRefreshFragment implements DateChangeListener, DateSelectionListener {

    public static enum Period {
        BY_YEAR, BY_MONTH, BY_WEEK, DAY
    }

    /**
     * These values become the request's type parameter in HealthDataTask. displayTypeFromIndex
     * never returns AVERAGE_BY_PERIOD.
     */
    public static enum DisplayType {
        BY_SIGNAL, WEEK_BY_DAY, MONTH_BY_DAY, YEAR_BY_MONTH, BY_SENSOR, TRUCKS_BY_SENSOR, AVERAGE_BY_PERIOD
    }

    private String tag = getClass().getName().toUpperCase();

    /**
     * BY_SENSOR matches index 0 of getDisplayTypeNames, which initViews shows on the button at
     * start.
     */
    protected DisplayType displayType = DisplayType.BY_SENSOR;
    protected FrameLayout graphContainer;
    protected TextView displayTypeButton;
    protected TextView timeSpanButton;
    protected TextView timeSpanLabel;
    protected TextView plantNameLabel;
    protected TextView performanceLabel;
    protected DateSpanModel periodController;
    protected ListView detailList;
    protected View signalPanel;
    protected ImageView openIcon;
    protected ImageView nextIcon;
    protected ImageView formerIcon;
    protected boolean panelOpen;
    private int upIconRes = R.drawable.ic_line_gray_64_chevrons_up;
    private int downIconRes = R.drawable.ic_line_gray_64_chevrons_down;
    private boolean tutorialShown = false;

    /**
     * The arrows show only for the three types whose span follows the user's choice. The calendar
     * types get a fixed span from mapPeriod, so stepping is hidden for them.
     */
    private void updateVisibility() {
        if (displayType != DisplayType.BY_SIGNAL && displayType != DisplayType.BY_SENSOR && displayType != DisplayType.TRUCKS_BY_SENSOR) {
            nextIcon.setVisibility(View.GONE);
            formerIcon.setVisibility(View.GONE);
        } else {
            nextIcon.setVisibility(View.VISIBLE);
            formerIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One listener serves all five clickable views and branches on the clicked view's id.
     */
    protected View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view.getId() == openIcon.getId()) {
                DebugLog.log(tag, "open icon clicked");
                toggleSignalPanel();
            } else if (view.getId() == openIcon.getId()) {
                DebugLog.log(tag, "open icon clicked");
            } else if (view.getId() == nextIcon.getId()) {
                DebugLog.log(tag, "next icon clicked");
                // Steps to a larger span. When the model reports it cannot grow, the span wraps
                // around to DAY.
                if (periodController.canIncrease()) {
                    periodController.setSpan(periodController.getLargerSpan());
                } else {
                    periodController.setSpan(Timespan.DAY);
                }
                // Only the prefix label is refreshed here; the date button text is set elsewhere.
                timeSpanLabel.setText(PeriodLabels.periodPrefix(periodController.getSpan()));
            } else if (view.getId() == formerIcon.getId()) {
                // Mirrors the next arrow: it steps to a smaller span and wraps around to YEAR when
                // it cannot shrink.
                if (periodController.canDecrease()) {
                    periodController.setSpan(periodController.getSmallerSpan());
                } else {
                    periodController.setSpan(Timespan.YEAR);
                }
                timeSpanLabel.setText(PeriodLabels.periodPrefix(periodController.getSpan()));
            } else if (view.getId() == timeSpanButton.getId()) {
                DebugLog.log(tag, "time selection icon clicked");
                showDatePicker();
            } else if (view.getId() == displayTypeButton.getId()) {
                DebugLog.log(tag, "display selection icon clicked");
                showLocationSelectionDialog(getDisplayTypeNames());
            }
        }
    };
    /**
     * BY_SIGNAL, TRUCKS_BY_SENSOR and BY_SENSOR keep the current span. Each calendar type forces
     * its own span: choosing MONTH_BY_DAY while on WEEK gives MONTH. AVERAGE_BY_PERIOD falls
     * through to DAY.
     */
    protected Timespan mapPeriod(DisplayType type,
                                 Timespan currentPeriod) {
        switch (type) {
            case BY_SIGNAL:
            case TRUCKS_BY_SENSOR:
            case BY_SENSOR:
                return currentPeriod;
            case MONTH_BY_DAY:
                return Timespan.MONTH;
            case YEAR_BY_MONTH:
                return Timespan.YEAR;
            case WEEK_BY_DAY:
                return Timespan.WEEK;
        }
        return Timespan.DAY; // default period
    }
    protected void setDisplayType(DisplayType type) {
        // The field is set first, because updateVisibility reads it.
        displayType = type;
        periodController.setSpan(mapPeriod(type, periodController.getSpan()));
        timeSpanLabel.setText(PeriodLabels.periodPrefix(periodController.getSpan()));
        updateVisibility();
    }
    /**
     * Requires periodController from onCreate. The panel starts open with the up chevron, matching
     * panelOpen being true.
     */
    protected void initViews(View mainLayout) {
        signalPanel = mainLayout.findViewById(R.id.health_signal_selection_panel);
        panelOpen = true;
        openIcon = mainLayout.findViewById(R.id.health_open_selection_panel_icon);
        openIcon.setImageResource(upIconRes);
        nextIcon = mainLayout.findViewById(R.id.next);
        formerIcon = mainLayout.findViewById(R.id.former);

        timeSpanButton = mainLayout.findViewById(R.id.time_span_selection);
        displayTypeButton = mainLayout.findViewById(R.id.display_type_selection);

        timeSpanLabel = mainLayout.findViewById(R.id.time_span_label);

        plantNameLabel = mainLayout.findViewById(R.id.plant_name_label);
        plantNameLabel.setTypeface(FontCache.getLightFont(getActivity()));

        openIcon.setOnClickListener(clickListener);
        nextIcon.setOnClickListener(clickListener);
        formerIcon.setOnClickListener(clickListener);
        timeSpanButton.setOnClickListener(clickListener);
        displayTypeButton.setOnClickListener(clickListener);

        performanceLabel = mainLayout.findViewById(R.id.performace_display_label);
        performanceLabel.setText(Labels.translate("display") + ":");
        displayTypeButton.setText(getDisplayTypeNames()[0]);
        timeSpanLabel.setText(PeriodLabels.periodPrefix(periodController.getSpan()));
        timeSpanButton.setText(periodController.getFormattedDate());
    }

    @Override
    public void onDateChanged(Date newDate, String dateDescription) {
        timeSpanButton.setText(dateDescription);
        showProgress();
    }

    int itemCount = 5;

    /**
     * onCreateView sets another adapter with the light row layout right after this call, replacing
     * the one set here.
     */
    protected void initDetailList(View mainLayout) {
        detailList = mainLayout.findViewById(R.id.health_details_list);
        detailList.setAdapter(new DetailsAdapter(getActivity(), R.layout.single_detail_list_row, buildDetailRows()));
        graphContainer = mainLayout.findViewById(R.id.health_graph_container);
    }

    /**
     * When the panel is open, this simulated click goes through clickListener to toggleSignalPanel
     * and collapses it. When the panel is closed, nothing happens.
     */
    @Override
    protected void onRefreshRequested() {
        if (panelOpen) {
            openIcon.performClick();
        }
    }

    @Override
    public ScreenType getDataSource() {
        return ScreenType.STATUS_HEALTH;
    }

    @Override
    public void onDataChanged() {
        super.onDataChanged();
    }

    /**
     * Five rows: four empty placeholders, then a translated "view_additional_data" row with a dot
     * drawable.
     */
    protected List<DetailsItem> buildDetailRows() {
        List<DetailsItem> detailsItems = new LinkedList<>();
        detailsItems.add(new DetailsItem("", "", "", 0, 0));
        detailsItems.add(new DetailsItem("", "", "", 0, 0));
        detailsItems.add(new DetailsItem("", "", "", 0, 0));
        detailsItems.add(new DetailsItem("", "", "", 0, 0));
        detailsItems.add(new DetailsItem(Labels.translate("view_additional_data"), "", "", 0, R.drawable.line_gray_dot));
        return detailsItems;
    }

    private void showDatePicker() {
        // The picker gets the current span, and the chosen date comes back through onDateSelected.
        new DatePickerLauncher(periodController.getSpan(), this).show(getActivity());
    }

    @Override
    public void onDateSelected(Date date, String formattedDate) {
        // Only the Date is stored in the model; the formatted string is not used here.
        periodController.setDate(date);
    }

    /**
     * Indexes follow the order of getDisplayTypeNames, so index 4 gives MONTH_BY_DAY, labelled
     * "month_by_day". Any index outside 0 to 5 gives BY_SIGNAL.
     */
    protected DisplayType displayTypeFromIndex(int index) {
        DisplayType selectedType;
        switch (index) {
            case 0:
                selectedType = DisplayType.BY_SENSOR;
                break;
            case 1:
                selectedType = DisplayType.TRUCKS_BY_SENSOR;
                break;
            case 2:
                selectedType = DisplayType.BY_SIGNAL;
                break;
            case 3:
                selectedType = DisplayType.WEEK_BY_DAY;
                break;
            case 4:
                selectedType = DisplayType.MONTH_BY_DAY;
                break;
            case 5:
                selectedType = DisplayType.YEAR_BY_MONTH;
                break;
            default:
                selectedType = DisplayType.BY_SIGNAL;
        }
        return selectedType;
    }

    protected void showLocationSelectionDialog(final String[] labels) {

        LocationDialog.LocationSelectionListener listener = new LocationDialog.LocationSelectionListener() {

            @Override
            public void onLocationSelected(int index) {
                DisplayType selectedType = displayTypeFromIndex(index);
                setDisplayType(selectedType);
                // labels and the dialog items both come from getDisplayTypeNames, so the same
                // index picks the matching text.
                displayTypeButton.setText(labels[index]);

            }
        };

        LocationDialog.create(getDisplayTypeNames(), itemCount, listener).show(getFragmentManager(), "locationSelectionDialog");
    }

    protected String[] getDisplayTypeNames() {
        // The order of this array defines the index mapping used by displayTypeFromIndex.
        String[] names = new String[]{Labels.translate("by_sensor"), Labels.translate("sensor_health_by_truck"), Labels.translate("by_event"), Labels.translate("week_by_day"), Labels.translate("month_by_day"), Labels.translate("year_by_month")};
        return names;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it exists before onCreateView runs initViews, which reads its span and
        // formatted date.
        periodController = new DateSpanModel(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the container's layout parameters are not applied to
        // the layout's root view.
        View mainLayout = inflater.inflate(R.layout.base_health_fragment, null);
        bindViews(mainLayout);
        initViews(mainLayout);
        initDetailList(mainLayout);

        detailList.setAdapter(new DetailsAdapter(getActivity(), R.layout.single_detail_list_row_light, buildDetailRows()));
        // Must follow initDetailList, which assigns detailList.
        updateDetailListVisibility();
        // The tutorial is shown only while this preference reads false.
        tutorialShown = PreferenceHelper.getBoolean("signalHealthTutorial");
        if (!tutorialShown) {
            showTutorial(R.drawable.ic_tutorials_signal_health, "signalHealthTutorial");
        }
        showProgress();
        onDataChanged();

        scheduleRefresh();
        return mainLayout;
    }

    /**
     * panelOpen tracks the panel state. Each call flips the panel's visibility and swaps the
     * chevron between up (open) and down (closed).
     */
    protected void toggleSignalPanel() {
        DebugLog.log(tag, "handleOpenIconClick()");
        if (panelOpen) {
            DebugLog.log(tag, "was open true");
            signalPanel.setVisibility(View.GONE);
            openIcon.setImageResource(downIconRes);
            panelOpen = false;
        } else {
            DebugLog.log(tag, "was open false");
            signalPanel.setVisibility(View.VISIBLE);
            openIcon.setImageResource(upIconRes);
            panelOpen = true;
        }
    }

    public void updateDetailListVisibility() {

        DebugLog.log(tag, "refSelected " + displayType);

        // The detail list is hidden for the two sensor types and shown for the other types.
        if (displayType == DisplayType.BY_SENSOR || displayType == DisplayType.TRUCKS_BY_SENSOR) {
            detailList.setVisibility(View.GONE);
        } else {
            detailList.setVisibility(View.VISIBLE);
        }
    }
}

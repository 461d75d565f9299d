/*
 * Shows one driver's clocked and driving hours as two charts, with a details list, for today or
 * for the current week. The driver id comes from the arguments when the screen is opened from a
 * list, and otherwise from SingleDriverProvider. The fragment registers as that provider's refresh
 * listener in onCreateView and removes itself in onDestroyView. Each showProgress call cancels a
 * running DriverHoursTask and starts a new one with the current id and period. That task hands the
 * details to onDetailsLoaded first; onDriverHoursLoaded then draws the charts, fills the list and
 * ends the refresh.
 */
package app.driver.hours;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import c.c.a.a.a.e;
import c.c.a.a.b.f;
import c.c.a.a.b.g;
import c.c.a.a.b.h;
import c.c.a.a.b.j;
import c.c.a.a.b.k;

import app.common.FontCache;
import app.common.DebugLog;
import app.common.PreferenceHelper;
import app.domain.ScreenType;
import app.map.details.DetailsAdapter;
import app.map.details.DetailsItem;
import app.ui.provider.SingleDriverProvider;

import com.commandalkon.tviewdirect.a.R;

import java.util.ArrayList;
import java.util.List;

import me.velvivex.tvd.Activities.MainActivity;
import me.velvivex.tvd.BaseFragments.BaseRefreshFragment;
import me.velvivex.tvd.Languages.Labels;

public class DriverHoursFragment extends BaseRefreshFragment implements View.OnClickListener, SingleDriverProvider.RefreshListener, DriverHoursCallback {

	private final String TAG = DriverHoursFragment.class.getName().toUpperCase();

	private TextView currentPeriodButton, currentWeekButton;

	private FrameLayout roadGraph, clockGraph;

	private TextView nameLabel, clockLabel, roadLabel;

	/**
	 * Starts on the day view; onClick switches it and every load reads it.
	 */
	private Period								period	= Period.CURRENT_PERIOD;
	/**
	 * Kept so that a newer load or onDestroyView can cancel the task that is still running.
	 */
	private DriverHoursTask loadTask;
	/**
	 * Set by onDetailsLoaded on the task's worker thread before onDriverHoursLoaded reads it on
	 * the main thread; it keeps the last list received.
	 */
	private List<DetailsItem> details;

	private ListView detailsList;
	
	long driverId;
	private String driverName = "Name";
	/**
	 * Only true when the arguments say so; then the name and id come from the arguments and not
	 * from SingleDriverProvider.
	 */
	private boolean fromList = false;

	private boolean tutorialShown = false;
	
	@Override
	public ScreenType getDataSource() {
		return null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		screenTitle = Labels.translate("driver_hours");

		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			fromList = getArguments().getBoolean("fromList", false);
			driverName = getArguments().getString("driverName");
		}

		// fromList can only be true when arguments exist, so getArguments is non-null here; a
		// missing driverId argument gives 0.
		driverId = fromList ? getArguments().getLong("driverId") : SingleDriverProvider.driverId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.driver_hours_ref, container, false);

		((MainActivity) getActivity()).setTitleText(screenTitle);

		// Added with each view, as onDestroyView removes it.
		SingleDriverProvider.addListener(this);

		detailsList = (ListView) rootView.findViewById(R.id.driver_hours_details_list);

		nameLabel = (TextView)  rootView.findViewById(R.id.driver_name_label);
		nameLabel.setTypeface(FontCache.getLightFont(getActivity()));

		// The tutorial shows until the preference flag is set; showTutorial receives the same key.
		tutorialShown = PreferenceHelper.getBoolean("driverHoursTutorial");
		if (!tutorialShown) {
			showTutorial(R.drawable.ic_tutorials_driver_hours, "driverHoursTutorial");
		}

		// A list-opened screen shows the name from its arguments; otherwise it shows the
		// provider's name, if there is one.
		if (fromList) {
			nameLabel.setText(driverName);
		}
		else if (SingleDriverProvider.driverName != null) {
			nameLabel.setText(SingleDriverProvider.driverName);
		}

		bindPeriodButtons(rootView);

		roadGraph = (FrameLayout) rootView.findViewById(R.id.road_hours_graph);
		clockGraph = (FrameLayout) rootView.findViewById(R.id.clock_hours_graph);

		roadLabel = (TextView) rootView.findViewById(R.id.road_hours_label);
		clockLabel = (TextView) rootView.findViewById(R.id.clock_hours_label);

		roadLabel.setTypeface(FontCache.getDigitalFont(getActivity()));
		clockLabel.setTypeface(FontCache.getDigitalFont(getActivity()));

		// onDataChanged sets the translated texts of the buttons and labels, so they must already
		// be bound here.
		bindViews(rootView);
		onDataChanged();

		// Starts the first load for the id chosen in onCreate.
		showProgress();

		return rootView;
	}

	@Override
	public void onRefresh() {
		// A provider refresh switches this screen to the provider's current driver, even when it
		// was opened from a list, and then reloads.
		if (SingleDriverProvider.driverName != null) {
			nameLabel.setText(SingleDriverProvider.driverName);
		}

		driverId = SingleDriverProvider.driverId;
		showProgress();
	}

	private void bindPeriodButtons(View view) {
		currentPeriodButton = (TextView) view.findViewById(R.id.current_period_button);
		currentPeriodButton.setTypeface(FontCache.getLightFont(getActivity()));
		currentPeriodButton.setOnClickListener(this);

		currentWeekButton = (TextView) view.findViewById(R.id.current_week_button);
		currentWeekButton.setTypeface(FontCache.getLightFont(getActivity()));
		currentWeekButton.setOnClickListener(this);

		// Marks the button of the current period, so a recreated view keeps the earlier choice.
		updatePeriodButtons(period);
	}

	private void updatePeriodButtons(Period period) {
		switch (period) {
		case CURRENT_PERIOD:
			currentPeriodButton.setSelected(true);
			currentWeekButton.setSelected(false);
			break;

		case CURRENT_WEEK:
			currentPeriodButton.setSelected(false);
			currentWeekButton.setSelected(true);
			break;

		default:
			break;
		}
	}

	private int colorForHours(long totalSeconds, long workedSeconds) {
		// Colors total against worked seconds. With worked 36000, a total up to 23400 (65%) is
		// green and a total up to 30600 (85%) is orange. Anything above that is red. A total of 0
		// fails both tests and is red.
		if (totalSeconds > 0 && totalSeconds <= (workedSeconds * 0.65)) {
			return R.color.green_background;
		}
		else if ((totalSeconds > (workedSeconds * 0.65)) && totalSeconds <= (workedSeconds * 0.85)) {
			return R.color.orange_background;
		}
		else {
			return R.color.red_background;
		}
	}

	private View buildPieChart(long totalSeconds, long workedSeconds) {
		// Float division keeps the fractions, so 5400 s becomes 1.5 h.
		float totalHours = totalSeconds / 3600f;
		float workedHours = workedSeconds / 3600f;

		DebugLog.log(TAG, "getPieChart() timeTS " + totalSeconds + " timeT " + totalHours + " timeMS " + workedSeconds + " timeM " + workedHours);

		e chart = new e(getActivity());
		f data;

		chart.setDrawYValues(false);
		chart.setDrawXValues(false);
		chart.setDrawHoleEnabled(true);

		chart.setDescription("");
		chart.setDrawLegend(false);
		// The centre text reads total/worked, so 18000 and 36000 seconds give "5.0/10.0".
		chart.setCenterText(String.format("%.1f", totalHours) + "/" + String.format("%.1f", workedHours));
		chart.setCenterTextTypeface(FontCache.getSemiboldFont(getActivity()));
		chart.setValueTextColor(getResources().getColor(R.color.font_color));
		chart.setCenterTextSize(19);

		chart.setHoleRadius(80f);
		chart.setHoleColor(getResources().getColor(R.color.gray_darker));
		chart.setTouchEnabled(false);

		// create pie data set

		if (totalHours < workedHours) {
			// When the total is below the worked hours, three entries are added in order. The
			// first is the total, the second is a white filler up to the worked hours, and the
			// third is a dark part of a third of the worked hours. For example, 5 h of 10 h gives
			// 5, 5 and 3.3.
			ArrayList<h> totalEntries = new ArrayList<h>();
			totalEntries.add(new h(totalHours, 1));
			k totalSlice = new k(totalEntries, "");
			totalSlice.d(getResources().getColor(colorForHours(totalSeconds, workedSeconds)));
			DebugLog.log(TAG, "1st value " + totalHours);

			ArrayList<h> fillerEntries = new ArrayList<h>();
			fillerEntries.add(new h(workedHours - totalHours, 1));
			g<h> fillerSlice = new k(fillerEntries, "");
			fillerSlice.d(getResources().getColor(R.color.white));
			DebugLog.log(TAG, "2nd value " + (workedHours - totalHours));

			ArrayList<h> darkEntries = new ArrayList<h>();
			darkEntries.add(new h(workedHours * 0.33f, 1));
			g<h> darkSlice = new k(darkEntries, "");
			darkSlice.d(getResources().getColor(R.color.gray_darkest));
			DebugLog.log(TAG, "3rd value " + (workedHours * 0.33f));

			data = new j(new String[] { "", "", "", "", "" }, totalSlice);

			data.a(fillerSlice);
			data.a(darkSlice);
		}
		else {
			// When the total is at or over the worked hours, there is no filler and the dark part
			// shrinks by the overtime, stopping at zero. For example, 9 h of 8 h gives 9 and 2.64
			// - 1 = 1.64; 10.64 h or more of 8 h gives 0.
			ArrayList<h> totalEntries = new ArrayList<h>();
			totalEntries.add(new h(totalHours, 1));
			k totalSlice = new k(totalEntries, "");
			totalSlice.d(getResources().getColor(colorForHours(totalSeconds, workedSeconds)));
			DebugLog.log(TAG, "1st value " + totalHours);

			ArrayList<h> darkEntries = new ArrayList<h>();
			darkEntries.add(new h(Math.max(0f, workedHours * 0.33f - (totalHours - workedHours)), 1));
			g<h> darkSlice = new k(darkEntries, "");
			darkSlice.d(getResources().getColor(R.color.gray_darkest));
			// The log shows the value before it is clamped, so it can be negative.
			DebugLog.log(TAG, "2nd value " + (workedHours * 0.33f - (totalHours - workedHours)));

			data = new j(new String[] { "", "", "", "", "" }, totalSlice);

			data.a(darkSlice);
		}

		chart.setData(data);
		return chart;
	}

	private void renderGraphs(List<DriverHours> hours) {
		for (DriverHours c : hours) {
			DebugLog.log(TAG, c.getType());
			// Only the types "clocked" and "driving" have a container; other types are logged and
			// skipped. A later entry of the same type replaces the earlier chart.
			FrameLayout container = graphFor(c.getType());
			if (container != null) {
				container.removeAllViews();
				container.addView(buildPieChart(c.getTotalSeconds(), c.getWorkedSeconds()));
			}
			else {
				DebugLog.log(TAG, "container was null");
			}
		}
	}

	private FrameLayout graphFor(String type) {
		// Types are matched ignoring case.
		if (type.equalsIgnoreCase("clocked")) {
			return clockGraph;
		}
		else if (type.equalsIgnoreCase("driving")) {
			return roadGraph;
		}

		return null;
	}

	@Override
	public void showProgress() {
		super.showProgress();

		// Only a task that is still RUNNING is cancelled; a finished one is simply replaced.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}

		// The task captures driverId and period at this point, so callers must change those fields
		// before calling this.
		loadTask = new DriverHoursTask(getActivity(), driverId, period, this);
		loadTask.execute();
	}

	@Override
	public void onDataChanged() {
		super.onDataChanged();

		// Texts are re-read from Labels on every call.
		currentPeriodButton.setText(Labels.translate("current_day"));
		currentWeekButton.setText(Labels.translate("current_week"));

		roadLabel.setText(Labels.translate("road_hours"));
		clockLabel.setText(Labels.translate("clock_hours"));
	}

	@Override
	public void onClick(View v) {
		// Any click, including one on the already selected button, reloads the data.
		if (v.getId() == currentPeriodButton.getId()) {
			DebugLog.log(TAG, "current period");
			this.period = Period.CURRENT_PERIOD;
			updatePeriodButtons(this.period);
		}
		else if (v.getId() == currentWeekButton.getId()) {
			DebugLog.log(TAG, "current week");
			this.period = Period.CURRENT_WEEK;
			updatePeriodButtons(this.period);
		}

		showProgress();
	}

	@Override
	public void onDriverHoursLoaded(List<DriverHours> hours) {
		DebugLog.log(TAG, "onDriverHoursDownloaded");
		// A null list, as after invalid JSON, leaves the charts as they were.
		if (hours != null) {
			DebugLog.log(TAG, "size " + hours.size());
			renderGraphs(hours);
		}

		// details was stored by onDetailsLoaded earlier in the same load, before this method runs.
		if (details != null) {
			DebugLog.log(TAG, "size " + details.size());
			detailsList.setAdapter(new DetailsAdapter(getActivity(), R.layout.single_detail_list_row_light_ref, details));
		}

		// Ends the refresh even when either list is null.
		onUpdateFinished();
	}

	/**
	 * CURRENT_PERIOD is the day view: the task sends period=day with today's date.
	 */
	public enum Period {
		CURRENT_PERIOD, CURRENT_WEEK
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Cancelling keeps onPostExecute from reaching views that are gone; removing the listener
		// pairs with addListener in onCreateView.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}

		SingleDriverProvider.removeListener(this);
	}

	@Override
	public void onDetailsLoaded(List<DetailsItem> details) {
		// Runs on the task's worker thread and only stores the list for onDriverHoursLoaded.
		this.details = details;
	}
}

/*
 * Shows fleet truck status analytics. When counts arrive through onDataLoaded, the fragment
 * empties its three containers and refills them: the data container gets one clickable brick per
 * status with its count and percentage, the graph container gets a chart built from the same five
 * counts, and the bottom container gets six time rows, each drawing a ProportionBarView segment.
 * onCreateView must run first because it looks up the containers and labels that onDataLoaded
 * writes into. truckCounts is the state shared between onDataLoaded and buildChart. Clicking a
 * brick maps its translated title back to a status key and asks MainActivity to open another
 * screen with it.
 */
package fleet.analytics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.c.a.a.a.e;
import c.c.a.a.b.g;
import c.c.a.a.b.h;
import c.c.a.a.b.j;
import c.c.a.a.b.k;

import com.commandalkon.tviewdirect.a.R;

import app.common.FontCache;
import app.common.DebugLog;
import app.domain.ScreenType;

import java.util.ArrayList;

import me.velvivex.tvd.Activities.MainActivity;
import me.velvivex.tvd.BaseFragments.BaseRefreshFragment;
import me.velvivex.tvd.Languages.Labels;

public class FleetAnalyticsFragment
		extends
		BaseRefreshFragment
		implements
			DataListener,
			View.OnClickListener {

	/**
	 * Receives one brick per status, in the order inactive, at plant, en route, on job, returning.
	 */
	protected LinearLayout dataContainer;
	protected FrameLayout graphContainer;
	protected LinearLayout bottomContainer;
	/**
	 * Holds the last counts passed to onDataLoaded. buildChart reads it, so it must be assigned
	 * and have its total computed before the chart is built.
	 */
	protected TruckStatusCounts truckCounts;

	protected TextView availableTrucksLabel;
	protected TextView availableTrucksNumber;

	protected TextView titleLabel;

	/**
	 * getClass() returns the runtime class, so a subclass logs under its own upper-cased name.
	 */
	private String logTag = getClass().getName()
			.toUpperCase();

	/**
	 * Builds one clickable status tile, or returns null when the fragment has no activity.
	 * backgroundColor is a color resource ID; it is resolved here and applied to the value and
	 * percentage text.
	 */
	private View createStatusBrick(String title, int value, String percent,
			int backgroundColor) {

		if (getActivity() != null) {

			View brick = View.inflate(getActivity(),
					R.layout.fleet_analytics_single_data_brick, null);

			TextView titleLabel = (TextView) brick
					.findViewById(R.id.brick_title);
			TextView valueLabel = (TextView) brick
					.findViewById(R.id.brick_value);
			TextView percentLabel = (TextView) brick
					.findViewById(R.id.brick_percentage);

			titleLabel.setText(title);
			// Appending an empty string turns the number into a CharSequence. setText(int) would
			// treat the number as a string resource ID.
			valueLabel.setText(value + "");
			percentLabel.setText(percent);

			titleLabel.setTypeface(FontCache.getSemiboldFont(getActivity()));
			valueLabel.setTypeface(FontCache.getDigitalFont(getActivity()));
			percentLabel.setTypeface(FontCache.getDigitalFont(getActivity()));

			valueLabel.setTextColor(getActivity().getResources().getColor(
					backgroundColor));
			percentLabel.setTextColor(getActivity().getResources().getColor(
					backgroundColor));

			// onClick reads this tag to find which status was tapped, so the tag must be exactly
			// the title text the brick was built with.
			brick.setTag(title);
			brick.setOnClickListener(this);

			return brick;
		} else
			return null;

	}

	/**
	 * Builds one time row: a title, the number values[index], and a bar showing that value's share
	 * of the sum of the whole array. Passing the full array instead of one value lets each row's
	 * bar start after the earlier entries. For example, values {10, 20, 10} with index 1 fills the
	 * middle half of the bar.
	 */
	private View createTimeSpentItem(String title, int[] values, int index,
			int color) {

		View timeSpentItem = View.inflate(getActivity(),
				R.layout.single_time_spent_item, null);
		TextView timeSpentTitle = (TextView) timeSpentItem
				.findViewById(R.id.time_spent_title);
		timeSpentTitle.setTypeface(FontCache.getSemiboldFont(getActivity()));
		TextView timeSpentValue = (TextView) timeSpentItem
				.findViewById(R.id.time_spent_value);
		timeSpentValue.setTypeface(FontCache.getLightFont(getActivity()));

		timeSpentTitle.setText(title);
		timeSpentValue.setTextColor(getResources().getColor(color));
		timeSpentValue.setText(values[index] + "");
		ProportionBarView pbv = new ProportionBarView(getActivity(), values,
				index, color);
		((FrameLayout) timeSpentItem.findViewById(R.id.bar_container))
				.addView(pbv);

		return timeSpentItem;
	}
	
	/**
	 * Builds the same row as createTimeSpentItem, plus a top margin given in dp that sets this row
	 * apart from the rows above it.
	 */
	private View createTimeSpentItemWithMargin(String title, int[] values, int index,
			int color, int marginTop) {

		View timeSpentItem = View.inflate(getActivity(),
				R.layout.single_time_spent_item, null);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Converts dp to pixels. A marginTop of 25 at density 2.0 gives 50 px, and the cast drops
		// any fraction.
		float scale = getActivity().getResources().getDisplayMetrics().density;
		layoutParams.topMargin = (int) (marginTop * scale);
        // The view was inflated without a parent, so it has no layout params until these are set.
        timeSpentItem.setLayoutParams(layoutParams);
		
		TextView timeSpentTitle = (TextView) timeSpentItem
				.findViewById(R.id.time_spent_title);
		timeSpentTitle.setTypeface(FontCache.getSemiboldFont(getActivity()));
		TextView timeSpentValue = (TextView) timeSpentItem
				.findViewById(R.id.time_spent_value);
		timeSpentValue.setTypeface(FontCache.getLightFont(getActivity()));

		timeSpentTitle.setText(title);
		timeSpentValue.setTextColor(getResources().getColor(color));
		timeSpentValue.setText(values[index] + "");
		ProportionBarView pbv = new ProportionBarView(getActivity(), values,
				index, color);
		((FrameLayout) timeSpentItem.findViewById(R.id.bar_container))
				.addView(pbv);

		return timeSpentItem;
	}

	/**
	 * Removes the old views first so that repeated loads do not stack new bricks, charts and rows
	 * after the previous ones.
	 */
	private void clearContainers() {

		if (graphContainer != null)
			graphContainer.removeAllViews();

		if (dataContainer != null)
			dataContainer.removeAllViews();

		if (bottomContainer != null)
			bottomContainer.removeAllViews();

	}

	/**
	 * Creates the chart from truckCounts, with one single-entry set per status, each given the
	 * same color resource as its brick. It also writes the total into availableTrucksNumber, so
	 * computeTotal must already have run.
	 */
	private View buildChart() {

		e chart = new e(
				getActivity());
		chart.setDrawYValues(false);
		chart.setDrawXValues(false);
		chart.setDrawHoleEnabled(true);
		chart.setDescription("");
		chart.setDrawLegend(false);

		if (availableTrucksNumber != null) {
			availableTrucksNumber.setText("" + truckCounts.getTotal());
		}

		chart.setHoleRadius(80f);
		chart
				.setHoleColor(getResources().getColor(
						R.color.gray_darkest));
		chart.setTouchEnabled(false);

		// One data set per status, each with its own color
		ArrayList<h> inactiveEntries = new ArrayList<h>();
		// Sets are added in the order inactive, at plant, on job, en route, returning. In the
		// brick list, en route comes before on job.
		inactiveEntries.add(new h(truckCounts
				.getInactive(), 1));
		k inactiveSet = new k(
				inactiveEntries, "");
		inactiveSet
				.d(getResources()
						.getColor(R.color.red_background));

		ArrayList<h> atPlantEntries = new ArrayList<h>();
		atPlantEntries.add(new h(truckCounts
				.getAtPlant(), 1));
		g<h> atPlantSet = new k(
				atPlantEntries, "");
		atPlantSet
				.d(getResources()
						.getColor(R.color.blue_background));

		ArrayList<h> onJobEntries = new ArrayList<h>();
		onJobEntries.add(new h(truckCounts
				.getOnJob(), 1));
		g<h> onJobSet = new k(
				onJobEntries, "");
		onJobSet.d(getResources()
				.getColor(R.color.orange_background));
		
		ArrayList<h> enRouteEntries = new ArrayList<h>();
		enRouteEntries.add(new h(truckCounts
				.getEnRoute(), 1));
		g<h> enRouteSet = new k(
				enRouteEntries, "");
		enRouteSet.d(getResources()
				.getColor(R.color.green_background));

		ArrayList<h> returningEntries = new ArrayList<h>();
		returningEntries.add(new h(truckCounts
				.getReturning(), 1));
		g<h> returningSet = new k(
				returningEntries, "");
		returningSet
				.d(getResources()
						.getColor(R.color.purple_background));

		// Labels array
		String[] labels = { "", "", "", "", "" };

		c.c.a.a.b.f data = new j(
				labels, inactiveSet);
		data.a(atPlantSet);

		data.a(onJobSet);
		data.a(enRouteSet);
		data.a(returningSet);

		// Displays graph with all properties from above
		chart.setData(data);

		return chart;

	}

	/**
	 * Handles a finished load. When tsc is null or the fragment is detached, the containers are
	 * only cleared and stay empty. computeTotal runs before any percentage getter and before
	 * buildChart, because the getters divide by the total and buildChart displays it.
	 */
	@Override
	public void onDataLoaded(TruckStatusCounts tsc) {

		clearContainers();

		DebugLog.log(logTag, "onresponse()");

		if (tsc != null && getActivity() != null) {

			truckCounts = tsc;

			// The label has stayed hidden since onCreateView and appears only once non-null counts
			// arrive.
			availableTrucksLabel.setVisibility(View.VISIBLE);

			truckCounts.computeTotal();

			if (dataContainer != null && getActivity() != null) {
				// Each brick title is the translated label plus a colon. onClick rebuilds the same
				// strings to recognise the tapped brick.
				dataContainer
						.addView(createStatusBrick(
								Labels.translate("inactive") + ":",
								truckCounts
								.getInactive(),
								truckCounts
								.getInactivePercent(),
								R.color.red_background));

				dataContainer.addView(createStatusBrick(
						Labels.translate("at_plant") + ":",
						truckCounts.getAtPlant(),
						truckCounts.getAtPlantPercent(),
						R.color.blue_background));
				
				dataContainer.addView(createStatusBrick(
						Labels.translate("en_route") + ":",
						truckCounts.getEnRoute(),
						truckCounts.getEnRoutePercent(),
						R.color.green_background));

				dataContainer.addView(createStatusBrick(
						Labels.translate("on_job") + ":",
						truckCounts.getOnJob(),
						truckCounts.getOnJobPercent(),
						R.color.orange_background));

				

				dataContainer.addView(createStatusBrick(
						Labels.translate("returning") + ":",
						truckCounts.getReturning(),
						truckCounts.getReturningPercent(),
						R.color.purple_background));

			}

			View graph = buildChart();
			if (graph != null)
				graphContainer.addView(graph);

			// Holds the plant-side times. The three rows below share this array, so their bars
			// divide one common total.
			int[] idleAtPlantValues = new int[] {
					truckCounts.getIdlePlant(),
					truckCounts.getLoading(),
					truckCounts.getLoadedInYards()};

			bottomContainer.addView(createTimeSpentItem(
					Labels.translate("idle_at_plant") + ":", idleAtPlantValues, 0,
					R.color.blue_background));

			bottomContainer.addView(createTimeSpentItem(
					Labels.translate("loading") + ":", idleAtPlantValues, 1,
					R.color.blue_background));

			bottomContainer.addView(createTimeSpentItem(
					Labels.translate("loaded_in_yards") + ":", idleAtPlantValues, 2,
					R.color.blue_background));

			// Just margin between sections
			int[] waitingOnJobValues = new int[] {
					truckCounts.getJobWaitingTime(),
					truckCounts.getPouring(),
					truckCounts.getReturnTime() + truckCounts.getPouredWash()};

			
				
			// Only this row gets the 25 dp top margin, which separates the job-site rows from the
			// plant rows above.
			bottomContainer.addView(createTimeSpentItemWithMargin(
					Labels.translate("job_waiting_time") + ":", waitingOnJobValues, 0,
					R.color.orange_background, 25));
			

			bottomContainer.addView(createTimeSpentItem(
					Labels.translate("pouring") + ":", waitingOnJobValues, 1,
					R.color.orange_background));

			// This row is labelled poured_wash but shows returnTime plus pouredWash, the third
			// value in waitingOnJobValues.
			bottomContainer.addView(createTimeSpentItem(
					Labels.translate("poured_wash") + ":", waitingOnJobValues, 2,
					R.color.orange_background));

			DebugLog.log(logTag, "before onUpdate()");
			// Reports to the base class after every container has been filled.
			onUpdateFinished();

		}

	}

	@Override
	public ScreenType getDataSource() {
		return ScreenType.USAGE;
	}

	/**
	 * Refreshes the translated title and label texts. If Labels is not loaded yet, both keep their
	 * current text.
	 */
	@Override
	public void onDataChanged() {
		
		super.onDataChanged();
		
		if (Labels.isLoaded()) {

			titleLabel.setText(Labels
					.translate("fleet"));
			availableTrucksLabel
					.setText(Labels
							.translate("available_trucks")
							+ ":");
		}
	}

	/**
	 * Maps a tapped brick back to a status key by comparing its tag with each translated title. A
	 * match needs Labels.translate to return the same text it returned when the brick was built.
	 * With no match, getParam stays empty and nothing happens.
	 */
	@Override
	public void onClick(View v) {

		String key = (String) v.getTag();
		String getParam = "";

		if (key
				.equals(Labels
						.translate("inactive")
						+ ":")) {

			getParam = "inactive";
		} else if (key.equals(Labels
				.translate("at_plant")
				+ ":")) {

			getParam = "plant";
		} else if (key.equals(Labels
				.translate("en_route")
				+ ":")) {

			getParam = "enroute";

		} else if (key.equals(Labels
				.translate("on_job")
				+ ":")) {

			getParam = "site";
		} else if (key.equals(Labels
				.translate("returning")
				+ ":")) {

			getParam = "return";
		}

		if (!getParam.equals("")) {

			// The status key travels as fleetAnalyticsParam, and the tapped brick's title becomes
			// fleetAnalyticsSubtitle.
			Bundle arguments = new Bundle();
			arguments.putString("fleetAnalyticsParam", getParam);
			arguments.putString("title", "Trucks by status");
			arguments.putString("fleetAnalyticsSubtitle", key);
			((MainActivity) getActivity()).changeFragment(100,
					arguments);

		}

	}

	/**
	 * Looks up every container and label that onDataLoaded and onDataChanged write into. The
	 * available-trucks label starts hidden until data arrives.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		DebugLog.log(logTag, "onCrateView()");

		View root = View.inflate(getActivity(), R.layout.fleet_analytics, null);

		((MainActivity) getActivity()).setTitleText(screenTitle);

		dataContainer = (LinearLayout) root.findViewById(R.id.data_container);
		graphContainer = (FrameLayout) root.findViewById(R.id.graph_container);
		availableTrucksLabel = (TextView) root
				.findViewById(R.id.available_trucks_label);
		availableTrucksNumber = (TextView) root
				.findViewById(R.id.available_trucks_number);

		availableTrucksNumber.setTypeface(FontCache.getLightFont(getActivity()));
		availableTrucksLabel.setTypeface(FontCache.getSemiboldFont(getActivity()));
		
		availableTrucksLabel.setVisibility(View.GONE);

		titleLabel = (TextView) root.findViewById(R.id.title_label);

		bottomContainer = (LinearLayout) root
				.findViewById(R.id.bottom_container);

		bindViews(root);

		// Fills the translated texts as soon as the views exist.
		onDataChanged();

		// Starts the progress display; onDataLoaded fills the views later.
		showProgress();

		return root;
	}

	/**
	 * Drops the views built by onDataLoaded when the fragment leaves its activity.
	 */
	@Override
	public void onDetach() {

		super.onDetach();

		if (dataContainer != null)
			dataContainer.removeAllViews();

		if (graphContainer != null)
			graphContainer.removeAllViews();

		if (bottomContainer != null)
			bottomContainer.removeAllViews();

	}

}

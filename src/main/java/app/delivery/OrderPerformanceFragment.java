/*
 * Draws a cumulative-volume graph for the order selected in DeliveryViewProvider, with one line
 * for each of the four delivery milestones. Creating the view, or a change reported by the
 * provider, calls showProgress, which cancels a running TicketListTask and starts a new one for
 * the selected order id. Its onTicketsLoaded callback clears the graph container, computes
 * minTime, maxTime and totalVolume, and adds a newly built GraphView. Those three fields are
 * shared state, so computeTimeRange must run before any series is built: every x value is a
 * millisecond offset from minTime, and the label formatter adds minTime back.
 */
package app.delivery;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jjoe64.graphview.DefaultLabelFormatter;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import com.commandalkon.tviewdirect.app.R;

import app.common.UnitLabels;
import app.common.FontCache;
import app.common.PreferenceHelper;
import app.common.DebugLog;
import app.domain.ScreenType;
import app.map.details.DetailsAdapter;
import app.map.details.DetailsItem;
import app.ui.provider.DeliveryViewProvider;
import me.velvivex.tvd.Languages.Labels;
import me.velvivex.tvd.Activities.MainActivity;
import me.velvivex.tvd.BaseFragments.BaseRefreshFragment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class OrderPerformanceFragment extends BaseRefreshFragment
		implements DeliveryViewProvider.DeliveryListener, TicketListCallback {

	private TextView orderStatusLabel;
	private ListView detailsList;

	private final String tag = OrderPerformanceFragment.class.getName().toUpperCase();

	/**
	 * Loaded from the orderPerformanceTutorial preference in onCreateView; while it is false the
	 * tutorial image is shown.
	 */
	private boolean tutorialShown = false;

	private TextView scheduledLabel;
	private TextView onJobLabel;
	private TextView beginPourLabel;
	private TextView finishPourLabel;

	private RelativeLayout graphContainer;
	/**
	 * The latest ticket request. showProgress and onDestroyView cancel it only when its status is
	 * RUNNING, and AsyncTask does not call onPostExecute for a cancelled task.
	 */
	private TicketListTask loadTask;

	@Override
	public void onTicketsLoaded(List<DeliveryEvent> tickets) {

		// A null list skips the redraw, so the previous graph stays on screen; onUpdateFinished is
		// still called in either case.
		if (tickets != null) {
			// reset container
			graphContainer.removeAllViews();

			// Reset here because computeTimeRange adds every event's volume to it.
			totalVolume = 0;
			// Must come before buildGraphView, since the series and the invisible frame read
			// minTime, maxTime and totalVolume.
			computeTimeRange(tickets);

			graphContainer.addView(buildGraphView(tickets));
		}

		onUpdateFinished();

	}

	/**
	 * Sets minTime to the earliest nonzero time and maxTime to the latest time. The first loop may
	 * raise maxTime with a 0 value, but only when no time is positive. With no tickets, or with
	 * all times zero, both are set to now, so the axis spans the hour around it.
	 */
	private void computeTimeRange(List<DeliveryEvent> data) {
		minTime = Long.MAX_VALUE;
		maxTime = Long.MIN_VALUE;

		for (DeliveryEvent event : data) {
			long[] currentTimeRange = event.getTimes();

			for (long time : currentTimeRange) {
				if (time != 0) {
					if (time < minTime) {
						minTime = time;
					}

				}

				if (time > maxTime) {
					maxTime = time;
				}
			}

		}

		// Second pass: sums totalVolume, which sets the height of the frame series, and widens the
		// bounds only with nonzero times.
		for (DeliveryEvent event : data) {

			totalVolume += event.getVolume();

			updateTimeRange(event.getScheduledTime());
			updateTimeRange(event.getOnJobTime());
			updateTimeRange(event.getBeginPourTime());
			updateTimeRange(event.getFinishPourTime());

		}

		if (minTime == Long.MAX_VALUE) {
			minTime = maxTime = System.currentTimeMillis();
		}

	}

	/**
	 * Widens the range [minTime, maxTime] to include time, treating 0 as an unset time.
	 */
	private void updateTimeRange(long time) {
		if (time != 0) {
			if (time < minTime) {
				minTime = time;
			}

			if (time > maxTime) {
				maxTime = time;
			}
		}
	}

	/**
	 * Set by computeTimeRange on each load; minTime is the x-axis origin, so every x value is
	 * stored as an offset from it.
	 */
	long minTime;
	long maxTime;
	float totalVolume;

	/**
	 * Rounds to the nearest pixel: at density 1.5, 5 dp gives (int)(7.5 + 0.5) = 8 px, and at
	 * density 2.0, 20 dp gives 40 px.
	 */
	protected static final int dpToPx(Context context, int dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	private View buildGraphView(List<DeliveryEvent> data) {
		GraphView graphView = new GraphView(getActivity());

		// View padding in the order left, top, right, bottom: 20, 10, 10 and 5 dp.
		graphView.setPadding(dpToPx(getActivity(), 20), dpToPx(getActivity(), 10), dpToPx(getActivity(), 10),
				dpToPx(getActivity(), 5));

		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		graphView.getGridLabelRenderer().setNumHorizontalLabels(10);
		// The 12-unit label text is scaled by screen density, so labels keep the same physical
		// size on every screen.
		graphView.getGridLabelRenderer().setTextSize(12 * metrics.density);
		// The y-axis starts at zero because every line plots cumulative volume.
		graphView.getViewport().setMinY(0);
		// The time axis keeps the invisible series' bounds (set below), its ten labels evenly spread and
		// upright so that they fit; labels go by the canvas height, so the graph draws on a layer of its own.
		graphView.getViewport().setXAxisBoundsManual(true);
		graphView.getGridLabelRenderer().setHumanRounding(false, true);
		graphView.getGridLabelRenderer().setHorizontalLabelsAngle(90);
		graphView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

		// Reserves 45 dp for the volume labels on the y-axis.
		graphView.getGridLabelRenderer().setLabelVerticalWidth((int) (45 * metrics.density));

		graphView.getGridLabelRenderer().setLabelFormatter(new DefaultLabelFormatter() {

			// x labels reverse the offset: a value of 1,800,000 is shown as the clock time half an
			// hour after minTime, in 12-hour form. y labels are rounded to whole units and get the
			// volume unit, so 12.6 becomes "13" followed by the unit.
			SimpleDateFormat dataFormat = new SimpleDateFormat("hh:mm aa");

			@Override
			public String formatLabel(double value, boolean isValueX) {
				if (isValueX) {
					// minTime is read each time a label is drawn, so labels follow the most recent
					// computeTimeRange.
					Date date = new Date(((long) value + minTime));
					return dataFormat.format(date);

				} else {
					return String.format("%.0f", value) + " " + UnitLabels.get("volumeUnit");
				}
			}
		});

		graphView.addSeries(buildScheduledSeries(data));
		graphView.addSeries(buildOnJobSeries(data));
		graphView.addSeries(buildBeginPourSeries(data));
		graphView.addSeries(buildFinishPourSeries(data));
		// The frame is added last, and it alone sets the x viewport: from 30 minutes before
		// minTime to 30 minutes after maxTime.
		LineGraphSeries<DataPoint> frame = buildFirstEventSeries();
		graphView.addSeries(frame);
		graphView.getViewport().setMinX(frame.getLowestValueX());
		graphView.getViewport().setMaxX(frame.getHighestValueX());

		return graphView;
	}

	// invisible series that stretches the axes around the data
	private LineGraphSeries<DataPoint> buildFirstEventSeries() {
		// Example: with minTime at 8:00 and maxTime at 10:00, x runs from -1,800,000 to 9,000,000
		// ms; with 50 units delivered, the peak is 60, which leaves 20% headroom above the top of
		// the cumulative lines.
		DataPoint[] values = new DataPoint[] {
				new DataPoint(-(30 * 60 * 1000), 0),
				new DataPoint(0, totalVolume * 1.2),
				new DataPoint((maxTime - minTime + (30 * 60 * 1000)), 0), };

		// Sorting keeps the three points in ascending x order.
		Arrays.sort(values, new Comparator<DataPoint>() {
			@Override
			public int compare(DataPoint lhs, DataPoint rhs) {
				return (int) (lhs.getX() - rhs.getX());
			}
		});

		SimpleDateFormat dataFormat = new SimpleDateFormat("HH:mm aa");
		DebugLog.log(tag, "adding first event " + (minTime - 30 * 60 * 1000) + " "
				+ dataFormat.format(new Date((minTime - 30 * 60 * 1000))));

		LineGraphSeries<DataPoint> series = new LineGraphSeries<DataPoint>(values);
		// Transparent, so the series only stretches the axes and never shows.
		series.setColor(Color.TRANSPARENT);
		return series;
	}

	/**
	 * Plots cumulative volume against scheduled time. yield adds every event's volume in list
	 * order, but a point is kept only when its offset from minTime is nonnegative and not earlier
	 * than the last kept point, so the line never moves back along x. Example: volumes 10, 10, 10
	 * at offsets 0, 600,000 and 300,000 give (0,10) and (600,000,20); the third point is dropped,
	 * but its volume still counts toward any later point.
	 */
	private LineGraphSeries<DataPoint> buildScheduledSeries(List<DeliveryEvent> data) {

		LinkedList<DataPoint> points = new LinkedList<DataPoint>();

		SimpleDateFormat dataFormat = new SimpleDateFormat("HH:mm aa");

		if (data != null) {
			float yield = 0;
			long lastTimeAdded = 0;
			int i = 0;

			for (DeliveryEvent event : data) {

				// An unset time of 0 gives a negative offset whenever minTime is positive, so that
				// event adds volume but no point.
				long currentTime = event.getScheduledTime() - minTime;

				yield += event.getVolume();

				if ((currentTime >= 0) && (currentTime >= lastTimeAdded)) {
					DebugLog.log(tag, "adding " + i + " " + dataFormat.format(new Date(minTime)) + " "
							+ dataFormat.format(new Date(event.getScheduledTime())) + " " + currentTime);
					lastTimeAdded = currentTime;
					points.add(new DataPoint(currentTime, yield));
					i++;
				}

			}

			// i counts the kept points, so the array matches the list's size exactly.
			DataPoint[] values = new DataPoint[i];
			values = points.toArray(values);

			LineGraphSeries<DataPoint> series = new LineGraphSeries<DataPoint>(values);
			series.setColor(getActivity().getResources().getColor(R.color.blue_background));
			series.setThickness(dpToPx(getActivity(), 3));
			series.setDrawDataPoints(true);

			return series;
		}

		return null;
	}

	/**
	 * Same point rule as buildScheduledSeries, applied to on-job times and drawn in the orange
	 * colour.
	 */
	private LineGraphSeries<DataPoint> buildOnJobSeries(List<DeliveryEvent> data) {

		LinkedList<DataPoint> points = new LinkedList<DataPoint>();
		SimpleDateFormat dataFormat = new SimpleDateFormat("HH:mm aa");

		if (data != null) {

			float yield = 0;
			long lastTimeAdded = 0;
			int i = 0;

			for (DeliveryEvent event : data) {
				long currentTime = event.getOnJobTime() - minTime;

				yield += event.getVolume();

				if ((currentTime >= 0) && (currentTime >= lastTimeAdded)) {
					DebugLog.log(tag, " onjob adding " + i + " " + dataFormat.format(new Date(minTime)) + " "
							+ dataFormat.format(new Date(event.getScheduledTime())) + " " + currentTime);
					lastTimeAdded = currentTime;
					points.add(new DataPoint(currentTime, yield));
					i++;
				}

			}
			DataPoint[] values = new DataPoint[i];
			values = points.toArray(values);

			LineGraphSeries<DataPoint> series = new LineGraphSeries<DataPoint>(values);
			series.setColor(getActivity().getResources().getColor(R.color.orange_background));
			series.setThickness(dpToPx(getActivity(), 3));
			series.setDrawDataPoints(true);

			return series;
		}

		return null;
	}

	/**
	 * Same point rule as buildScheduledSeries, applied to begin-pour times and drawn in the green
	 * colour.
	 */
	private LineGraphSeries<DataPoint> buildBeginPourSeries(List<DeliveryEvent> data) {
		LinkedList<DataPoint> points = new LinkedList<DataPoint>();

		SimpleDateFormat dataFormat = new SimpleDateFormat("HH:mm aa");

		if (data != null) {
			float yield = 0;
			long lastTimeAdded = 0;
			int i = 0;

			for (DeliveryEvent event : data) {

				long currentTime = event.getBeginPourTime() - minTime;

				yield += event.getVolume();

				if ((currentTime >= 0) && (currentTime >= lastTimeAdded)) {
					DebugLog.log(tag, "adding " + i + " " + dataFormat.format(new Date(minTime)) + " "
							+ dataFormat.format(new Date(event.getScheduledTime())) + " " + currentTime);
					lastTimeAdded = currentTime;
					points.add(new DataPoint(currentTime, yield));
					i++;
				}

			}
			DataPoint[] values = new DataPoint[i];
			values = points.toArray(values);

			LineGraphSeries<DataPoint> series = new LineGraphSeries<DataPoint>(values);
			series.setColor(getActivity().getResources().getColor(R.color.green_background));
			series.setThickness(dpToPx(getActivity(), 3));
			series.setDrawDataPoints(true);

			return series;
		}

		return null;
	}

	/**
	 * Same point rule as buildScheduledSeries, applied to finish-pour times and drawn in the red
	 * colour.
	 */
	private LineGraphSeries<DataPoint> buildFinishPourSeries(List<DeliveryEvent> data) {
		LinkedList<DataPoint> points = new LinkedList<DataPoint>();

		SimpleDateFormat dataFormat = new SimpleDateFormat("HH:mm aa");

		if (data != null) {
			float yield = 0;
			long lastTimeAdded = 0;
			int i = 0;

			for (DeliveryEvent event : data) {

				long currentTime = event.getFinishPourTime() - minTime;

				yield += event.getVolume();

				if ((currentTime >= 0) && (currentTime >= lastTimeAdded)) {
					DebugLog.log(tag, "adding " + i + " " + dataFormat.format(new Date(minTime)) + " "
							+ dataFormat.format(new Date(event.getScheduledTime())) + " " + currentTime);
					lastTimeAdded = currentTime;
					points.add(new DataPoint(currentTime, yield));
					i++;
				}

			}
			DataPoint[] values = new DataPoint[i];
			values = points.toArray(values);

			LineGraphSeries<DataPoint> series = new LineGraphSeries<DataPoint>(values);
			series.setColor(getActivity().getResources().getColor(R.color.red_background));
			series.setThickness(dpToPx(getActivity(), 3));
			series.setDrawDataPoints(true);

			return series;
		}

		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// screenTitle is assigned before super.onCreate; onCreateView later passes it to
		// MainActivity as the title.
		screenTitle = Labels.translate("delivery_performance");
		super.onCreate(savedInstanceState);
	}

	/**
	 * Provider callback: shows the newly selected order number and reloads the graph for it.
	 */
	@Override
	public void onChanged() {
		if (DeliveryViewProvider.selectedOrderName != null) {
			orderStatusLabel.setText(Labels.translate("order") + " #:" + DeliveryViewProvider.selectedOrderName);
		}

		showProgress();

	}

	@Override
	public ScreenType getDataSource() {

		return ScreenType.PERFORMANCE;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = View.inflate(getActivity(), R.layout.order_performance, null);
		((MainActivity) getActivity()).setTitleText(screenTitle);

		orderStatusLabel = (TextView) v.findViewById(R.id.order_status_bar);

		detailsList = (ListView) v.findViewById(R.id.details_listview);

		graphContainer = (RelativeLayout) v.findViewById(R.id.graph_container);

		bindLegendLabels(v);

		if (DeliveryViewProvider.selectedOrderName != null) {
			orderStatusLabel.setText(Labels.translate("order") + " #:" + DeliveryViewProvider.selectedOrderName);
		}

		// Paired with removeListener in onDestroyView, so provider changes stop reaching this
		// fragment once its views are gone.
		DeliveryViewProvider.addListener(this);

		tutorialShown = PreferenceHelper.getBoolean("orderPerformanceTutorial");

		if (!tutorialShown) {
			showTutorial(R.drawable.ic_tutorials_order_performance, "orderPerformanceTutorial");
		}

		bindViews(v);

		// Four blank rows and the additional-data row fill the details list until other code
		// replaces its adapter.
		totalVolume = 0;
		detailsList.setAdapter(new DetailsAdapter(getActivity(), R.layout.single_detail_list_row_light_ref,
				buildPlaceholderRows()));

		showProgress();
		return v;
	}

	/**
	 * Replaces any load in progress with a new one for DeliveryViewProvider.selectedOrderId; the
	 * result arrives in onTicketsLoaded.
	 */
	@Override
	public void showProgress() {
		super.showProgress();

		if (loadTask != null) {
			if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
				loadTask.cancel(true);
			}
		}

		loadTask = new TicketListTask(getActivity(), DeliveryViewProvider.selectedOrderId, this);
		loadTask.execute();
	}

	/**
	 * Returns four empty rows followed by a translated view_additional_data row that uses the gray
	 * dot drawable.
	 */
	protected List<DetailsItem> buildPlaceholderRows() {
		LinkedList<DetailsItem> rows = new LinkedList<DetailsItem>();

		rows.add(new DetailsItem("", "", "", 0, 0));
		rows.add(new DetailsItem("", "", "", 0, 0));
		rows.add(new DetailsItem("", "", "", 0, 0));
		rows.add(new DetailsItem("", "", "", 0, 0));

		rows.add(new DetailsItem(Labels.translate("view_additional_data"), "", "", 0,
				R.drawable.line_gray_dot));

		return rows;
	}

	/**
	 * Gives the four legend labels the light font and translated texts; it needs the inflated
	 * layout that contains their ids.
	 */
	private void bindLegendLabels(View view) {
		scheduledLabel = (TextView) view.findViewById(R.id.scheduled_label);
		onJobLabel = (TextView) view.findViewById(R.id.on_job_label);
		beginPourLabel = (TextView) view.findViewById(R.id.begin_pour_label);
		finishPourLabel = (TextView) view.findViewById(R.id.finish_pour_label);

		scheduledLabel.setTypeface(FontCache.getLightFont(getActivity()));
		onJobLabel.setTypeface(FontCache.getLightFont(getActivity()));
		beginPourLabel.setTypeface(FontCache.getLightFont(getActivity()));
		finishPourLabel.setTypeface(FontCache.getLightFont(getActivity()));

		scheduledLabel.setText(Labels.translate("sched"));
		onJobLabel.setText(Labels.translate("on_job"));
		beginPourLabel.setText(Labels.translate("begin_pour"));
		finishPourLabel.setText(Labels.translate("finish_pour"));

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		DeliveryViewProvider.removeListener(this);

		if (loadTask != null) {
			if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
				loadTask.cancel(true);
			}
		}

	}

}

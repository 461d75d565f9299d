/*
 * Shows a performance screen made of a combined cycle bar, one proportion bar per status and a
 * details list, with a header for picking the date span. The DateSpanModel created in onCreate
 * must exist before onCreateView, because initHeader reads its span and formatted date. The next
 * and previous buttons change the span, and the time-span button opens a date picker whose choice
 * goes back into the model. Results arrive through the PerformanceListener callbacks:
 * onDetailsLoaded only stores the rows, and onBarsLoaded rebuilds the graph and attaches the
 * stored details. The last bar list is cached, so onResume can redraw it.
 */
package app.performance;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commandalkon.tviewdirect.app.R;

import app.common.FontCache;
import app.common.PreferenceHelper;
import app.dashboard.metrics.PeriodLabels;
import app.map.details.DetailsAdapter;
import app.map.details.DetailsItem;
import app.ui.dates.DateSelectionListener;
import app.ui.dates.model.DateChangeListener;
import app.ui.dates.model.DateSpanModel;
import app.ui.dates.model.Timespan;
import app.ui.dates.DatePickerLauncher;
import app.domain.ScreenType;
import fleet.analytics.ProportionBarView;

import java.util.Date;
import java.util.List;

import me.velvivex.tvd.Activities.MainActivity;
import me.velvivex.tvd.BaseFragments.BaseRefreshFragment;
import me.velvivex.tvd.Languages.Labels;

public class PerformanceFragment extends BaseRefreshFragment implements PerformanceListener, DateChangeListener, DateSelectionListener {

	protected boolean panelOpen;
	protected TextView timeSpanButton;
	protected ImageView nextButton;
	protected ImageView previousButton;
	private ImageView panelIcon;
	private View headerView;
	protected TextView timeSpanLabel;
	protected TextView plantNameLabel;
	protected LinearLayout graphContainer;
	protected ListView detailsList;
	protected List<DetailsItem> details;
	protected DateSpanModel periodSelector;
	protected View rootView;
	private TextView statusHeader;
	private TextView avgMinsHeader;

	private int expandedIconRes;
	private int collapsedIconRes;
	private boolean tutorialShown;

	public PerformanceFragment() {
		expandedIconRes = R.drawable.ic_line_gray_64_chevrons_up;
		collapsedIconRes = R.drawable.ic_line_gray_64_chevrons_down;
		tutorialShown = false;
	}

	/**
	 * Next steps to a larger span and wraps to DAY once no larger span exists; previous steps to a
	 * smaller span and wraps to YEAR. Only these two paths refresh the span label. The picker
	 * button and any other view return early.
	 */
	protected View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(v.getId() == panelIcon.getId()) {
				togglePanel();
			}else {

				if(v.getId() != panelIcon.getId()) {

					if(v.getId() == nextButton.getId()) {
						if(periodSelector.canIncrease()) {
							periodSelector.setSpan(periodSelector.getLargerSpan());
						}else {
							periodSelector.setSpan(Timespan.DAY);
						}
					}else if(v.getId() == previousButton.getId()) {
						if(periodSelector.canDecrease()) {
							periodSelector.setSpan(periodSelector.getSmallerSpan());
						}else {
							periodSelector.setSpan(Timespan.YEAR);
						}
					}else if(v.getId() == timeSpanButton.getId()) {
						showDatePicker();
						return;
					}else {
						return;
					}

					timeSpanLabel.setText(PeriodLabels.periodPrefix(periodSelector.getSpan()));
				}
			}

		}
	};

	protected void releaseViews() {

	}

	/**
	 * statusHeader and avgMinsHeader must be found before onDataChanged runs, since it writes
	 * their texts.
	 */
	protected void initViews(LayoutInflater inflater,ViewGroup container) {
		rootView = inflater.inflate(R.layout.base_performance_fragment, container, false);
		detailsList = (ListView) rootView.findViewById(R.id.performace_details_list);
		statusHeader = (TextView) rootView.findViewById(R.id.status_header);
		avgMinsHeader = (TextView) rootView.findViewById(R.id.avg_mins_header);

		statusHeader.setTypeface(FontCache.getLightFont(getActivity()));
		avgMinsHeader.setTypeface(FontCache.getLightFont(getActivity()));

		// initHeader needs periodSelector, so this method only works after onCreate.
		initHeader(rootView);
		graphContainer = (LinearLayout) rootView.findViewById(R.id.performance_graph_container);
		onDataChanged();
	}

	protected void setupContent() {

	}

	protected void setupPanel() {

	}

	@Override
	public void onDateSelected(Date date,String span) {
		periodSelector.setDate(date);
	}

	@Override
	public void onDetailsLoaded(List<DetailsItem> details) {
		this.details = details;
	}

	protected void initHeader(View rootView) {

		headerView = rootView.findViewById(R.id.base_performance_header);
		// The panel always starts open, and its icon matches that state.
		panelOpen = true;
		panelIcon = (ImageView) rootView.findViewById(R.id.health_open_selection_panel_icon);
		panelIcon.setImageResource(expandedIconRes);

		nextButton = (ImageView) rootView.findViewById(R.id.next);
		previousButton = (ImageView) rootView.findViewById(R.id.former);


		timeSpanButton = (TextView) rootView.findViewById(R.id.time_span_selection);
		timeSpanButton.setText(periodSelector.getFormattedDate());

		timeSpanLabel = (TextView) rootView.findViewById(R.id.time_span_label);
		plantNameLabel = (TextView) rootView.findViewById(R.id.plant_name_label);
		plantNameLabel.setTypeface(FontCache.getLightFont(getActivity()));
		// setupPanel also runs again from onCreateView after bindViews, so subclass overrides are
		// called twice per view creation.
		setupPanel();


		panelIcon.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);
		previousButton.setOnClickListener(clickListener);
		timeSpanButton.setOnClickListener(clickListener);
		timeSpanLabel.setText(PeriodLabels.periodPrefix(periodSelector.getSpan()));
	}


	@Override
	public void onDateChanged(Date date, String span) {
		timeSpanButton.setText(span);
		showProgress();
	}


	protected void togglePanel() {
		if(panelOpen) {

			headerView.setVisibility(View.GONE);
			panelIcon.setImageResource(collapsedIconRes);
			panelOpen = false;
		}else {
			headerView.setVisibility(View.VISIBLE);
			panelIcon.setImageResource(expandedIconRes);
			panelOpen = true;
		}
	}


	@Override
	protected void onRefreshRequested() {
		super.onRefreshRequested();
		if(panelOpen) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				panelIcon.callOnClick();
			}
		}
	}



	@Override
	public ScreenType getDataSource() {
		return ScreenType.PERFORMANCE;
	}

	@Override
	public void onDataChanged() {
		super.onDataChanged();
		statusHeader.setText(Labels.translate("status") + ":");
		avgMinsHeader.setText(Labels.translate("avg_status_mins"));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// screenTitle is set before super.onCreate so the base class already sees the translated
		// title.
		screenTitle = Labels.translate("performance");
		super.onCreate(savedInstanceState);
		periodSelector = new DateSpanModel(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		initViews(inflater, container);
		((MainActivity)getActivity()).setTitleText(screenTitle);
		// The tutorial is shown while the "performanceTutorial" preference is false.
		tutorialShown = PreferenceHelper.getBoolean("performanceTutorial");
		if(!tutorialShown) {
			showTutorial(R.drawable.ic_tutorials_asset_performance,"performanceTutorial");
		}

		// Clearing the container drops bars left from an earlier view before the refresh cycle
		// starts.
		graphContainer.removeAllViews();
		bindViews(rootView);
		setupPanel();
		setupContent();
		showProgress();
		scheduleRefresh();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		releaseViews();
	}
	@Override
	public void onDetach() {
		super.onDetach();
		graphContainer.removeAllViews();
	}

	@Override
	public void onResume() {
		// Redraws from the cached list instead of waiting for a new request; nothing is drawn if
		// no bars have arrived yet.
		super.onResume();
		if(bars != null) {
			graphContainer.removeAllViews();
			onBarsLoaded(bars);
		}
	}

	/**
	 * The last non-null list passed to onBarsLoaded.
	 */
	private List<PerformanceItem> bars;





	/**
	 * Folds the status minutes into five segments: index 1; 2+3; 4; 5+6+7; 8+9. Index 0 is left
	 * out, and the array must have at least 10 entries. Example: minutes {60,5,10,8,20,3,4,2,6,7}
	 * become {5,18,20,9,13}.
	 */
	private View createCycleBar(int [] barForAvg, int avg) {


		String label = Labels.translate("cycle");
		int iconRes = PerformanceLabels.getIconRes("cycle_time");

		int [] values = new int [] {barForAvg[1],
		barForAvg[2] + barForAvg[3],
		barForAvg[4],
		(barForAvg[5] + barForAvg[6] + barForAvg[7]),
		barForAvg[8] + barForAvg[9]};

		CycleBarView cycleBar = new CycleBarView(getActivity(),values);


		View v = View.inflate(getActivity(), R.layout.single_avg_time_bar, null);
		TextView title = (TextView) v.findViewById(R.id.title);

		TextView avgMinutes = (TextView) v.findViewById(R.id.avg_minutes);
		RelativeLayout barContainer = (RelativeLayout) v.findViewById(R.id.bar_container);

		title.setTypeface(FontCache.getLightFont(getActivity()));
		avgMinutes.setTypeface(FontCache.getDigitalFont(getActivity()));

		barContainer.addView(cycleBar);
		title.setText(label.replace("_", " "));

		if(iconRes != 0) {
			title.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
		}

		// avg is the minutes of the first item, shown as plain digits.
		avgMinutes.setText(avg+"");

		return v;

	}

	/**
	 * Colors by status index: 0 and 1 border, 2-3 blue, 4 green, 5-7 orange, 8 light blue, 9 and
	 * above purple.
	 */
	private int getBarColor(int i) {
		if(i <= 1) {
			return R.color.border_color;
		}else if(i < 4) {
			return R.color.blue_background;
		}else if(i == 4) {
			return R.color.green_background;
		}else if(i > 4 && i < 8) {
			return R.color.orange_background;
		}else if(i == 8) {
			return R.color.blue_light_background;
		}

		return R.color.purple_background;

	}

	protected View createDetailBar(final String label,
			final String avgMinutes,
			final int iconRes,
			final int [] barForAvg,
			final int index,
			final int barColor,
			final boolean compress,
			final int barWidth) {
		View v = View.inflate(getActivity(), R.layout.single_avg_time_bar, null);
		TextView title = (TextView) v.findViewById(R.id.title);
		TextView avgMinutesView = (TextView) v.findViewById(R.id.avg_minutes);
		RelativeLayout barContainer = (RelativeLayout) v.findViewById(R.id.bar_container);

		title.setTypeface(FontCache.getLightFont(getActivity()));
		avgMinutesView.setTypeface(FontCache.getDigitalFont(getActivity()));

		// Every detail bar gets the full minutes array plus its own index, so the proportion view
		// can size that one status against the others.
		ProportionBarView barView = new ProportionBarView(getActivity(),barForAvg,index,barColor,true,compress,barWidth);

		barContainer.addView(barView);
		// Unknown keys give an empty title, because PerformanceLabels returns "" for them.
		title.setText(PerformanceLabels.getLabel(label));

		if(iconRes != 0) {
			title.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
		}

		avgMinutesView.setText(""+avgMinutes);

		return v;
	}

	@Override
	public void onBarsLoaded(List<PerformanceItem> bars) {
		graphContainer.removeAllViews();
		if(bars != null) {
			this.bars = bars;

			// the first item is the whole cycle, so it is left out of the detail bars
			int [] barForAvg = new int[bars.size()];
			for(int i=1;i < bars.size();i++) {
				barForAvg[i] = bars.get(i).getMinutes();
			}

			int [] allMinutes = new int[bars.size()];
			for(int i=0;i < bars.size();i++) {
				allMinutes[i] = bars.get(i).getMinutes();
			}

			// While detached, no views are built, but the list is still cached above so onResume
			// can draw it.
			if(getActivity() != null) {
				graphContainer.addView(createCycleBar(allMinutes,bars.get(0).getMinutes()));


				for(int i=1;i < bars.size();i++) {
					PerformanceItem item = bars.get(i);
					// Detail bars start at index 1, matching the indexes used for getBarColor and
					// barForAvg.
					graphContainer.addView(createDetailBar(item.getLabel(),item.getMinutes()+"",item.getIconRes(),barForAvg,i,getBarColor(i),false,0));
				}
			}


			// details is expected before this call; PerformanceTask delivers details first and
			// bars second.
			if(details != null) {
				detailsList.setAdapter(new DetailsAdapter(getActivity(),
						R.layout.single_detail_list_row_light_ref
						, this.details));
			}
		}


		// Runs even when bars is null, so the refresh cycle always ends.
		onUpdateFinished();
	}



	private void showDatePicker() {

		// The picker starts from the current span, and the date the user picks comes back through
		// onDateSelected.
		new DatePickerLauncher(periodSelector.getSpan(), this).show(getActivity());
	}
}

/*
 * Shows the selected order's progress as four percentage bars above a list of detail rows, and
 * reloads whenever the delivery selection changes. showProgress cancels any running
 * OrderDetailsTask and starts a new one for DeliveryViewProvider.selectedOrderId. That task calls
 * onDetailsLoaded from its background work, which only stores the list, and then calls
 * onCountsLoaded, which builds the list adapter from the stored details and rebuilds the bars.
 * Because of that order, onCountsLoaded relies on details having been set first. The fragment
 * registers with DeliveryViewProvider in onCreateView and unregisters in onDestroyView, so
 * onChanged only arrives while its views exist.
 */
package order.status;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.commandalkon.tviewdirect.app.R;

import app.common.FontCache;
import app.common.PreferenceHelper;
import app.common.UnitLabels;
import app.domain.ScreenType;
import app.map.details.DetailsAdapter;
import app.map.details.DetailsItem;
import app.signal.health.graph.PercentageBar;
import app.ui.provider.DeliveryViewProvider;
import me.velvivex.tvd.Activities.MainActivity;
import me.velvivex.tvd.BaseFragments.BaseRefreshFragment;
import me.velvivex.tvd.Languages.Labels;
import order.tasks.OrderDetailsTask;

import java.util.List;

public class OrderStatusFragment extends BaseRefreshFragment
		implements DeliveryViewProvider.DeliveryListener,
				   OrderDataListener{
	
	private ListView detailsList;
	private LinearLayout dataContainer;
	private List<DetailsItem> details;
	private OrderDetailsTask detailsTask;
	private TextView orderLabel;
	private boolean tutorialShown = false;
	
	/**
	 * Builds one titled bar row. value is a percentage from OrderStatusCounts.percentOf, or NaN
	 * when the total is zero. For amount 3, total 12 and value 25.0, the text reads "3/12 <volume
	 * unit> ( 25.0% )".
	 */
	private View createStatusBar(String label, float value, int color,
			int amount, int total) {
		View view = View.inflate(getActivity(), R.layout.single_order_status_bar, null);
		FrameLayout bar = (FrameLayout) view.findViewById(R.id.bar_container);
		TextView title = (TextView) view.findViewById(R.id.title_label);
		TextView val = (TextView) view.findViewById(R.id.value_label);

		// Without a total the bar is drawn full and the text shows 0
		float percent = value;
		if (Float.isNaN(value)) {
			percent = 1;
			value = 0;
		}
		title.setTypeface(FontCache.getSemiboldFont(getActivity()));
		val.setTypeface(FontCache.getLightFont(getActivity()));
		bar.addView(new PercentageBar(getActivity(), percent, color));
		title.setText(label);
		// The percent sign is appended after formatting, so the pattern needs no escaped "%%".
		val.setText(String.format("%d/%d %s ( %.1f", amount, total, UnitLabels.get("volumeUnit"), value)+"% )");

		return view;
	}

	@Override
	public void onCountsLoaded(OrderStatusCounts counts) {
		// The adapter uses the list stored by onDetailsLoaded. It is set even when counts is null,
		// and it gets a null list if no details were parsed.
		detailsList.setAdapter(new DetailsAdapter(getActivity(),R.layout.single_detail_list_row_light, details));
		if (counts != null){
		dataContainer.removeAllViews();
		// Width fills the parent and height is 0 with weight 1, so the four bars share the
		// container's height equally.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0,1);
		
		dataContainer.addView( createStatusBar(Labels.translate("in_transit")+":", counts.percentOf(counts.getInTransit()), R.color.blue_background,
				counts.getInTransit(), counts.getTotal()), params
		);
		dataContainer.addView( createStatusBar(Labels.translate("at_job")+":", counts.percentOf(counts.getAtJob()), R.color.orange_background,
				counts.getAtJob(), counts.getTotal()), params
		);
		dataContainer.addView( createStatusBar(Labels.translate("pouring")+":", counts.percentOf(counts.getPouring()), R.color.green_background,
				counts.getPouring(), counts.getTotal()), params
		);
		dataContainer.addView( createStatusBar(Labels.translate("unloaded")+":", counts.percentOf(counts.getUnloaded()), R.color.red_background,
				counts.getUnloaded(), counts.getTotal()), params
		);
		}
		// This is reached whether or not counts arrived, including the null counts delivered after
		// an unauthorized response.
		onUpdateFinished();
	}
	@Override
	public void onDetailsLoaded(List<DetailsItem> details) {
		this.details = details;
		
	}
	/**
	 * A selection change updates the order label only when a name is known, then reloads data for
	 * the newly selected order id.
	 */
	@Override
	public void onChanged() {
		if (DeliveryViewProvider.selectedOrderName!=null)
			orderLabel.setText(Labels.translate("order")+" #: "+DeliveryViewProvider.selectedOrderName);
		showProgress();
	}
	@Override
	public ScreenType getDataSource() {
		return ScreenType.ORDER_STATUS;
	}
	
	/**
	 * A running load is cancelled so that its onPostExecute, and with it onCountsLoaded, does not
	 * run. A new task is made each time because an AsyncTask instance can be executed only once.
	 */
	@Override
	public void showProgress() {
		super.showProgress();
		if (detailsTask!=null){
			if (detailsTask.getStatus() == AsyncTask.Status.RUNNING){
				detailsTask.cancel(true);
			}
		}
		detailsTask = new OrderDetailsTask(getActivity(), DeliveryViewProvider.selectedOrderId, this);
		detailsTask.execute();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screenTitle = Labels.translate("order_status");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.order_status, null);
		DeliveryViewProvider.addListener(this);
		((MainActivity)getActivity()).setTitleText(screenTitle);
		detailsList = (ListView) view.findViewById(R.id.details_listview);
		orderLabel = (TextView) view.findViewById(R.id.order_status_bar);
		dataContainer = (LinearLayout) view.findViewById(R.id.data_container);
		if (DeliveryViewProvider.selectedOrderName!=null)
			orderLabel.setText(Labels.translate("order")+" #: "+DeliveryViewProvider.selectedOrderName);
		bindViews(view);
			// The tutorial is shown only while the stored flag under this key is false, and
			// showTutorial receives the same key.
			tutorialShown = PreferenceHelper.getBoolean("orderStatusTutorial");
			if (!tutorialShown){
				showTutorial(R.drawable.ic_tutorials_order_status, "orderStatusTutorial");
			}
		// The first load starts only after all views are looked up, because the callbacks write
		// into them.
		showProgress();
		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After unregistering, DeliveryViewProvider no longer calls onChanged on views that are
		// gone. A still-running task is cancelled so its counts callback does not fire.
		DeliveryViewProvider.removeListener(this);
		if (detailsTask!=null){
			if (detailsTask.getStatus() == AsyncTask.Status.RUNNING){
				detailsTask.cancel(true);
			}
		}
	}
}

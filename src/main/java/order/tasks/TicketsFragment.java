/*
 * Shows the ticket list for the order selected in DeliveryViewProvider. showProgress cancels any
 * running TicketsTask and starts a new one for selectedOrderId. onTicketsLoaded then installs a
 * fresh TicketAdapter. The fragment registers for selection changes once its views are bound and
 * unregisters in onDestroyView, so onChanged can rely on orderLabel being set.
 */
package order.tasks;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.commandalkon.tviewdirect.app.R;

import app.common.DebugLog;
import app.common.PreferenceHelper;
import app.domain.ScreenType;
import app.ui.provider.DeliveryViewProvider;
import me.velvivex.tvd.Activities.MainActivity;
import me.velvivex.tvd.BaseFragments.BaseRefreshFragment;
import me.velvivex.tvd.Languages.Labels;

import java.util.List;

public class TicketsFragment extends BaseRefreshFragment
		implements DeliveryViewProvider.DeliveryListener,
				   TicketsListener{
	
	private ListView ticketList;
	private final String tag = TicketsFragment.class.getName().toUpperCase();
	private TicketsTask ticketsTask;
	private TextView orderLabel;
	private boolean tutorialShown = false;
	
	@Override
	public void onChanged() {
		if (DeliveryViewProvider.selectedOrderName!=null)
			orderLabel.setText(Labels.translate("order")+" #:"+DeliveryViewProvider.selectedOrderName);
		showProgress();
	}
	@Override
	public ScreenType getDataSource() {
		return ScreenType.TICKETS_LIST;
	}
	
	/**
	 * A still-running load is cancelled so its onPostExecute does not deliver an older list. A new
	 * task is created because an AsyncTask runs only once.
	 */
	@Override
	public void showProgress() {
		super.showProgress();
		if (ticketsTask!=null){
			if (ticketsTask.getStatus() == AsyncTask.Status.RUNNING){
				ticketsTask.cancel(true);
			}
		}
		ticketsTask = new TicketsTask(getActivity(), DeliveryViewProvider.selectedOrderId, this);
		ticketsTask.execute();
	}
	
	@Override
	public void onTicketsLoaded(List<Ticket> tickets) {
		// A null list, as after an unauthorized response, leaves the previous adapter in place,
		// while onUpdateFinished still runs. The 0 resource id is unused because TicketAdapter
		// inflates its own layout.
		if (tickets != null){
			DebugLog.log(tag, "size "+tickets.size());
			ticketList.setAdapter(new TicketAdapter(getActivity(),0 , tickets));
		}
		onUpdateFinished();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		screenTitle = Labels.translate("tickets");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.order_tickets, null);
		((MainActivity)getActivity()).setTitleText(screenTitle);
		
		orderLabel = (TextView) view.findViewById(R.id.order_status_bar);
		ticketList = (ListView) view.findViewById(R.id.tickets_list);
		bindViews(view);
		// Only the label assignment depends on the name. The tutorial check below runs every time,
		// despite its indentation.
		if (DeliveryViewProvider.selectedOrderName!=null)
			orderLabel.setText(Labels.translate("order")+" #:"+DeliveryViewProvider.selectedOrderName);
			tutorialShown = PreferenceHelper.getBoolean("orderTicketsTutorial");
			if (!tutorialShown){
				showTutorial(R.drawable.ic_tutorials_tickets, "orderTicketsTutorial");
			}
		DeliveryViewProvider.addListener(this);
		showProgress();
		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		DeliveryViewProvider.removeListener(this);
		if (ticketsTask!=null){
			if (ticketsTask.getStatus() == AsyncTask.Status.RUNNING){
				ticketsTask.cancel(true);
			}
		}
	}

	
}

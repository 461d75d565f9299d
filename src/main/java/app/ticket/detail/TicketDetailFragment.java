/*
 * Shows one cached notification event in detail. The title argument goes in the status bar, and
 * the event's detail rows fill a list through DetailRowAdapter. The event is looked up by the
 * "position" argument in NotificationFeedTask.cachedNotifications, so that list must still hold an
 * entry at that index when the view is created.
 */
package app.ticket.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import app.domain.ScreenType;
import app.common.FontCache;
import d.a.b.k.notification.NotificationFeedTask;
import app.ticket.event.TicketEvent;
import me.velvivex.tvd.BaseFragments.BaseRefreshFragment;

public class TicketDetailFragment extends BaseRefreshFragment {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This is assigned before super.onCreate runs, so the screen title is already set while
		// the superclass's onCreate executes.
		screenTitle = getString(R.string.event_cpaital_text);
		super.onCreate(savedInstanceState);
	}

	private int position;
	private TicketEvent event;
	private String title;
	private TextView statusText;
	private ListView detailList;

	@Override
	public ScreenType getDataSource() {
		// This screen reports no screen type.
		return null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragView = View.inflate(getActivity(), R.layout.notification_detail_view_fragment, null);
		if (getArguments() != null) {
			position = getArguments().getInt("position");
			// The index comes straight from the arguments and is not range-checked, so it must
			// match an existing cached entry.
			event = NotificationFeedTask.cachedNotifications.get(position);
			title = getArguments().getString("title");
		}
		statusText = (TextView) fragView.findViewById(R.id.status_bar);
		detailList = (ListView) fragView.findViewById(R.id.details_listview);
		statusText.setTypeface(FontCache.getLightFont(getActivity()));
		statusText.setText(title);
		detailList.setAdapter(new DetailRowAdapter(getActivity(), 0, event.getDetailRows()));
		return fragView;
	}
	
}

/*
 * Turns a list of ticket events into notification rows for a list view. Each getView call inflates
 * a row layout only when no recycled view is given, looks up the row's child views into the
 * adapter's fields, sets their fonts, and then copies the event at that position into them. The
 * fields are overwritten on every call, so they only describe the row being filled at that moment.
 * The list passed to the constructor is held directly, and getCount reads its current size,
 * treating null as empty.
 */
package d.a.b.k.notification;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.commandalkon.tviewdirect.app.R;

import app.ticket.event.TicketEvent;
import app.common.FontCache;

import java.util.List;

public class NotificationAdapter extends ArrayAdapter<TicketEvent> {

	private TextView titleView;
	
	private TextView upperLabelView;
	
	private TextView upperValueView;
	
	private TextView bottomLabelView;
	
	private TextView bottomValueView;
	
	private TextView dateView;
	
	private TextView timeView;
	
	private ImageView iconView;
	
	private View colorHolder;
	
	/**
	 * May be null; getCount then reports zero rows, so getView is never asked to index it.
	 */
	private List<TicketEvent> notifications;
	
	public NotificationAdapter(Context context, int textViewResourceId, List<TicketEvent> notifications) {
        super(context, textViewResourceId, notifications);

        // Kept so getCount and getView read the very list the page hands over.
        this.notifications = notifications; 
	}
	
	/**
	 * Requires bindViews to have run first, since it reads the view fields it styles; labels and
	 * the date get the semibold face, while the title, values and time get the light face.
	 */
	private void applyTypefaces() {
		titleView.setTypeface(FontCache.getLightFont(getContext()));
		upperLabelView.setTypeface(FontCache.getSemiboldFont(getContext()));
		upperValueView.setTypeface(FontCache.getLightFont(getContext()));
		bottomLabelView.setTypeface(FontCache.getSemiboldFont(getContext()));
		bottomValueView.setTypeface(FontCache.getLightFont(getContext()));
		dateView.setTypeface(FontCache.getSemiboldFont(getContext()));
		timeView.setTypeface(FontCache.getLightFont(getContext()));
	}
	
	private void bindViews(View container) {
		titleView = (TextView) container.findViewById(R.id.title);
		upperLabelView = (TextView) container.findViewById(R.id.upper_label);
		upperValueView = (TextView) container.findViewById(R.id.upper_value);
		bottomLabelView = (TextView) container.findViewById(R.id.bottom_label);
		bottomValueView = (TextView) container.findViewById(R.id.bottom_value);
		dateView = (TextView) container.findViewById(R.id.date);
		timeView = (TextView) container.findViewById(R.id.time);
		iconView = (ImageView) container.findViewById(R.id.icon);
		colorHolder = container.findViewById(R.id.color_holder);
	}
	
	/**
     * Fills a notification row, reusing the given view when there is one
     */
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View mView = convertView;
    	
    	if(mView == null)
    		mView = View.inflate(getContext(), R.layout.single_notification_event_row, null);

    	// Binding runs on every call, recycled views included, because the fields still point at
    	// whichever row was filled last.
    	bindViews(mView);
    	applyTypefaces();
    	
    	// The list view only asks for positions below getCount, so the held list is indexed
    	// directly.
    	TicketEvent event = notifications.get(position);
    	titleView.setText(event.getDescription(getContext()));
    	upperLabelView.setText(event.getValueLabel(getContext()));
    	bottomLabelView.setText(event.getLabel(getContext()));
    	iconView.setImageResource(event.getIconRes());
    	dateView.setText(event.getEventCode());
    	timeView.setText(event.getTime());
    	colorHolder.setBackgroundResource(event.getIconResource());
    	upperValueView.setText(event.getSecondaryValue());
    	bottomValueView.setText(event.getPrimaryValue());

    	return mView;
    }
    
    /**
     * Returns the number of elements in the list
     */
    @Override
    public int getCount() {
    	// The page can pass null here, for example after a load that left the shared cache unset,
    	// and that counts as zero rows.
    	return notifications == null ? 0 : notifications.size();
    }
}

/*
 * Renders timeline events as list rows. getView inflates a new row for each position and binds its
 * child views into fields through bindViews. It then fills them from the event: the title from the
 * event type, the time and location texts, and an icon looked up by icon key in ActivityIcons.
 */
package app.timeline2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.FontCache;

import com.commandalkon.tviewdirect.a.R;

import java.util.List;

public class TimelineAdapter extends ArrayAdapter<TimelineEvent> {
    /**
     * The same list handed to the ArrayAdapter superclass; getCount reads its size directly.
     */
    private List<TimelineEvent> events;
    private View lineView;
    private TextView timeView;
    private TextView titleView;
    private TextView locationView;
    private TextView locationLabelView;
    private ImageView iconView;

    @Override
    public int getCount() {
        return events.size();
    }

    public TimelineAdapter(Context context, int layoutResourceId, List<TimelineEvent> events) {
        super(context, layoutResourceId, events);
        this.events = events;
    }

    /**
     * The view fields always point at the row bound last, so they are valid only inside the
     * getView call that bound them.
     */
    private void bindViews(View v) {
        timeView = (TextView) v.findViewById(R.id.order_timeline_time);
        timeView.setTypeface(FontCache.getLightFont(getContext()));
        titleView = (TextView) v.findViewById(R.id.truck_timeline_event_title);
        titleView.setTypeface(FontCache.getLightFont(getContext()));
        locationView = (TextView) v.findViewById(R.id.truck_timeline_event_location);
        locationView.setTypeface(FontCache.getSemiboldFont(getContext()));
        locationLabelView = (TextView) v.findViewById(R.id.truck_timeline_event_location_label);
        locationLabelView.setTypeface(FontCache.getLightFont(getContext()));

        iconView = (ImageView) v.findViewById(R.id.timeline_image);
        lineView = v.findViewById(R.id.background_vertical_line);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a fresh row is inflated each time, which keeps the fields
        // matched to the returned row.
        View v = View.inflate(getContext(), R.layout.truck_timeline_single_event, null);

        TimelineEvent obj = events.get(position);

        bindViews(v);

        // Underscores become spaces, so begin_load shows as "begin load".
        titleView.setText(obj.getEventType().replace("_", " "));
        timeView.setText(obj.getTime());
        locationLabelView.setText(obj.getLocationLabel());
        locationView.setText(obj.getLocation());

        iconView.setImageResource(ActivityIcons.iconFor(obj.getIconKey()));

        lineView.setBackgroundColor(getContext().getResources().getColor(R.color.primary));
        iconView.setBackgroundResource(R.drawable.ca_circle_empty);


        return v;
    }
}

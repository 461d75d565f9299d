/*
 * Turns a list of Ticket objects into list rows using the single_ticket layout and reuses recycled
 * rows. For each row, getView looks up every text view into the shared fields, sets fonts and
 * values from the current ticket, then fills in translated captions. The view fields only ever
 * hold the views of the row being bound, so bindViews must run before anything else in getView
 * touches them. getCount treats a null list as empty.
 */
package order.tasks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.commandalkon.tviewdirect.app.R;

import app.common.FontCache;
import me.velvivex.tvd.Languages.Labels;

import java.util.List;

public class TicketAdapter extends ArrayAdapter<Ticket>{

	private TextView numberView;
	private TextView ticketNumberView;
	private TextView shipTimeView;
	private TextView mixView;
	private TextView quantityView;
	private TextView truckView;
	private TextView plantView;
	private TextView ticketLabelView;
	private TextView shipTimeLabelView;
	private TextView mixLabelView;
	private TextView quantityLabelView;
	private TextView truckLabelView;
	private TextView plantLabelView;

	private List<Ticket> tickets;
	private Ticket current;
	public TicketAdapter(Context context, int textViewResourceId,
			List<Ticket> objects) {
		// The resource id is only passed to ArrayAdapter. getView below inflates its own layout
		// instead, which is why callers can pass 0.
		super(context, textViewResourceId, objects);
		tickets = objects;
	}

	private void bindLabels() {
		ticketLabelView.setText(Labels.translate("ticket")+" #:");
		shipTimeLabelView.setText(Labels.translate("ship_time")+":");
		mixLabelView.setText(Labels.translate("mix")+":");
		quantityLabelView.setText(Labels.translate("quantity")+":");
		truckLabelView.setText(Labels.translate("truck")+"#:");
		plantLabelView.setText(Labels.translate("plant")+":");
	}

	private void bindViews(View v) {
		numberView = (TextView) v.findViewById(R.id.number);
		ticketNumberView = (TextView) v.findViewById(R.id.ticket_number);
		shipTimeView = (TextView) v.findViewById(R.id.ship_time);
		mixView = (TextView) v.findViewById(R.id.mix);
		quantityView = (TextView) v.findViewById(R.id.quantity);
		truckView = (TextView) v.findViewById(R.id.truck);
		plantView = (TextView) v.findViewById(R.id.plant);
		ticketLabelView = (TextView) v.findViewById(R.id.ticket_label);
		shipTimeLabelView = (TextView) v.findViewById(R.id.ship_time_label);
		mixLabelView = (TextView) v.findViewById(R.id.mix_label);
		quantityLabelView = (TextView) v.findViewById(R.id.quantity_label);
		truckLabelView = (TextView) v.findViewById(R.id.truck_label);
		plantLabelView = (TextView) v.findViewById(R.id.plant_label);
	}

	/**
	 * A null list counts as zero rows, so getView is not asked for positions that don't exist.
	 */
	@Override
	public int getCount() {
		if (tickets != null)
			return tickets.size();
		else
			return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.single_ticket, null);
		}
		// There is no view holder, so the views are looked up on every call. This makes the shared
		// fields point at this row's views, recycled or new.
		bindViews(convertView);
		current = tickets.get(position);

		// Setting font
		numberView.setTypeface(FontCache.getDigitalFont(getContext()));
		ticketNumberView.setTypeface(FontCache.getDigitalFont(getContext()));
		shipTimeView.setTypeface(FontCache.getDigitalFont(getContext()));
		mixView.setTypeface(FontCache.getDigitalFont(getContext()));
		quantityView.setTypeface(FontCache.getDigitalFont(getContext()));
		truckView.setTypeface(FontCache.getDigitalFont(getContext()));
		plantView.setTypeface(FontCache.getDigitalFont(getContext()));
		ticketLabelView.setTypeface(FontCache.getLightFont(getContext()));
		shipTimeLabelView.setTypeface(FontCache.getLightFont(getContext()));
		shipTimeLabelView.setTypeface(FontCache.getLightFont(getContext()));
		mixLabelView.setTypeface(FontCache.getLightFont(getContext()));
		quantityLabelView.setTypeface(FontCache.getLightFont(getContext()));
		truckLabelView.setTypeface(FontCache.getLightFont(getContext()));
		plantLabelView.setTypeface(FontCache.getLightFont(getContext()));
		
		numberView.setText(current.getLabel());
		ticketNumberView.setText(""+current.getTicketId());
		// The literal text "null" is shown as "N/A" for ship time and mix. Both getters must
		// return non-null strings, or equals throws.
		shipTimeView.setText(current.getShipTime().equals("null")?"N/A":current.getShipTime());
		mixView.setText(!(current.getMix().equals("null"))?current.getMix():"N/A");
		quantityView.setText(current.getQuantity());
		truckView.setText(current.getTruck());
		plantView.setText(current.getPlant());
		// Captions are set after bindViews, so they go into this row's label views.
		bindLabels();
		return convertView;
	}

}

/*
 * Lists a ticket event's detail rows as title and value pairs, with one row view per entry. The
 * fragment passes in the list from TicketEvent.getDetailRows. getView then fills each row's two
 * text views, using FontCache for the fonts and the row for the text.
 */
package app.ticket.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import java.util.List;

import app.common.FontCache;

public class DetailRowAdapter extends ArrayAdapter<DetailRow> {
	/**
	 * This is the same list handed to the superclass, and getCount and getView both read from this
	 * reference.
	 */
	private List<DetailRow> rows;
	private TextView titleView;
	private TextView valueView;

	public DetailRowAdapter(Context context, int resource, List<DetailRow> rows) {
		super(context, resource, rows);
		this.rows = rows;
	}

	private void bindViews(View view) {
		titleView = (TextView) view.findViewById(R.id.title);
		valueView = (TextView) view.findViewById(R.id.value);
	}

	@Override
	public int getCount() {
		if (rows == null)
			return 0;
		return rows.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so the views bound next always belong to this row.
		View rowView = View.inflate(getContext(), R.layout.single_notification_detail_row, null);
		bindViews(rowView);
		titleView.setTypeface(FontCache.getSemiboldFont(getContext()));
		valueView.setTypeface(FontCache.getLightFont(getContext()));
		DetailRow row = rows.get(position);
		// A null or empty value, such as a missing customer, is shown as N/A.
		valueView.setText((row.getValue() != null && !row.getValue().equals("")) ? row.getValue() : "N/A");
		titleView.setText(row.getTitle());
		return rowView;
	}

}

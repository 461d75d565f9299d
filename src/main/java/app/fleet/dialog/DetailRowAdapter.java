/*
 * Binds a list of DetailRow objects to the rows of a list view, showing each label in a semibold
 * font beside its value in a light font.
 */
package app.fleet.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import app.common.FontCache;

import java.util.List;

public class DetailRowAdapter extends ArrayAdapter<DetailRow> {
    private TextView labelView;
    private TextView valueView;
    private List<DetailRow> rows;
    public DetailRowAdapter(Context context, int resourceId, List<DetailRow> items) {
        super(context, resourceId, items);
        rows = items;
    }

    @Override
    public int getCount(){
        // The row count is the size of the list given to the constructor.
        return rows.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        // A recycled row view is reused as it is; only when none is offered is a new row inflated,
        // and either way its text views are looked up and filled again below.
        if (v == null) {
            v = View.inflate(getContext(), R.layout.single_map_item_dialog_detail_object, null);
        }
        DetailRow row = rows.get(position);
        // labelView and valueView end up holding only the last bound row's views, since each call
        // looks them up afresh in v.
        valueView = (TextView)v.findViewById(R.id.dialog_detail_row_right_text);
        labelView = (TextView)v.findViewById(R.id.dialog_detail_row_left_text);
        labelView.setTypeface(FontCache.getSemiboldFont(getContext()));
        valueView.setTypeface(FontCache.getLightFont(getContext()));
        labelView.setText(row.getLabel());
        valueView.setText(row.getValue());

        return v;

    }
}

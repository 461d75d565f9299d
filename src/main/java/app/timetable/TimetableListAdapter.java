/*
 * Binds TimetableEntry rows to the single-timetable-entry layout and reuses convertView when the
 * list provides one. Each getView call finds the six text views, stores them in adapter fields,
 * fills them from the entry at that position and gives the row an alternating background. The
 * fields hold whichever row was bound last, so they are valid only within one getView call.
 */
package app.timetable;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.commandalkon.tviewdirect.app.R;

import java.util.List;

import app.common.DebugLog;

public class TimetableListAdapter extends ArrayAdapter<TimetableEntry> {

    // data source
    private List<TimetableEntry> entries;

    // current timetable entry displayed in list
    private TimetableEntry currentEntry;

    // background resource id
    int rowBackground;

    // view components
    private TextView sequenceView;
    private TextView beginLoadView;
    private TextView toJobView;
    private TextView onJobView;
    private TextView beginPourView;
    private TextView finishPourView;

    public TimetableListAdapter(Context context, int resource, List<TimetableEntry> objects) {
        super(context, resource, objects);
        entries = objects;
    }

    /**
     * Sets row background depending on row index
     */
    private void applyRowBackground(int resourceId) {
        // The background is set on each cell's text view; bindViews must have run first for the
        // current row.
        sequenceView.setBackgroundResource(resourceId);
        beginLoadView.setBackgroundResource(resourceId);
        toJobView.setBackgroundResource(resourceId);
        onJobView.setBackgroundResource(resourceId);
        beginPourView.setBackgroundResource(resourceId);
        finishPourView.setBackgroundResource(resourceId);
    }

    @Override
    public int getCount() {
        int retVal = 0;
        if (entries != null) {
            retVal = entries.size();
        }
        return retVal;
    }

    /**
     * Initializes a listview row
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View retVal;
        // Every cell's text and background are set again below, so a recycled row keeps no stale
        // content.
        if (convertView == null) {
            retVal = View.inflate(getContext(), R.layout.single_timetable_entry, null);
        } else {
            retVal = convertView;
        }

        // bind view components
        bindViews(retVal);

        // set data into components
        currentEntry = entries.get(position);
        // Concatenating with "" turns the int sequence into text.
        sequenceView.setText(currentEntry.getSequence() + "");
        beginLoadView.setText(currentEntry.getBeginLoad());
        toJobView.setText(currentEntry.getToJob());
        onJobView.setText(currentEntry.getOnJob());
        beginPourView.setText(currentEntry.getBeginPour());
        finishPourView.setText(currentEntry.getFinishPour());

        // set background on row views
        if (position % 2 == 1) {
            rowBackground = R.drawable.odd_truck_background;
        } else {
            rowBackground = R.drawable.even_truck_background;
        }
        applyRowBackground(rowBackground);

        return retVal;
    }

    private void bindViews(View view) {
        sequenceView = (TextView) view.findViewById(R.id.sequence);
        // Logs whether the sequence view was missing from the inflated layout.
        DebugLog.log("TimetableListAdapter", "load == null " + (sequenceView == null));
        beginLoadView = (TextView) view.findViewById(R.id.begin_load);
        toJobView = (TextView) view.findViewById(R.id.to_job);
        onJobView = (TextView) view.findViewById(R.id.on_job);
        beginPourView = (TextView) view.findViewById(R.id.begin_pour);
        finishPourView = (TextView) view.findViewById(R.id.finish_pour);
    }


}

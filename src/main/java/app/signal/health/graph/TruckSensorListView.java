/*
 * Shows trucks in a list under five clickable column headers. createView inflates the layout, sets
 * the adapter and binds the headers. A click on a header sorts the shared truck list in place with
 * the comparator for that column and sets a new adapter. The click listener reads the header and
 * list fields, so createView must run before any click.
 */
package app.signal.health.graph;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.sort.CommunicationComparator;
import app.sort.DrumComparator;
import app.sort.GpsComparator;
import app.sort.NameComparator;
import app.sort.TotalComparator;
import app.truck.TruckRow;
import app.truck.TruckRowAdapter;
import me.velvivex.tvd.Languages.Labels;

import com.commandalkon.tviewdirect.a.R;

import java.util.Collections;
import java.util.List;

public class TruckSensorListView {
    /**
     * Held by reference, not copied, so sorting here reorders the caller's list too.
     */
    private List<TruckRow> trucks;
    private TextView nameHeader;
    private TextView overallHeader;
    private TextView drumHeader;
    private TextView gpsHeader;
    private TextView commHeader;
    private ListView listView;
    private Context context;
    /**
     * Matches the clicked view by id against each header; a click on a view that matches no header
     * still resets the adapter, leaving the order unchanged.
     */
    private View.OnClickListener headerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == nameHeader.getId()) {
                Collections.sort(trucks, new NameComparator());
            } else if (viewId == overallHeader.getId()) {
                Collections.sort(trucks, new TotalComparator());
            } else if (viewId == drumHeader.getId()) {
                Collections.sort(trucks, new DrumComparator());
            } else if (viewId == gpsHeader.getId()) {
                Collections.sort(trucks, new GpsComparator());
            } else if (viewId == commHeader.getId()) {
                Collections.sort(trucks, new CommunicationComparator());
            }
            listView.setAdapter(new TruckRowAdapter(context, 0, trucks));
        }
    };

    public TruckSensorListView(List<TruckRow> trucks, Context context) {
        this.trucks = trucks;
        this.context = context;
    }

    /**
     * Looks up the five headers, attaches the shared sort listener to each, and sets translated
     * text on the name, overall and drum headers.
     */
    private void bindHeaders(View mainLayout) {
        nameHeader = (TextView) mainLayout.findViewById(R.id.name_header);
        overallHeader = (TextView) mainLayout.findViewById(R.id.overall_header);
        drumHeader = (TextView) mainLayout.findViewById(R.id.drum_header);
        gpsHeader = (TextView) mainLayout.findViewById(R.id.gps_header);
        commHeader = (TextView) mainLayout.findViewById(R.id.comm_header);

        nameHeader.setOnClickListener(headerClickListener);
        overallHeader.setOnClickListener(headerClickListener);
        drumHeader.setOnClickListener(headerClickListener);
        gpsHeader.setOnClickListener(headerClickListener);
        commHeader.setOnClickListener(headerClickListener);

        nameHeader.setText(Labels.translate("truck") + " #");
        overallHeader.setText(Labels.translate("overall"));
        drumHeader.setText(Labels.translate("drum"));

    }

    public View createView() {
        View mainLayout = View.inflate(context, R.layout.sensors_by_truck, null);
        listView = (ListView) mainLayout.findViewById(R.id.trucks_by_sensor_list);
        // listView is assigned before bindHeaders, so it is already set when the headers start
        // taking clicks.
        listView.setAdapter(new TruckRowAdapter(context, 0, trucks));
        bindHeaders(mainLayout);

        return mainLayout;
    }
}

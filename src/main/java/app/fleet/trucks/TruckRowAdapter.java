package app.fleet.trucks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.common.FontCache;
import app.common.DebugLog;
import app.model2.Measurement;

import com.commandalkon.tviewdirect.a.R;

import java.util.List;

/**
 * Builds one list row per truck measurement, showing truck name, driver, plant, status and minutes
 * in that status, with alternating row backgrounds. getView inflates a fresh row and points the
 * view fields at that row's text views. Only then does it apply fonts and backgrounds, since those
 * helpers act on whatever row the fields currently hold. Missing values are shown as "N/A".
 */
public class TruckRowAdapter extends ArrayAdapter<Measurement> {

    private LayoutInflater inflater;
    private TextView truckIdView;
    private TextView driverView;
    private TextView plantView;
    private TextView statusView;
    private TextView statusMinsView;
    private List<Measurement> trucks;
    private int rowBackground;
    private String tag = TruckRowAdapter.class.getName().toUpperCase();

    public TruckRowAdapter(Context context, int textViewResourceId, List<Measurement> trucks) {
        super(context, textViewResourceId, trucks);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.trucks = trucks;
    }

    private String valueOrNA(String measurement) {
        // Only an empty string becomes "N/A"; a null value throws here.
        return measurement.equals("") ? "N/A" : measurement;
    }

    private void applyTypeface() {
        truckIdView.setTypeface(FontCache.getLightFont(getContext()));
        driverView.setTypeface(FontCache.getLightFont(getContext()));
        plantView.setTypeface(FontCache.getLightFont(getContext()));
        statusView.setTypeface(FontCache.getLightFont(getContext()));
        statusMinsView.setTypeface(FontCache.getLightFont(getContext()));
    }

    private void applyBackground(int backgroundId) {
        truckIdView.setBackgroundResource(backgroundId);
        driverView.setBackgroundResource(backgroundId);
        plantView.setBackgroundResource(backgroundId);
        statusView.setBackgroundResource(backgroundId);
        statusMinsView.setBackgroundResource(backgroundId);
    }

    @Override
    public int getCount() {
        return trucks.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not reused; every call inflates a new row, so the view fields always
        // refer to the row being returned.
        View v = inflater.inflate(R.layout.single_truck_at_plant_row, null);

        truckIdView = (TextView) v.findViewById(R.id.truck_id_view);
        driverView = (TextView) v.findViewById(R.id.truck_driver_view);
        plantView = (TextView) v.findViewById(R.id.truck_plant_view);
        statusView = (TextView) v.findViewById(R.id.truck_status_view);
        statusMinsView = (TextView) v.findViewById(R.id.truck_status_mins_view);
        applyTypeface();

        Measurement truck = trucks.get(position);
        // Position 0 gets the even background, 1 the odd and 2 the even again, which gives striped
        // rows.
        rowBackground = position % 2 == 1 ? R.drawable.odd_truck_background : R.drawable.even_truck_background;
        applyBackground(rowBackground);

        statusView.setText(valueOrNA(truck.getStatus()));
        statusMinsView.setText(valueOrNA(truck.getElapsedMinutes()));
        truckIdView.setText(valueOrNA(truck.getName()));

        // The name is shortened to an initial plus the last word: "Alpha Beta Gamma" becomes "A.
        // Gamma", and a single word "Alpha" becomes "A. Alpha". A null driver or an empty name
        // shows "N/A".
        if (truck.getDriver() != null && !truck.getDriver().getName().equals("")) {
            String[] words = truck.getDriver().getName().split(" ");
            DebugLog.log(tag, words[0].charAt(0) + ". " + words[words.length - 1]);
            driverView.setText(words[0].charAt(0) + ". " + words[words.length - 1]);
        } else {
            driverView.setText("N/A");
        }

        // A missing plant shows "N/A", as does a plant whose start label is empty.
        if (truck.getPlant() != null)
            plantView.setText(valueOrNA(truck.getPlant().getStartLabel()));
        else
            plantView.setText("N/A");

        return v;
    }
}

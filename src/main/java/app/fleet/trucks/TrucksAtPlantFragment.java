package app.fleet.trucks;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.common.FontCache;
import app.domain.ScreenType;
import app.http.BaseRequest;
import app.map.details.ItemsCallback;
import app.model2.Measurement;

import com.commandalkon.tviewdirect.a.R;

import java.util.List;

import me.velvivex.tvd.Activities.MainActivity;
import me.velvivex.tvd.BaseFragments.BaseRefreshFragment;
import me.velvivex.tvd.Languages.Labels;

/**
 * Lists the trucks at one location, loaded from the fleet status endpoint. onCreate reads the
 * location and subtitle from the fragment arguments. onCreateView builds the header and column
 * labels, then starts the first load through showProgress. TrucksAtPlantLoader reports back
 * through onItemsLoaded, which fills the list with a TruckRowAdapter and ends the refresh.
 * Destroying the view cancels a running load.
 */
public class TrucksAtPlantFragment extends BaseRefreshFragment implements AdapterView.OnItemClickListener, ItemsCallback, View.OnClickListener {

    private TextView locationHeader;
    private ListView listView;
    private String location;
    private List<Measurement> trucks;
    private TrucksAtPlantLoader loadTask;
    private String subtitle = "";
    private TextView truckLabel;
    private TextView driverLabel;
    private TextView plantLabel;
    private TextView statusLabel;
    private TextView statusMinsLabel;

    @Override
    public ScreenType getDataSource() {
        return ScreenType.TRUCKS_BY_STATUS;
    }

    @Override
    public void showProgress() {
        super.showProgress();
        // Without a location argument no request is made, and onItemsLoaded is never called.
        if (location != null) {
            // Each call creates a new loader and stores it in loadTask, so loadTask holds the
            // latest loader, the one onDestroyView can cancel.
            loadTask = new TrucksAtPlantLoader("fleet/status.json?organization_id=" + BaseRequest.loadOrganizationId() + "&location=" + location, getActivity(), this);
            loadTask.execute();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        screenTitle = Labels.translate("trucks");
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments; a missing key just leaves location or
        // subtitle null.
        this.location = getArguments().getString("fleetAnalyticsParam");
        this.subtitle = getArguments().getString("fleetAnalyticsSubtitle");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.trucks_at_plant, container, false);
        ((MainActivity) getActivity()).setTitleText(screenTitle);
        findViews(view);
        applyFonts();
        this.locationHeader.setText(subtitle);
        listView.setOnItemClickListener(this);
        truckLabel.setText(Labels.translate("truck") + ":");
        driverLabel.setText(Labels.translate("driver") + ":");
        plantLabel.setText(Labels.translate("plant") + ":");
        statusLabel.setText(Labels.translate("status") + ":");
        statusMinsLabel.setText(Labels.translate("status_minutes_abbr") + ":");
        bindViews(view);
        // The load starts only after findViews, so listView exists when onItemsLoaded sets its
        // adapter.
        showProgress();
        return view;
    }

    private void findViews(View view) {

        listView = (ListView) view.findViewById(R.id.trucks_at_plant_listview);
        locationHeader = (TextView) view.findViewById(R.id.trucks_at_plant_location_header);
        truckLabel = (TextView) view.findViewById(R.id.truck_label);
        driverLabel = (TextView) view.findViewById(R.id.driver_label);
        plantLabel = (TextView) view.findViewById(R.id.plant_label);
        statusLabel = (TextView) view.findViewById(R.id.status_label);
        statusMinsLabel = (TextView) view.findViewById(R.id.status_mins_label);
    }

    private void applyFonts() {

        locationHeader.setTypeface(FontCache.getLightFont(getActivity()));
        truckLabel.setTypeface(FontCache.getLightFont(getActivity()));
        driverLabel.setTypeface(FontCache.getLightFont(getActivity()));
        plantLabel.setTypeface(FontCache.getLightFont(getActivity()));
        statusLabel.setTypeface(FontCache.getLightFont(getActivity()));
        statusMinsLabel.setTypeface(FontCache.getLightFont(getActivity()));
    }

    @Override
    public void onItemsLoaded(List<Measurement> items) {

        // A null list keeps whatever adapter is already set and does not call onUpdateFinished.
        if (items != null) {
            this.trucks = items;
            // A new adapter is created on each load rather than updating the old one, so the rows
            // reflect exactly the latest list.
            listView.setAdapter(new TruckRowAdapter(getActivity(), R.layout.single_truck_at_plant_row, trucks));
            onUpdateFinished();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling a running task keeps onPostExecute, and so onItemsLoaded, from touching views
        // that are gone.
        if (loadTask != null)
            if (loadTask.getStatus() == AsyncTask.Status.RUNNING)
                loadTask.cancel(true);
    }

    @Override
    public void onClick(View v) {

    }

}

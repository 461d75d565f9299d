package app.fleet.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import app.common.FontCache;
import app.map.asset.PlantMapItem;
import app.ui.provider.PlantViewProvider;
import app.ui.provider.ViewProviderFactory;

import java.util.LinkedList;
import java.util.List;

import me.velvivex.tvd.Activities.MainActivity;
import me.velvivex.tvd.BaseFragments.NavigationDrawerFragment;

/**
 * Plant details dialog. The positive button sets this plant as the From Plant context in the
 * fleetwide view.
 */
public class PlantDetailDialog extends DialogFragment {
    private TextView titleView;
    private TextView truckNameView;
    private TextView labelView;
    private TextView positiveButton;
    private TextView negativeButton;
    private ListView detailsList;
    PlantMapItem plant;
    /**
     * The plant is held in a plain field, so the instance is retained: after a configuration
     * change the same dialog, with its plant, is shown again.
     */
    public static DialogFragment newInstance(PlantMapItem i){
        PlantDetailDialog d =  new PlantDetailDialog();
        d.plant = i;
        d.setRetainInstance(true);
        return d;
    }

    /**
     * All values are empty. The address row places the first address line, the city and the state,
     * comma separated, in the label column.
     */
    private List<DetailRow> buildRows(){
        List<DetailRow> rows = new LinkedList<DetailRow>();
        rows.add(new DetailRow("Trucks in yard:", ""));
        rows.add(new DetailRow("Last event by truck:", ""));
        rows.add(new DetailRow("Last event widgetType:", ""));
        rows.add(new DetailRow("Last event time:", ""));
        rows.add(new DetailRow("Plant Address#:", ""));
        rows.add(new DetailRow((plant.getEndLabel() + ", " + plant.getMidLabel() + ", " + plant.getNote()) , ""));
        return rows;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == positiveButton.getId()) {
                openFromPlant(v);
            } else if(v.getId() == negativeButton.getId()) {
                closeDialog(v);
            }
        }
    };

    private void closeDialog(View v ){
        dismiss();
    }

    /**
     * The static PlantViewProvider fields are set before the drawer mode changes, so the plants
     * view can read them when it is built.
     */
    private void openFromPlant(View v){
        PlantViewProvider.selectedPlantName = plant.getTitle();
        PlantViewProvider.selectedPlantId = plant.getOffset();
        ((MainActivity)getActivity()).getNavigationDrawer().setMode(NavigationDrawerFragment.SelectionMode.Fleetwide, ViewProviderFactory.ViewMode.FleetFromPlant);
        dismiss();
    }



    /**
     * The old window goes with the old view; clearing its dismiss message keeps the retained
     * dialog from being removed along with it.
     */
    @Override
    public void onDestroyView() {
        if (getDialog() != null) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The truck detail layout is reused. The negative button is never given text here, so it
        // keeps whatever the layout supplies.
        View view = View.inflate(getActivity(), R.layout.truck_detail_dialog, null);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        detailsList = (ListView) view.findViewById(R.id.details_listview);
        truckNameView = (TextView) view.findViewById(R.id.details_dialog_truck_name);
        titleView = (TextView) view.findViewById(R.id.details_dialog_title_bar);
        labelView = (TextView) view.findViewById(R.id.details_dialog_truck_label);
        positiveButton = (TextView) view.findViewById(R.id.details_dialog_positive_button);
        negativeButton = (TextView) view.findViewById(R.id.details_dialog_negative_button);
        truckNameView.setTypeface(FontCache.getSemiboldFont(getActivity()));
        truckNameView.setText(plant.getTitle());
        titleView.setTypeface(FontCache.getLightFont(getActivity()));
        titleView.setText("Plant Details");
        labelView.setTypeface(FontCache.getLightFont(getActivity()));
        labelView.setText("Plant:");
        positiveButton.setTypeface(FontCache.getLightFont(getActivity()));
        positiveButton.setText("Set as From Plant context");
        negativeButton.setTypeface(FontCache.getLightFont(getActivity()));
        negativeButton.setOnClickListener(clickListener);
        positiveButton.setOnClickListener(clickListener);
        detailsList.setAdapter(new DetailRowAdapter(getActivity(), R.layout.single_map_item_dialog_detail_object, buildRows()));
        return view;
    }
}

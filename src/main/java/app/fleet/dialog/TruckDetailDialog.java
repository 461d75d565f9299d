/*
 * Shows a dialog of details for one truck: status, minutes in status, ticket data, load plant,
 * driver and jobsite, each as a label and value row drawn by DetailRowAdapter. newInstance stores
 * the truck, and onCreateView fills the header and buttons and builds the rows from it. The
 * positive button writes the truck's title and asset id into static TruckProvider fields and then
 * switches the navigation drawer to the fleetwide truck view, while the negative button just
 * dismisses. The truck must be set before the view is built, since it is read without a null
 * check.
 */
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
import app.common.UnitLabels;
import app.map.asset.TruckMapItem;
import app.model2.Checkpoint;
import app.ui.provider.TruckProvider;
import app.ui.provider.ViewProviderFactory;

import java.util.LinkedList;
import java.util.List;

import me.velvivex.tvd.Activities.MainActivity;
import me.velvivex.tvd.BaseFragments.NavigationDrawerFragment;
import me.velvivex.tvd.Languages.Labels;

public class TruckDetailDialog extends DialogFragment {

    private TextView titleView;
    private TextView truckNameView;
    private TextView labelView;
    private TextView positiveButton;
    private TextView negativeButton;
    private ListView detailsList;
    TruckMapItem truck;
    /**
     * The truck is stored in a plain field, not in the arguments bundle, so the instance is
     * retained: after a configuration change the same dialog, with its truck, is shown again.
     */
    public static DialogFragment newInstance(TruckMapItem i){
        TruckDetailDialog d =  new TruckDetailDialog();
        d.truck = i;
        d.setRetainInstance(true);
        return d;
    }

    /**
     * Rows come in a fixed order; the four ticket rows appear only when the truck has a ticket,
     * and the load row only when it has a plant, so the list holds four to nine rows.
     */
    private List<DetailRow> buildRows(){
        List<DetailRow> rows = new LinkedList<DetailRow>();
        Checkpoint c = truck.getTicket();
        // The status is passed through Labels.translate as well, so the value shown is whatever
        // that returns for the raw status.
        rows.add(new DetailRow(Labels.translate("status") + ":", Labels.translate(truck.getStatus())));
        // value serves as scratch text for the ticket, driver and jobsite rows, and it is reset to
        // empty before each optional lookup so one row's text never carries into the next.
        String value = "";
        // The elapsed minutes go in as given, with no unit appended.
        rows.add(new DetailRow(Labels.translate("status_minutes") + ":", truck.getElapsedMinutes() ));
        if(c != null ) {
            rows.add(new DetailRow(Labels.translate("product") + ":", c.getMixDescription()));
            // The load size and the volume unit text are joined by one space: a load size of 10
            // with unit text U gives the value "10 U".
            rows.add(new DetailRow(Labels.translate("quantity") + ":", c.getLoadSize() + " " + UnitLabels.get("volumeUnit")));
            // A zero ticket number shows as an empty ticket value rather than "0". Any other value is
            // shown as its decimal string.
            value = c.getTicketNumber() == 0 ? "" : "" + c.getTicketNumber();
            rows.add(new DetailRow(Labels.translate("ticket#") + ":", value));
            rows.add(new DetailRow(Labels.translate("customer") + ":", c.getCustomerName()));
        }
        // With no plant there is no load row at all, unlike the driver and jobsite rows below,
        // which are always added.
        if(truck.getPlant() != null )
            rows.add(new DetailRow(Labels.translate("load") + ":", truck.getPlant().getStartLabel()));
        value = "";
        // A truck with no driver still gets a driver row, with an empty value; the jobsite row
        // works the same way.
        if(truck.getDriver() != null)
            value = truck.getDriver().getName();
        rows.add(new DetailRow(Labels.translate("current_driver") + ":",value));
        value = "";
        if(truck.getJobsite() != null)
            value = truck.getJobsite().getTitle();
        rows.add(new DetailRow(Labels.translate("jobsite_address") + ":",value));
        return rows;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The two buttons are told apart by view id; clicks from any other view are ignored.
            if(v.getId() == positiveButton.getId()) {
                openTruckFleetwide(v);

            } else if(v.getId() == negativeButton.getId()) {
                closeDialog(v);
            }
        }
    };

    private void closeDialog(View v ){
        dismiss();
    }

    private void openTruckFleetwide(View v){
        // The static fields are set before the mode changes, so they already hold this truck when
        // setMode runs.
        TruckProvider.truckName = truck.getTitle();
        TruckProvider.truckId = truck.getAssetId();
        ((MainActivity)getActivity()).getNavigationDrawer().setMode(NavigationDrawerFragment.SelectionMode.Fleetwide, ViewProviderFactory.ViewMode.Truck);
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

        View view = View.inflate(getActivity(), R.layout.truck_detail_dialog, null);
        // The title is removed before the returned view becomes the dialog's content, the only
        // time the window accepts requestFeature.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        detailsList = (ListView) view.findViewById(R.id.details_listview);
        truckNameView = (TextView) view.findViewById(R.id.details_dialog_truck_name);
        titleView = (TextView) view.findViewById(R.id.details_dialog_title_bar);
        labelView = (TextView) view.findViewById(R.id.details_dialog_truck_label);
        positiveButton = (TextView) view.findViewById(R.id.details_dialog_positive_button);
        negativeButton = (TextView) view.findViewById(R.id.details_dialog_negative_button);
        truckNameView.setTypeface(FontCache.getSemiboldFont(getActivity()));
        truckNameView.setText(truck.getTitle());
        titleView.setTypeface(FontCache.getLightFont(getActivity()));
        labelView.setTypeface(FontCache.getLightFont(getActivity()));
        positiveButton.setTypeface(FontCache.getLightFont(getActivity()));
        negativeButton.setTypeface(FontCache.getLightFont(getActivity()));
        // onClick reads positiveButton and negativeButton, which are assigned above, before any
        // listener can fire.
        negativeButton.setOnClickListener(clickListener);
        positiveButton.setOnClickListener(clickListener);
        // All header and button texts here are translated; the header label gets " : ", with a
        // space on each side of the colon.
        positiveButton.setText(Labels.translate("view_this_truck"));
        negativeButton.setText(Labels.translate("return_to_map"));
        titleView.setText(Labels.translate("truck_details"));
        labelView.setText(Labels.translate("truck") + " : ");
        // A fresh row list is built each time the view is created, so the rows read the truck's
        // values as they are at that moment.
        detailsList.setAdapter(new DetailRowAdapter(getActivity(), R.layout.single_map_item_dialog_detail_object, buildRows()));
        return view;
    }
}

/*
 * Builds the single-truck menu: a ListView with a header row for the chosen truck, followed by six
 * entries. The chosen truck lives in static fields shared across instances, and hasTruck decides
 * what a tap does. With a truck chosen, the tapped position becomes a screen id for openScreen.
 * Without one, or on a header tap, an AssetSelectionDialog opens and receives the screen id to go
 * to. invalidate updates the header text and then calls every registered ChangeListener.
 */
package app.ui.provider;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.commandalkon.tviewdirect.a.R;

import app.assets.AssetSelectionDialog;
import app.common.DebugLog;
import app.domain.EntityType;
import app.ui.menu.MenuAdapter;
import app.ui.menu.MenuEntry;
import me.velvivex.tvd.Languages.Labels;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import me.velvivex.tvd.Activities.MainActivity;

public class TruckProvider extends BaseViewProvider implements AdapterView.OnItemClickListener {

    /**
     * The fully qualified class name in upper case, used as the tag for debug logging.
     */
    private final String logTag = TruckProvider.class.getName().toUpperCase();

    /**
     * truckId and truckName form the app-wide truck selection; a null truckName means no truck is
     * chosen.
     */
    public static long truckId;
    public static String truckName;

    /**
     * Static and shared by all instances; the HashSet keeps each listener once, and a listener
     * stays registered until removeListener is called.
     */
    private static HashSet<ChangeListener> listeners = new HashSet<ChangeListener>();

    protected TruckProvider(LayoutInflater inflater, Context context) {
        super(inflater, context);

        Labels.translate("truck");
    }

    public static interface ChangeListener{
        public void onChanged();
    }

    public static void addListener(ChangeListener listener){
        listeners.add(listener);
    }

    public static void removeListener(ChangeListener listener){
        listeners.remove(listener);
    }

    private void notifyListeners(){

        // Listeners run in HashSet order, which is unspecified; only invalidate calls this.
        for(ChangeListener listener : listeners)
            listener.onChanged();

    }

    @Override
    public long getItemId() {
        return truckId;
    }

    @Override
    public EntityType getMode() {
        return EntityType.TRUCK;
    }

    public void openTruckSelection(int fragmentId, String title){
        final AssetSelectionDialog assetDialog = new AssetSelectionDialog();
        // Requires context to be a MainActivity; the navigation drawer becomes the dialog's target
        // with request code 888.
        assetDialog.setTargetFragment(((MainActivity)context).getNavigationDrawer(), 888);
        // The id is 0 after a header tap, otherwise the screen of the row tapped while no truck
        // was chosen.
        assetDialog.setFragmentId(fragmentId);
        assetDialog.show(((Activity)context).getFragmentManager(), "TRUCK_SELECTION");
    }

    /**
     * Creates the list view for this provider. All providers will follow the same pattern, overriding createItems
     * for their specific items
     * @return ListView that represens the menu items.
     */
    @Override
    public View createView() {
        listView = (ListView) inflater.inflate(R.layout.details_list_view, null);
        // The header takes position 0, so menu rows reach onItemClick as positions 1 to 6.
        listView.addHeaderView(createHeader());
        MenuAdapter menuAdapter = new MenuAdapter(context, R.layout.single_detail_list_row, createItems());
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void invalidate() {
        // Must run after createHeader has set searchBar, which is written here without a null
        // check.
        if(truckName !=null) {
            searchBar.setText(truckName);

            // The id and name are logged only when a truck is chosen.
            DebugLog.log(logTag, "truck id " + truckId);
            DebugLog.log(logTag, "truck name " + truckName);

        }
        else {
            searchBar.setText(context.getString(R.string.selection_place_holder));
        }
        // Listeners are told in both branches, after the header text is set.
        notifyListeners();
    }

    public List<MenuEntry> createItems(){
        List<MenuEntry> list = new LinkedList<MenuEntry>();

        list.add(new MenuEntry(Labels.translate("truck_dashboard"),
                R.drawable.ic_line_gray_64_dashboard, 0));
        list.add(new MenuEntry(Labels.translate("truck_map"),
                R.drawable.ic_line_gray_64_map, 0));
        list.add(new MenuEntry(Labels.translate("truck_performance"),
                R.drawable.ic_line_gray_64_performance, 0));
        list.add(new MenuEntry(Labels.translate("truck_status_health"),
                R.drawable.ic_line_gray_64_signal_health, 0));
        list.add(new MenuEntry(Labels.translate("truck_timeline"),
                R.drawable.ic_line_gray_64_timeline, 0));
        list.add(new MenuEntry(Labels.translate("subscribe"),
                R.drawable.ic_line_gray_64_subscribe, 0));

        return list;
    }

    public View createHeader(){
        inflateHeader();

        // The translated label is followed by " #:", e.g. a label "Truck" shows as "Truck #:".
        modeTitle.setText(Labels.translate("truck") +" #:");
        if(truckName ==null)
            searchBar.setText(Labels.translate("select"));
        else
            searchBar.setText(truckName);

        headerIcon.setImageResource(R.drawable.ic_line_gray_64_truck);

        return headerView;
    }

    public boolean hasTruck(){
        return truckName!=null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

        String title = (String)view.getTag();
        int fragmentId = 0;

        // A header tap opens selection with screen id 0, even when a truck is already chosen.
        if(title.equals("HEADER_TAG")){
            openTruckSelection(0, title);
        }
        else if (hasTruck()){
            fragmentId = actionForIndex(pos);
        }
        else {
            // fragmentId stays 0 on this path, so only the dialog opens; e.g. pos 1 with no truck
            // passes 34 to the dialog.
            openTruckSelection(actionForIndex(pos), title);
        }

        // Example: with a truck chosen, pos 5 maps to 70 and openScreen(70, title) runs.
        if(fragmentId!=0)
            openScreen(fragmentId, title);

    }

    // Maps a list position (0 is the header row) to the id of the screen it opens.
    private int actionForIndex(int pos){
        int fragmentId = 0;
        switch (pos) {
            case 1:
                fragmentId = 34; // dashboard
                break;
            case 2:
                fragmentId = 3; // map
                break;
            case 3:
                fragmentId = 12; // performance
                break;
            case 4:
                fragmentId = 22; // status / health
                break;
            case 5:
                fragmentId = 70; // timeline
                break;
            case 6:
                fragmentId = 123; // subscribe
                break;
        }
        return fragmentId;
    }
}

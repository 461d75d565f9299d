/*
 * Builds the truck-group menu: a ListView with a header row for the chosen group, followed by five
 * entries. The chosen group lives in static fields shared across instances, and hasGroup decides
 * what a tap does. With a group chosen, the tapped position becomes a screen id for openScreen.
 * Otherwise, or on a header tap, a full selection screen opens through MainActivity, carrying the
 * pending screen id. invalidate and notifyListeners refresh the header text and call every
 * registered ChangeListener.
 */
package app.ui.provider;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.commandalkon.tviewdirect.a.R;

import app.common.DebugLog;
import app.domain.EntityType;
import app.ui.menu.MenuAdapter;
import app.ui.menu.MenuEntry;
import me.velvivex.tvd.Languages.Labels;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import me.velvivex.tvd.Activities.MainActivity;

public class TruckGroupProvider extends BaseViewProvider implements AdapterView.OnItemClickListener {

    /**
     * The fully qualified class name in upper case, used as the tag for debug logging.
     */
    private final String logTag = TruckGroupProvider.class.getName().toUpperCase();

    /**
     * truckGroupId and truckGroupName form the app-wide group selection; a null truckGroupName
     * means no group is chosen.
     */
    public static long truckGroupId;
    public static String truckGroupName;

    protected TruckGroupProvider(LayoutInflater inflater, Context context) {
        super(inflater, context);
        Labels.translate("truck_group");
    }

    public static interface ChangeListener{
        public void onChanged();
    }

    /**
     * Package-visible and static, so classes in this package share one set; each listener is kept
     * once until removeListener is called.
     */
    static Set<ChangeListener> listeners = new HashSet<ChangeListener>();

    public static void addListener(ChangeListener sl){
        listeners.add(sl);
    }

    public static void removeListener(ChangeListener sl){
        listeners.remove(sl);
    }

    @Override
    public long getItemId() {
        return truckGroupId;
    }

    @Override
    public EntityType getMode() {
        return EntityType.TRUCK_GROUP;
    }

    public void openGroupSelection(int fragmentId, String title){
        // Selection opens as a screen rather than a dialog: the bundle carries a fixed title and
        // the pending screen id under "title" and "fragmentId", and MainActivity.changeFragment
        // shows screen 101 with it, so context must be a MainActivity.
        Bundle args = new Bundle();
        args.putString("title", "Select Group");
        args.putInt("fragmentId", fragmentId);

        ((MainActivity)context).changeFragment(101, args);
    }

    /**
     * Creates the list view for this provider. All providers will follow the same pattern, overriding createItems
     * for their specific items
     * @return ListView that represens the menu items.
     */
    @Override
    public View createView() {
        listView = (ListView) inflater.inflate(R.layout.details_list_view, null);
        // The header takes position 0, so menu rows reach onItemClick as positions 1 to 5.
        listView.addHeaderView(createHeader());
        MenuAdapter menuAdapter = new MenuAdapter(context, R.layout.single_detail_list_row, createItems());
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void invalidate() {
        // Must run after createHeader has set searchBar; with no group chosen the bar shows the
        // selection_place_holder string before listeners are told.
        DebugLog.log(logTag, "invalidate called - " + logTag + " view provider");
        if(truckGroupName !=null)
            searchBar.setText(truckGroupName);
        else
            searchBar.setText(context.getString(R.string.selection_place_holder));
        notifyListeners();
    }

    public List<MenuEntry> createItems(){
        List<MenuEntry> list = new LinkedList<MenuEntry>();

        list.add(new MenuEntry(Labels.translate("truck_group_dashboard"),
                R.drawable.ic_line_gray_64_dashboard, 0));
        list.add(new MenuEntry(Labels.translate("truck_group_map"),
                R.drawable.ic_line_gray_64_map, 0));
        list.add(new MenuEntry(Labels.translate("truck_group_performance"),
                R.drawable.ic_line_gray_64_performance, 0));
        list.add(new MenuEntry(Labels.translate("truck_group_status_health"),
                R.drawable.ic_line_gray_64_signal_health, 0));
        list.add(new MenuEntry(Labels.translate("subscribe"),
                R.drawable.ic_line_gray_64_subscribe, 0));

        return list;
    }

    public View createHeader(){
        inflateHeader();

        // A colon follows the translated label, e.g. a label "Group" shows as "Group:".
        modeTitle.setText(Labels.translate("truck_group") +":");
        if(truckGroupName !=null)
            searchBar.setText(truckGroupName);
        else
            searchBar.setText(Labels.translate("select"));

        headerIcon.setImageResource(R.drawable.ic_line_gray_64_group_truck);

        return headerView;
    }

    public boolean hasGroup(){
        return truckGroupName!=null;
    }

    public void notifyListeners(){
        // Unlike invalidate, this works before the header exists; it updates the bar only when
        // there is one and a group is chosen.
        if(searchBar!=null && truckGroupName!=null)
            searchBar.setText(truckGroupName);

        // Listeners are called whether or not a group is chosen, in HashSet order, which is
        // unspecified.
        for(ChangeListener sl : listeners){
            sl.onChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

        String title = (String)view.getTag();
        int fragmentId = 0;

        // A header tap opens selection with screen id 0, even when a group is already chosen.
        if(title.equals("HEADER_TAG")){
            openGroupSelection(0, title);
        }
        else if (hasGroup()){
            fragmentId = actionForIndex(pos);
        }
        else {
            // fragmentId stays 0 on this path, so only the selection screen opens; e.g. pos 2 with
            // no group passes 5 along.
            openGroupSelection(actionForIndex(pos), title);
        }

        // Example: with a group chosen, pos 4 maps to 23 and openScreen(23, title) runs.
        if(fragmentId!=0)
            openScreen(fragmentId, title);

    }

    // Maps a list position (0 is the header row) to the id of the screen it opens.
    private int actionForIndex(int pos){
        int fragmentId = 0;
        switch (pos) {
            case 1:
                fragmentId = 35; // dashboard
                break;
            case 2:
                fragmentId = 5; // map
                break;
            case 3:
                fragmentId = 13; // performance
                break;
            case 4:
                fragmentId = 23; // status / health
                break;
            case 5:
                fragmentId = 124; // subscribe
                break;
        }
        return fragmentId;
    }
}

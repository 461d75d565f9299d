/*
 * Builds the single-driver menu: a ListView with a header row for the chosen driver, followed by
 * four entries. The selected driver is held in static fields shared across instances, and
 * hasDriver decides what a tap does. With a driver chosen, the tapped position becomes a screen id
 * passed to openScreen. Without one, or on a header tap, a DriverSelectionDialog opens instead and
 * receives the screen id. invalidate refreshes the header text and then calls every registered
 * RefreshListener.
 */
package app.ui.provider;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.commandalkon.tviewdirect.a.R;

import app.common.DebugLog;
import app.domain.EntityType;
import app.ui.driver.DriverSelectionDialog;
import app.ui.menu.MenuAdapter;
import app.ui.menu.MenuEntry;
import me.velvivex.tvd.Languages.Labels;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import me.velvivex.tvd.Activities.MainActivity;

public class SingleDriverProvider extends BaseViewProvider implements AdapterView.OnItemClickListener {

    /**
     * The fully qualified class name in upper case, used as the tag for debug logging.
     */
    private final String logTag = SingleDriverProvider.class.getName().toUpperCase();

    /**
     * driverId and driverName together form the app-wide driver selection; a null driverName means
     * no driver is chosen.
     */
    public static long driverId;
    public static String driverName;

    /**
     * Static and shared by all instances; the HashSet keeps each listener once, and a listener
     * stays registered until removeListener is called.
     */
    private static HashSet<RefreshListener> listeners = new HashSet<RefreshListener>();

    protected SingleDriverProvider(LayoutInflater inflater, Context context) {
        super(inflater, context);
        Labels.translate("driver");
    }

    public static void addListener(RefreshListener l){
        listeners.add(l);
    }

    public static void removeListener(RefreshListener l){
        listeners.remove(l);
    }

    @Override
    public long getItemId() {
        return driverId;
    }

    @Override
    public EntityType getMode() {
        return EntityType.DRIVER;
    }

    public void openDriverSelection(int fragmentId, String title){
        final DriverSelectionDialog driverSelection = new DriverSelectionDialog();
        // Requires context to be a MainActivity; the navigation drawer becomes the dialog's target
        // with request code 756.
        driverSelection.setTargetFragment(((MainActivity)context).getNavigationDrawer(), 756);
        // The id is 0 after a header tap, otherwise the screen of the row tapped while no driver
        // was chosen.
        driverSelection.setFragmentId(fragmentId);
        driverSelection.show(((Activity)context).getFragmentManager(), "DRIVER_SELECTION");
    }

    public static interface RefreshListener{
        public void onRefresh();
    }

    /**
     * Creates the list view for this provider. All providers will follow the same pattern, overriding createItems
     * for their specific items
     * @return ListView that represens the menu items.
     */
    @Override
    public View createView() {
        listView = (ListView) inflater.inflate(R.layout.details_list_view, null);
        // The header takes position 0, so menu rows reach onItemClick as positions 1 to 4.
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
        DebugLog.log(logTag, "invalidate single driver, NAME " + driverName);
        if(driverName !=null)
            searchBar.setText(driverName);
        else{
            searchBar.setText(Labels.translate("select"));
        }

        // Listeners run only after the header text is updated, in HashSet order, which is
        // unspecified.
        for(RefreshListener l : listeners)
            l.onRefresh();
    }

    public List<MenuEntry> createItems(){
        List<MenuEntry> list = new LinkedList<MenuEntry>();

        list.add(new MenuEntry(Labels.translate("driver_dashboard"),
                R.drawable.ic_line_gray_64_dashboard, 0));
        list.add(new MenuEntry(Labels.translate("driver_performance"),
                R.drawable.ic_line_gray_64_performance, 0));
        list.add(new MenuEntry(Labels.translate("driver_hours"),
                R.drawable.ic_line_gray_64_clock, 0));
        list.add(new MenuEntry(Labels.translate("subscribe"),
                R.drawable.ic_line_gray_64_subscribe, 0));

        return list;
    }

    public View createHeader(){
        inflateHeader();

        modeTitle.setText(Labels.translate("driver")+":");
        if(driverName !=null)
            searchBar.setText(driverName);
        else
            searchBar.setText(Labels.translate("select"));

        headerIcon.setImageResource(R.drawable.ic_line_gray_64_driver);

        return headerView;
    }

    public boolean hasDriver(){
        return driverName!=null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

        String title = (String)view.getTag();
        int fragmentId = 0;

        // The header row is recognised by its tag; tapping it opens selection with no target
        // screen, even when a driver is already chosen.
        if(title.equals("HEADER_TAG")){
            openDriverSelection(0, title);
            DebugLog.log(logTag, "HEADER");
        }
        else if (hasDriver()){
            fragmentId = actionForIndex(pos);
        }
        else {
           // fragmentId stays 0 on this path, so only the dialog opens; e.g. pos 2 with no driver
           // passes 14 to the dialog.
           openDriverSelection(actionForIndex(pos), title);
        }

        // Example: with a driver chosen, pos 3 maps to 80 and openScreen(80, title) runs.
        if(fragmentId!=0)
            openScreen(fragmentId, title);

    }

    // Maps a list position (0 is the header row) to the id of the screen it opens.
    private int actionForIndex(int pos){
        int fragmentId = 0;
        switch (pos) {
            case 1:
                fragmentId = 36; // dashboard
                break;
            case 2:
                fragmentId = 14; // performance
                break;
            case 3:
                fragmentId = 80; // hours
                break;
            case 4:
                fragmentId = 125; // subscribe
                break;
        }
        return fragmentId;
    }
}

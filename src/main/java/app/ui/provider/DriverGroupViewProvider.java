/*
 * Drives the driver-group section of the drawer: a header showing the selected group and four menu
 * entries. The selection lives in static fields read by other screens, and invalidate pushes it to
 * the header and to every registered DriverGroupListener. A tapped entry opens its screen directly
 * when a group is selected; otherwise screen 104, titled Select Group, opens first with the target
 * id in its bundle.
 */
package app.ui.provider;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.commandalkon.tviewdirect.a.R;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import app.common.DebugLog;
import app.domain.EntityType;
import app.ui.menu.MenuAdapter;
import app.ui.menu.MenuEntry;
import me.velvivex.tvd.Activities.MainActivity;
import me.velvivex.tvd.Languages.Labels;

public class DriverGroupViewProvider extends BaseViewProvider implements AdapterView.OnItemClickListener {


    /**
     * Shared selection read by other fragments; a null name means nothing is selected, whatever
     * the id holds.
     */
    public static String selectedGroupName;
    public static long selectedGroupId;
    private final String logTag = DriverGroupViewProvider.class.getName().toUpperCase();
    /**
     * Static, so registrations outlive any instance; the set ignores a listener added twice, and
     * notification order is unspecified.
     */
    private static HashSet<DriverGroupListener> listeners = new HashSet<DriverGroupListener>();;

    protected DriverGroupViewProvider(LayoutInflater inflater, Context context) {
        super(inflater, context);
        Labels.translate("driver_group");
    }


    /**
     * Maps a list position to a screen id; position 0 is the header, so entries start at 1:
     * dashboard 37, performance 15, hours 81, subscribe 126, and anything else 0, meaning no
     * screen.
     */
    private int mapSelectionToFragment(int position) {
        int fragmentId = 0;
        if (1 == position) {
            fragmentId = 37;
        } else if (2 == position) {
            fragmentId = 15;
        } else if (3 == position) {
            fragmentId = 81;
        } else if (4 == position) {
            fragmentId = 126;
        }
        return fragmentId;
    }

    public static void addListener(DriverGroupListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(DriverGroupListener listener) {
        listeners.remove(listener);
    }

    /**
     * Iterates the shared set directly, so a listener must not add or remove listeners from within
     * onChanged.
     */
    private void notifyListeners() {
        for (DriverGroupListener listener : listeners) {
            listener.onChanged();
        }
    }

    @Override
    public EntityType getMode() {
        return EntityType.DRIVER_GROUP;
    }

    @Override
    public long getItemId() {
        return selectedGroupId;
    }



    /**
     * Switches the main activity to screen 104, passing the title Select Group and the target
     * screen id in the bundle; the context must be a MainActivity for the cast to hold.
     */
    public void openFragment(int fragmentId, String fragmentName) {

            Bundle bundle = new Bundle();
            bundle.putString("title", "Select Group");
            bundle.putInt("fragmentId", fragmentId);
            ((MainActivity) context).changeFragment(104, bundle);
    }

    @Override
    public View createView() {
        listView = (ListView) inflater.inflate(R.layout.details_list_view, null);
        listView.addHeaderView(buildHeader());
        listView.setAdapter(new MenuAdapter(context, R.layout.single_detail_list_row, buildItems()));
        listView.setOnItemClickListener(this);

        return listView;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // The place-holder resource is shown when nothing is selected; listeners are notified only
        // after the header text is updated.
        if (DriverGroupViewProvider.selectedGroupName == null) {
            searchBar.setText(context.getString(R.string.selection_place_holder));
        } else {
            searchBar.setText(selectedGroupName);
        }

        notifyListeners();
    }


    /**
     * Order must match mapSelectionToFragment: because the header is added first, the entry at
     * index i sits at list position i + 1.
     */
    public List<MenuEntry> buildItems() {
        List<MenuEntry> items = new LinkedList<MenuEntry>();
        items.add(new MenuEntry(Labels.translate("group_dashboard"), R.drawable.ic_line_gray_64_dashboard, 0));
        items.add(new MenuEntry(Labels.translate("group_performance"), R.drawable.ic_line_gray_64_performance, 0));
        items.add(new MenuEntry(Labels.translate("group_hours"), R.drawable.ic_line_gray_64_clock, 0));
        items.add(new MenuEntry(Labels.translate("subscribe"), R.drawable.ic_line_gray_64_subscribe, 0));
        return items;
    }


    public View buildHeader() {
        inflateHeader();
        modeTitle.setText(Labels.translate("group")+":");
        if (DriverGroupViewProvider.selectedGroupName == null) {
            searchBar.setText(Labels.translate("select"));
        } else {
            searchBar.setText(selectedGroupName);
        }
        headerIcon.setImageResource(R.drawable.ic_line_gray_64_group_driver);
        return headerView;
    }

    public boolean hasSelection() {
        return (selectedGroupName != null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String fragmentName = (String) view.getTag();
        int fragmentId = 0;
        if (fragmentName.equals("HEADER_TAG")) {
            openFragment(0, fragmentName);
            DebugLog.log(logTag, "HEADER");
        } else {
            // With a group selected, the mapped screen opens below; otherwise the selection screen
            // opens first with the mapped id as its target, and fragmentId stays 0 so openScreen
            // is skipped.
            if (hasSelection()) {
                fragmentId = mapSelectionToFragment(position);
            } else {
                openFragment(mapSelectionToFragment(position), fragmentName);
            }
        }
        if (0 !=fragmentId)
            openScreen(fragmentId, fragmentName);
    }

    public interface DriverGroupListener {
        void onChanged();
    }
}

/*
 * Builds the plant menu and holds the selected plant in static fields shared by every instance. A
 * tap on the header, or on an entry while no plant is selected, opens a PlantSelectionDialog that
 * receives the mapped fragment id. With a plant selected, an entry opens its screen directly
 * through openScreen. invalidate refreshes the header text from the selection and calls every
 * registered PlantListener.
 */
package app.ui.provider;

import android.app.Activity;
import android.content.Context;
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
import plant.select.PlantSelectionDialog;
import app.ui.menu.MenuAdapter;
import app.ui.menu.MenuEntry;
import me.velvivex.tvd.Activities.MainActivity;
import me.velvivex.tvd.Languages.Labels;

public class PlantViewProvider extends BaseViewProvider implements AdapterView.OnItemClickListener {

    /**
     * Static and not loaded in this class. A null name means no plant is selected, whatever
     * selectedPlantId holds.
     */
    public static String selectedPlantName;
    public static long selectedPlantId;
    private final String logTag = PlantViewProvider.class.getName().toUpperCase();
    /**
     * A static HashSet shared by all instances: duplicates are stored once, and the call order is
     * not defined.
     */
    private static HashSet<PlantListener> listeners = new HashSet<PlantListener>();



    protected PlantViewProvider(LayoutInflater inflater, Context context) {
        super(inflater, context);
        Labels.translate("plant");
    }


    /**
     * The header sits at position 0, so entries start at 1. Positions 1–4 map to 33, 4, 11 and
     * 122, in buildItems order; any other position gives 0.
     */
    private int mapSelectionToFragment(int position) {
        int fragmentId = 0;
        switch (position) {
            case 1:
                fragmentId = 33;
                break;
            case 2:
                fragmentId = 4;
                break;
            case 3:
                fragmentId = 11;
                break;
            case 4:
                fragmentId = 122;
                break;
        }
        return fragmentId;
    }

    public static void addListener(PlantListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(PlantListener listener) {
        listeners.remove(listener);
    }

    @Override
    public EntityType getMode() {
        return EntityType.PLANT;
    }

    @Override
    public long getItemId() {
        return selectedPlantId;
    }

    /**
     * Requires context to be a MainActivity. The dialog targets the navigation drawer fragment
     * with request code 521 and is shown under "PLANT_SELECTION" through the activity's platform
     * FragmentManager.
     */
    public void openDialog(int fragmentId, String fragmentName) {
        PlantSelectionDialog dialog = new PlantSelectionDialog();
        dialog.setTargetFragment(((MainActivity) context).getNavigationDrawer(), 521);
        dialog.setFragmentId(fragmentId);

        dialog.show(((Activity) context).getFragmentManager(), "PLANT_SELECTION");
    }

    @Override
    public View createView() {
        listView = (ListView) inflater.inflate(R.layout.details_list_view, null);
        listView.addHeaderView(buildHeader());
        listView.setAdapter(new MenuAdapter(context, R.layout.single_detail_list_row, buildItems()));
        listView.setOnItemClickListener(this);

        return listView;
    }

    /**
     * Shows the plant name, or the placeholder resource when none is selected. It then notifies
     * listeners on every call, even when nothing changed.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        DebugLog.log(logTag, "invalidate()");
        DebugLog.log(logTag, "" + (PlantViewProvider.selectedPlantName == null));

        if (PlantViewProvider.selectedPlantName != null) {
            searchBar.setText(PlantViewProvider.selectedPlantName);
        } else {
            searchBar.setText(context.getString(R.string.selection_place_holder));
        }

        // The set is iterated directly, so listeners must not register or unregister inside
        // onChanged.
        for (PlantListener listener : listeners) {
            listener.onChanged();
        }
    }

    /**
     * Notified when the plant view is invalidated.
     */
    public interface PlantListener {
        void onChanged();
    }


    /**
     * This order fixes the positions used by mapSelectionToFragment, so reordering changes which
     * screen each entry opens.
     */
    public List<MenuEntry> buildItems() {
        List<MenuEntry> items = new LinkedList<MenuEntry>();
        items.add(new MenuEntry(Labels.translate("from_plant_dashboard"), R.drawable.ic_line_gray_64_dashboard, 0));
        items.add(new MenuEntry(Labels.translate("from_plant_map"), R.drawable.ic_line_gray_64_map, 0));
        items.add(new MenuEntry(Labels.translate("from_plant_performance"), R.drawable.ic_line_gray_64_performance, 0));
        items.add(new MenuEntry(Labels.translate("subscribe"), R.drawable.ic_line_gray_64_subscribe, 0));
        return items;
    }


    /**
     * Unlike invalidate, an empty selection shows the translated "select" label rather than the
     * placeholder resource.
     */
    public View buildHeader() {
        inflateHeader();
        modeTitle.setText(Labels.translate("plant")+":");
        if (PlantViewProvider.selectedPlantName != null) {
            searchBar.setText(PlantViewProvider.selectedPlantName);
        } else {
            searchBar.setText(Labels.translate("select"));
        }
        headerIcon.setImageResource(R.drawable.ic_line_gray_64_plant);
        return headerView;
    }

    public boolean hasSelection() {
        return (selectedPlantName != null);
    }

    /**
     * Example: with no plant selected, tapping the map entry at position 2 opens the dialog with
     * id 4. With a plant selected, fragmentId becomes 4 and openScreen(4, tag) runs. The header
     * always opens the dialog with id 0, and fragmentId stays 0, so nothing else opens.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String fragmentName = (String) view.getTag();
        int fragmentId = 0;
        if (fragmentName.equals("HEADER_TAG")) {
            openDialog(0, fragmentName);
            DebugLog.log(logTag, "HEADER");
        } else {
            if (hasSelection()) {
                fragmentId = mapSelectionToFragment(position);
            } else {
                openDialog(mapSelectionToFragment(position), fragmentName);
            }
        }
        if (0 !=fragmentId)
            openScreen(fragmentId, fragmentName);
    }
}

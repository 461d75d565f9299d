/*
 * Builds the order menu and keeps the selected order in static fields shared by every instance,
 * restored from preferences when an instance is created. When an order is selected, tapping an
 * entry opens its screen directly. Otherwise the tap routes through fragment 105, with the target
 * id in the bundle. invalidate refreshes the header's order text and then notifies every
 * registered DeliveryListener.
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
import app.common.PreferenceHelper;
import app.domain.EntityType;
import app.ui.menu.MenuAdapter;
import app.ui.menu.MenuEntry;
import me.velvivex.tvd.Activities.MainActivity;
import me.velvivex.tvd.Languages.Labels;

public class DeliveryViewProvider extends BaseViewProvider implements AdapterView.OnItemClickListener {

    /**
     * Static, so a change made through one instance is seen by all instances and by any code
     * reading the field.
     */
    public static long selectedOrderId;
    public static String selectedOrderName;
    /**
     * A static set: a listener added twice is held once, and the notification order is not
     * defined.
     */
    private static HashSet<DeliveryListener> listeners = new HashSet<DeliveryListener>();;

    protected DeliveryViewProvider(LayoutInflater inflater, Context context) {
        super(inflater, context);
        Labels.translate("order");
        // Each new instance reloads the static selection from stored preferences, replacing
        // whatever was held in memory.
        selectedOrderName = PreferenceHelper.getEncrypted("selectedOrderName");
        selectedOrderId = PreferenceHelper.getLongOrZero("selectedOrderId");
    }


    /**
     * Position 0 is the header added in createView, so menu entries start at 1. Positions 1–6 map
     * to 110, 111, 112, 113, 114 and 120, in the order of buildItems; any other position yields 0.
     */
    private int mapSelectionToFragment(int position) {
        int fragmentId = 0;
        switch (position) {
            case 1:
                fragmentId = 110;
                break;
            case 2:
                fragmentId = 111;
                break;
            case 3:
                fragmentId = 112;
                break;
            case 4:
                fragmentId = 113;
                break;
            case 5:
                fragmentId = 114;
                break;
            case 6:
                fragmentId = 120;
                break;
        }
        return fragmentId;
    }

    public static void addListener(DeliveryListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(DeliveryListener listener) {
        listeners.remove(listener);
    }

    /**
     * The set is iterated directly, so a listener must not add or remove listeners from inside
     * onChanged.
     */
    private void notifyListeners() {
        for (DeliveryListener listener : listeners) {
            listener.onChanged();
        }
    }

    @Override
    public EntityType getMode() {
        return EntityType.DELIVERY;
    }

    @Override
    public long getItemId() {
        return selectedOrderId;
    }

    /**
     * Always switches to fragment 105 and passes the wanted target under "selectedFragmentId". For
     * example, a tickets tap with no order chosen sends 111.
     */
    public void openFragment(int fragmentId, String fragmentName) {
        DebugLog.log("DeliverySubModeViewProvider", "fragmentId " + fragmentId);
            Bundle bundle = new Bundle();
            bundle.putInt("selectedFragmentId", fragmentId);
            ((MainActivity) context).changeFragment(105, bundle);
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
     * Only the first space-separated word of the order name is shown. A name "1234 North" appears
     * as the translated "order" label followed by " #:1234". A null name shows the placeholder
     * string resource.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        DebugLog.log("DeliverySubModeViewProvider", "invalidate() - delivery - "+DeliveryViewProvider.selectedOrderName);
        if (DeliveryViewProvider.selectedOrderName != null) {
            String orderStr[] = DeliveryViewProvider.selectedOrderName.split(" ");
            if (null!=orderStr) {

                searchBar.setText(Labels.translate("order")+" #:"+orderStr[0]);
            }
        } else {
            searchBar.setText(context.getString(R.string.selection_place_holder));
        }

        // Listeners are told after the header is updated, and this happens on every invalidate,
        // even when the selection did not change.
        notifyListeners();
    }


    /**
     * The six entries match positions 1–6 in mapSelectionToFragment, so reordering them changes
     * which screen each entry opens.
     */
    public List<MenuEntry> buildItems() {
        List<MenuEntry> items = new LinkedList<MenuEntry>();
        items.add(new MenuEntry(Labels.translate("order_status"), R.drawable.ic_line_gray_64_order_status, 0));
        items.add(new MenuEntry(Labels.translate("tickets"), R.drawable.ic_line_gray_64_ticket, 0));
        items.add(new MenuEntry(Labels.translate("performance"), R.drawable.ic_line_gray_64_performance, 0));
        items.add(new MenuEntry(Labels.translate("timeline"), R.drawable.ic_line_gray_64_timeline, 0));
        items.add(new MenuEntry(Labels.translate("timetable"), R.drawable.ic_line_gray_64_time, 0));
        items.add(new MenuEntry(Labels.translate("subscribe"), R.drawable.ic_line_gray_64_subscribe, 0));
        return items;
    }


    public View buildHeader() {
        inflateHeader();
        modeTitle.setText(Labels.translate("order")+":");
        // Applies the same first-word rule as invalidate. With no selection, however, it shows the
        // translated "select" label instead of the placeholder resource.
        if (DeliveryViewProvider.selectedOrderName != null) {
            String orderStr[] = DeliveryViewProvider.selectedOrderName.split(" ");
            if (null!=orderStr) {

                searchBar.setText(Labels.translate("order")+" #:"+orderStr[0]);
            }
        } else {
            searchBar.setText(Labels.translate("select"));
        }
        headerIcon.setImageResource(R.drawable.ic_line_gray_64_order);
        return headerView;
    }

    /**
     * Judged by the name only; selectedOrderId is not checked.
     */
    public boolean hasSelection() {
        return (selectedOrderName != null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String fragmentName = (String) view.getTag();
        int fragmentId = 0;
        // The header always goes to fragment 105 with id 0. With no order selected, a menu tap
        // goes through openFragment, so 105 receives the target id; with one selected, openScreen
        // opens the mapped id directly.
        if (fragmentName.equals("HEADER_TAG")) {
            openFragment(0, fragmentName);
        } else {
            if (hasSelection()) {
                // Example: for position 3 with an order selected, fragmentId becomes 112, and
                // openScreen(112, tag) runs below.
                fragmentId = mapSelectionToFragment(position);
            } else {
                openFragment(mapSelectionToFragment(position), fragmentName);
            }
        }
        mapSelectionToFragment(position);
        if (0 !=fragmentId)
            openScreen(fragmentId, fragmentName);
    }

    /**
     * Implemented by code that must react each time invalidate runs.
     */
    public interface DeliveryListener {
        void onChanged();
    }
}

/*
 * Builds the fleet-wide menu: createView inflates a ListView with no header row, fills it through
 * a MenuAdapter with the six entries from createItems, and registers this object for row taps. A
 * tap is turned into a screen id by its position alone and handed to openScreen. Fleet mode keeps
 * no selection state, so the menu works without any earlier choice.
 */
package app.ui.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.commandalkon.tviewdirect.a.R;

import app.domain.EntityType;
import app.ui.menu.MenuAdapter;
import app.ui.menu.MenuEntry;
import me.velvivex.tvd.Languages.Labels;

import java.util.LinkedList;
import java.util.List;

public class FleetwideProvider extends BaseViewProvider implements AdapterView.OnItemClickListener {

    protected FleetwideProvider(LayoutInflater inflater, Context context) {
        super(inflater, context);
    }

    @Override
    public long getItemId() {
        // No single entity is selected in fleet mode, so the id is a fixed 0.
        return 0;
    }

    @Override
    public EntityType getMode() {
        return EntityType.FLEET;
    }

    @Override
    public View createView() {
        listView = (ListView) inflater.inflate(R.layout.details_list_view, null);
        MenuAdapter menuAdapter = new MenuAdapter(context, R.layout.single_detail_list_row, createItems());
        listView.setAdapter(menuAdapter);
        // Registering this object routes every row tap to onItemClick below; without it the rows
        // would show but do nothing.
        listView.setOnItemClickListener(this);
        return listView;
    }

    public List<MenuEntry> createItems(){
        List<MenuEntry> list = new LinkedList<MenuEntry>();


        // Row order here must match the cases in actionForIndex, because dispatch goes by
        // position; inserting a row shifts the screen of every row after it.
        list.add(new MenuEntry(Labels.translate("fleet_dashboard"),
                R.drawable.ic_line_gray_64_dashboard, 0));
        list.add(new MenuEntry(Labels.translate("fleet_map"),
                R.drawable.ic_line_gray_64_map, 0));
        list.add(new MenuEntry(Labels.translate("fleet_performance"),
                R.drawable.ic_line_gray_64_performance, 0));
        list.add(new MenuEntry(Labels.translate("fleet_status_health"),
                R.drawable.ic_line_gray_64_signal_health, 0));
        list.add(new MenuEntry(Labels.translate("fleet_usage"),
                R.drawable.ic_line_gray_64_volumes, 0));
        list.add(new MenuEntry(Labels.translate("subscribe"),
                R.drawable.ic_line_gray_64_subscribe, 0));

        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The row's tag becomes the title of the opened screen, so it must be a String or the cast
        // throws.
        String title = (String)view.getTag();
        // With no header added, pos counts from the first menu row; e.g. a tap on the fourth row
        // gives pos 3 and screen id 20.
        int fragmentId = actionForIndex(pos);
        // Positions outside 0 to 5 map to 0, which opens nothing.
        if(fragmentId!=0)
            openScreen(fragmentId, title);
    }

    // Maps a list position (no header row here) to the id of the screen it opens.
    private int actionForIndex(int pos){
        int fragmentId = 0;
        switch (pos) {
            case 0:
                fragmentId = 30; // dashboard
                break;
            case 1:
                fragmentId = 1; // map
                break;
            case 2:
                fragmentId = 10; // performance
                break;
            case 3:
                fragmentId = 20; // status / health
                break;
            case 4:
                fragmentId = 40; // usage
                break;
            case 5:
                fragmentId = 121; // subscribe
                break;
        }
        return fragmentId;
    }
}

/*
 * Builds the plant menu: a ListView topped by a header that shows the selected plant name,
 * followed by the two entries from createItems. Clicks are dispatched by comparing the row's tag
 * with string resources rather than by position. The selected plant lives in static fields shared
 * by every instance, so setting plantId or plantName elsewhere changes what any plant provider
 * reports and shows.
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

import java.util.LinkedList;
import java.util.List;

public class PlantProvider extends BaseViewProvider implements AdapterView.OnItemClickListener {

    /**
     * Static, so one plant selection is shared across the app; getItemId reports plantId and
     * createHeader reads plantName.
     */
    public static int plantId;
    public static String plantName;

    protected PlantProvider(LayoutInflater inflater, Context context) {
        super(inflater, context);
    }

    @Override
    public long getItemId() {
        return plantId;
    }

    @Override
    public EntityType getMode() {
        return EntityType.PLANT;
    }

    /**
     * Creates the list view for this provider. All providers will follow the same pattern, overriding createItems
     * for their specific items
     * @return ListView that represens the menu items.
     */
    @Override
    public View createView() {
        listView = (ListView) inflater.inflate(R.layout.details_list_view, null);
        // The header is added before setAdapter, as ListView requires on older platform versions,
        // and it takes position 0, so menu rows start at 1.
        listView.addHeaderView(createHeader());
        MenuAdapter menuAdapter = new MenuAdapter(context, R.layout.single_detail_list_row, createItems());
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(this);
        return listView;
    }

    public List<MenuEntry> createItems(){
        List<MenuEntry> list = new LinkedList<MenuEntry>();
        list.add(new MenuEntry(context.getResources().getString(R.string.from_plant_dashboard_text),
                R.drawable.line_gray_dashboard, 0));
        list.add(new MenuEntry(context.getResources().getString(R.string.from_plant_order_text),
                R.drawable.line_gray_order, 0));
        return list;
    }

    public View createHeader(){
        inflateHeader();
        modeTitle.setText("Plant:");
        // Before any plant is chosen plantName is null and a fixed prompt is shown in its place.
        if(plantName==null)
            searchBar.setText("Plant Name");
        else
            searchBar.setText(plantName);
        headerIcon.setImageResource(R.drawable.line_gray_plant);

        return headerView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

        String title = (String)view.getTag();
        int fragmentId = 0;

        // Dispatch goes by tag text, so the order of rows in createItems does not matter here;
        // each string resource is looked up again on every click.
        if(title.equals(context.getResources().getString(R.string.from_plant_dashboard_text))){
            fragmentId = 32;
        }
        else if(title.equals(context.getResources().getString(R.string.from_plant_order_text))){
            fragmentId = 51;
        }
        else if(title.equals(context.getResources().getString(R.string.from_plant_outlook_text))){
            fragmentId = 61;
        }

        // A tag that matches none of the three strings leaves fragmentId at 0, and nothing opens.
        if(fragmentId!=0)
            openScreen(fragmentId, title);
    }
}

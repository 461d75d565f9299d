/*
 * Shows plants in a list, one TextView row per plant, with the name in the light font and the
 * plant id stored as the view tag. A recycled row is reused when the list supplies one.
 */
package plant.select;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.common.FontCache;

import com.commandalkon.tviewdirect.a.R;

import java.util.List;

public class PlantAdapter extends ArrayAdapter<Plant> {
    private List<Plant> plants;


    public PlantAdapter(Context context, int resource, List<Plant> objects) {
        super(context, resource, objects);
        plants = objects;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return plants != null ? plants.size() : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){

        final TextView view;
        if (convertView == null) {
            view = (TextView) View.inflate(getContext(), R.layout.single_group_row, null);
        } else {
            view = (TextView) convertView;
        }

        final Plant plant = plants.get(position);

        view.setText(plant.getName());
        view.setTypeface(FontCache.getLightFont(getContext()));
        view.setTag(plant.getId());
        return view;
    }
}

/*
 * Binds a list of drivers to list rows, showing each driver's name in the light font and tagging
 * the row view with the driver's id.
 */
package app.ui.driver;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.commandalkon.tviewdirect.app.R;

import app.common.FontCache;

import java.util.List;

public class DriverAdapter extends ArrayAdapter<Driver> {
    private int layoutResId = R.layout.single_group_row;

    private List<Driver> drivers;

    public DriverAdapter(Context context, int resource, List<Driver> drivers) {
        super(context, resource, drivers);
        this.drivers = drivers;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing in size().
        return (drivers != null) ? drivers.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = null;
        View currentView = convertView;
        // A recycled row is reused as it is; only a missing view is inflated.
        if (currentView == null) {
            currentView = View.inflate(getContext(), layoutResId, null);
        }
        // With single_group_row the inflated root is itself the TextView; any other layout must
        // hold one with id single_group_name.
        if (layoutResId == R.layout.single_group_row) {
            row = (TextView) currentView;
        } else {
            row = (TextView) currentView.findViewById(R.id.single_group_name);
        }
        Driver driver = drivers.get(position);
        row.setText(driver.getName());
        row.setTypeface(FontCache.getLightFont(getContext()));
        row.setTag(driver.getId());

        return currentView;
    }

}

package app.drivers.groups;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import app.drivergroup.DriverGroup;
import app.ui.provider.DriverGroupViewProvider;

import java.util.List;

import me.velvivex.tvd.Activities.MainActivity;

/**
 * Driver-group rows: a tap on the name chooses the group, the edit icon opens it in the editor.
 * Both views carry the row's position as their tag.
 */
public class DriverGroupAdapter extends ArrayAdapter<DriverGroup> implements View.OnClickListener {

    /**
     * 0 means going back to the previous screen instead of opening a fragment.
     */
    private final int nextFragmentId;

    public DriverGroupAdapter(Context context, List<DriverGroup> groups, int nextFragmentId) {
        super(context, R.layout.single_selectable_truck_group, groups);
        this.nextFragmentId = nextFragmentId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is never reused.
        View row = View.inflate(getContext(), R.layout.single_selectable_truck_group, null);
        DriverGroup group = getItem(position);
        row.findViewById(R.id.selected_icon).setBackgroundColor(group.isSelected() ? getContext().getResources().getColor(
                R.color.green_background) : Color.WHITE);
        TextView nameView = (TextView) row.findViewById(R.id.group_name);
        nameView.setText(group.getName());
        // The position is stored as an Integer, which onClick casts back.
        nameView.setTag(position);
        nameView.setOnClickListener(this);
        ((TextView) row.findViewById(R.id.number_of_trucks)).setText("" + group.getDriverCount());
        View editIcon = row.findViewById(R.id.edit_icon);
        editIcon.setTag(position);
        editIcon.setOnClickListener(this);
        return row;
    }

    @Override
    public void onClick(View v) {
        // Both clickable views were tagged with their row position in getView.
        int position = (Integer) v.getTag();
        DriverGroup group = getItem(position);
        // The adapter's context must be a MainActivity, or this cast throws.
        MainActivity main = (MainActivity) getContext();
        if (v.getId() == R.id.group_name) {
            // The choice is published through DriverGroupViewProvider's static fields; a
            // nextFragmentId of 0 goes back to the previous screen.
            DriverGroupViewProvider.selectedGroupId = group.getId();
            DriverGroupViewProvider.selectedGroupName = group.getName();
            if (nextFragmentId == 0) {
                main.getFragmentManager().popBackStackImmediate();
                // The menu is refreshed after popping, so it shows the group just chosen.
                main.getNavigationDrawer().refreshMenu();
            } else {
                main.changeFragment(nextFragmentId, null);
            }
            // This runs for both branches, after the selection has been stored.
            main.getNavigationDrawer().onActivityResult(10, 0, null);
        } else {
            // Any view other than the group name here is the edit icon.
            Bundle b = new Bundle();
            b.putLong("groupId", group.getId());
            b.putString("groupName", group.getName());
            // One-based, as EditDriverGroupFragment reads it.
            b.putInt("groupPosition", position + 1);
            // open the driver-group editor for this group
            main.changeFragment(108, b);
        }
    }
}

/*
 * Renders truck groups as selectable rows and handles clicks on them. Each row, its name view and
 * its edit icon carry the group id as their tag. onClick reads that id and finds the group. A name
 * tap makes it the selected group, publishes it through TruckGroupProvider and navigates on. An
 * edit tap opens the group editor with the group's details. nextFragmentId picks the navigation
 * after a selection: 0 pops the back stack, and any other value opens that fragment.
 */
package app.groups;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import app.common.DebugLog;
import app.ui.provider.TruckGroupProvider;

import java.util.List;

import me.velvivex.tvd.Activities.MainActivity;

public class GroupAdapter extends ArrayAdapter<Group> implements View.OnClickListener {

    private String TAG = GroupAdapter.class.getName().toUpperCase();
    protected List<Group> groups;
    /**
     * These view fields are overwritten by each getView call, so they hold the views of the last
     * built row. onClick uses them only for their ids, which every row shares.
     */
    protected ImageView selectedIcon;
    protected TextView groupNameView;
    protected TextView trucksCountView;
    protected ImageView editIcon;
    /**
     * Written by findGroupById and sent to the editor as groupPosition.
     */
    protected int selectedPosition;
    /**
     * The group last picked through this adapter. It is toggled off before a new pick, so only one
     * group picked here stays selected.
     */
    protected Group selectedGroup;
    protected int nextFragmentId = 0;

    public GroupAdapter(Context context, int textViewResourceId, List<Group> objects, int nextFragmentId) {
        super(context, textViewResourceId, objects);
        groups = objects;
        this.nextFragmentId = nextFragmentId;
    }

    /**
     * A linear search by id that returns null when no group matches. selectedPosition is
     * incremented before the comparison, so a match on the first group gives 1 and on the third
     * gives 3.
     */
    protected Group findGroupById(long id) {
        Group group = null;
        if (groups != null) {
            int index = 0;
            for (Group g : groups) {
                index++;
                if (g.getId() == id) {
                    selectedPosition = index;
                    group = g;
                    break;
                }
            }
        }
        return group;
    }

    protected void toggleSelection(Group group) {
        group.setSelected(!group.isSelected());
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call and ignores convertView, so listeners and tags are
        // set anew each time.
        View groupRowView = View.inflate(getContext(), R.layout.single_selectable_truck_group, null);
        selectedIcon = (ImageView) groupRowView.findViewById(R.id.selected_icon);
        groupNameView = (TextView) groupRowView.findViewById(R.id.group_name);
        groupNameView.setOnClickListener(this);
        trucksCountView = (TextView) groupRowView.findViewById(R.id.number_of_trucks);
        editIcon = (ImageView) groupRowView.findViewById(R.id.edit_icon);
        editIcon.setOnClickListener(this);

        Group group = groups.get(position);
        // Selected groups get the green background on their icon, and all others get white.
        selectedIcon.setBackgroundColor(group.isSelected() ? getContext().getResources().getColor(
                R.color.green_background) : Color.WHITE);

        groupNameView.setText(group.getName());
        groupNameView.setTag(group.getId());

        trucksCountView.setText("" + group.getTruckCount());
        editIcon.setTag(group.getId());
        groupRowView.setOnClickListener(this);
        groupRowView.setTag(group.getId());
        return groupRowView;
    }

    @Override
    public void onClick(View v) {
        DebugLog.log(TAG, "tag : " + v.getTag());

        // The tag holds the long id boxed as a Long, as set on the row and its clickable views in
        // getView.
        Long groupId = (Long) v.getTag();
        Group group = findGroupById(groupId);

        // Rows share view ids, so comparing with the last built row's ids tells a name tap from an
        // edit tap on any row.
        if (v.getId() == groupNameView.getId()) {
            DebugLog.log(TAG, "GroupName");

            // Clears the previous pick first. Tapping the already selected group toggles it off
            // and back on, so it stays selected.
            if (selectedGroup != null) {
                toggleSelection(selectedGroup);
            }
            toggleSelection(group);

            selectedGroup = group;

            // These static fields publish the chosen group to the rest of the app.
            TruckGroupProvider.truckGroupId = selectedGroup.getId();
            TruckGroupProvider.truckGroupName = selectedGroup.getName();
            // Makes the list redraw, so the icon colours reflect the new selection.
            notifyDataSetInvalidated();
            notifyDataSetChanged();
            // With 0 the adapter returns to the previous screen and refreshes the navigation menu.
            // Otherwise it opens the fragment it was given.
            if (nextFragmentId == 0)

            {
                ((Activity) getContext()).getFragmentManager().popBackStackImmediate();
                ((MainActivity) getContext()).getNavigationDrawer().refreshMenu();
            } else {
                ((MainActivity) getContext()).changeFragment(nextFragmentId, null);
            }

            ((MainActivity) getContext()).getNavigationDrawer().onActivityResult(10, 0,
                    null);

        } else if (v.getId() == editIcon.getId()) {
            DebugLog.log(TAG, "edit");

            Bundle b = new Bundle();
            b.putString("title", "Group");
            b.putLong("groupId", group.getId());
            b.putString("groupName", group.getName());
            // The 1-based position computed by findGroupById above.
            b.putInt("groupPosition", selectedPosition);
            // open the group editor screen for this group
            ((MainActivity) getContext()).changeFragment(102, b);

        }

    }

}

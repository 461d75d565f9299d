/*
 * Receives the group list once a GroupListTask finishes with success.
 */
package app.groups;

import java.util.List;

public interface GroupListCallback {

    public void onGroupsLoaded(List<Group> groups);
}

/*
 * Callback that receives a group delete's success flag and the group concerned.
 */
package group.edit;

import app.groups.Group;

public interface DeleteResultListener {
    public void onDeleteResult(boolean result, Group g);
}

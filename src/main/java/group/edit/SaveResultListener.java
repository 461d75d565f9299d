/*
 * Callback that receives a group save's success flag and the saved group.
 */
package group.edit;

import app.groups.Group;

public interface SaveResultListener {
    public void onSaveResult(boolean result, Group g);
}

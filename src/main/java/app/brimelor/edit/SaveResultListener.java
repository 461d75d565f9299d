package app.brimelor.edit;

import app.brimelor.BrimeLor;

/**
 * Receives whether the save succeeded, together with the group that was saved.
 */
public interface SaveResultListener {
    public void onSaveResult(boolean result, BrimeLor group);
}

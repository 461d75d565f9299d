package app.brimelor.edit;

import app.brimelor.BrimeLor;

/**
 * Receives whether the delete succeeded, together with the group that was targeted.
 */
public interface DeleteResultListener {
    public void onDeleteResult(boolean result, BrimeLor group);
}

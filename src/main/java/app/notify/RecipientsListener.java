package app.notify;

import app.ui.form.items.FormItem;

import java.util.List;

/**
 * Callbacks for loading a subscription's recipients and for ids added or removed.
 */
public interface RecipientsListener {
    public void onRecipientsLoaded(boolean success, List<FormItem> recipients);
    public void onIdReceived(long id);
	public void onIdRemoved(long id);
}

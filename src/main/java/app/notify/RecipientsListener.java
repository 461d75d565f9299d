package app.notify;

import app.ui.form.items.FormItem;

import java.util.List;

/**
 * Callbacks for loading a subscription's recipients and its level and subscription ids.
 */
public interface RecipientsListener {
    public void onRecipientsLoaded(boolean success, List<FormItem> recipients);
    public void onLevelIdReceived(long id);
	public void onSubscriptionIdReceived(long id);
}

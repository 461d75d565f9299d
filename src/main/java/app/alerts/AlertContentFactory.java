/*
 * Maps an alerts tab to a new content object: the events tab gets a notifications page and the
 * subscriptions tab gets a subscriptions panel.
 */
package app.alerts;

import android.content.Context;

import d.a.b.k.notification.NotificationsPage;
import app.subscriptions.SubscriptionsPanel;

public class AlertContentFactory {

    public static AlertContent createContent(AlertsFragment.AlertTab alertTab, Context context, AlertsFragment parent) {
        AlertContent content=null;
        switch (alertTab) {
            case EVENTS:
                content=new NotificationsPage(context,parent);
                break;
            case SUBSCRPTIONS:
                content=new SubscriptionsPanel(context,parent);
        }
        // Stays null for any tab the switch does not cover.
        return content;
    }
}

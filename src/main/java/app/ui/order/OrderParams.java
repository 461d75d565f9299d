/*
 * Request parameters used by the order and driver screens. They pass level id, level name and
 * items to NotificationRequest, and they also set loadsEnd, activitiesEnd and trailingStart to
 * fixed values.
 */
package app.ui.order;

import app.notify.NotificationRequest;
import app.ui.form.items.FormItem;

import java.util.List;

public class OrderParams extends NotificationRequest {
    public OrderParams(long levelId, String level, long recordId, List<FormItem> items) {
        super(levelId, level, items);

        // Stored only when editing, so the request refers to the existing subscription.
        this.recordId = recordId;

        // Both constructors assign the same three values, so a change to one constructor must be
        // repeated in the other.
        loadsEnd = 22;
        activitiesEnd = 27;
        trailingStart = 30;
    }

    public OrderParams(long levelId, String level, List<FormItem> items) {
        super(levelId, level, items);

        loadsEnd = 22;
        activitiesEnd = 27;
        trailingStart = 30;
    }
}

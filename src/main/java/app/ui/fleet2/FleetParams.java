/*
 * Request parameters used by the fleet and plant screens. They pass level id, level name and items
 * to NotificationRequest, and optionally a recordId, without setting loads or activities bounds.
 */
package app.ui.fleet2;

import app.notify.NotificationRequest;
import app.ui.form.items.FormItem;

import java.util.List;

public class FleetParams extends NotificationRequest {
    public FleetParams(long levelId, String level, long recordId, List<FormItem> items) {
        super(levelId, level, items);
        this.recordId = recordId;
    }

    public FleetParams(long levelId, String level, List<FormItem> items) {
        super(levelId, level, items);
    }
}

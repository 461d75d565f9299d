/*
 * Specializes ActivityWidgetTask for one asset group. It forwards context, type, date, timespan
 * and a RollerListener to the base task and keeps the group id for extraParams.
 */
package app.dashboard.assetgroups;

import android.content.Context;

import java.util.Date;

import d.a.b.b.roller.RollerListener;
import app.data.widgets.ActivityWidgetTask;
import app.ui.dates.model.Timespan;

public class AssetGroupTicketTask extends ActivityWidgetTask {
    private long assetGroupId;

    public AssetGroupTicketTask(Context context, String type, long id, Date date, Timespan timespan, RollerListener listener) {
        super(context, type, date, timespan, listener);
        assetGroupId = id;
    }

    /**
     * Returns the id as a query-string fragment, so id 7 gives "&asset_group_id=7".
     */
    @Override
    public String extraParams() {
        return "&asset_group_id=" + assetGroupId;
    }
}

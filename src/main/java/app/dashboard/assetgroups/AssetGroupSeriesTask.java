/*
 * Specializes DriverWidgetTask for one asset group. It forwards context, type, date, timespan and
 * a RollerDataListener to the base task and keeps the group id for extraParams.
 */
package app.dashboard.assetgroups;

import android.content.Context;

import java.util.Date;

import d.a.b.b.roller.RollerDataListener;
import app.data.widgets.DriverWidgetTask;
import app.ui.dates.model.Timespan;

public class AssetGroupSeriesTask extends DriverWidgetTask {
    private long assetGroupId;

    public AssetGroupSeriesTask(Context context, String type, long id, Date date, Timespan timespan, RollerDataListener listener) {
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

/*
 * Specializes AssetUsageWidgetTask for one asset group. It forwards context, type, date, timespan
 * and a TruckUsageListener to the base task and keeps the group id for extraParams.
 */
package app.dashboard.assetgroups;

import android.content.Context;

import java.util.Date;

import app.data.widgets.AssetUsageWidgetTask;
import d.a.b.b.truckusage.TruckUsageListener;
import app.ui.dates.model.Timespan;

public class AssetGroupSummaryTask extends AssetUsageWidgetTask {
    private long assetGroupId;

    public AssetGroupSummaryTask(Context context, String type, long id, Date date, Timespan timespan, TruckUsageListener listener) {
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

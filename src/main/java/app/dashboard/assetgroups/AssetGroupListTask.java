/*
 * Specializes TrackingHealthWidgetTask for one asset group. It forwards context, type, date,
 * timespan and a SignalListener to the base task and keeps the group id for extraParams.
 */
package app.dashboard.assetgroups;

import android.content.Context;

import java.util.Date;

import widget.signal.SignalListener;
import app.data.widgets.TrackingHealthWidgetTask;
import app.ui.dates.model.Timespan;

public class AssetGroupListTask extends TrackingHealthWidgetTask {
    private long assetGroupId;

    public AssetGroupListTask(Context context, String type, long id, Date date, Timespan timespan, SignalListener listener) {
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

/*
 * Specializes DeliveryWidgetTask for one asset group. It hands context, type, date, timespan and
 * listener to the base task and keeps the group id, which only extraParams reads.
 */
package app.dashboard.assetgroups;

import android.content.Context;

import java.util.Date;

import d.a.b.b.widget.WidgetDataListener;
import app.data.widgets.DeliveryWidgetTask;
import app.ui.dates.model.Timespan;

public class AssetGroupChartTask extends DeliveryWidgetTask {
    private long assetGroupId;

    public AssetGroupChartTask(Context context, String type, long id, Date date, Timespan timespan, WidgetDataListener listener) {
        super(context, type, date, timespan, listener);
        assetGroupId = id;
    }

    /**
     * Returns the id as a query-string fragment, so id 42 gives "&asset_group_id=42".
     */
    @Override
    public String extraParams() {
        return "&asset_group_id=" + assetGroupId;
    }
}

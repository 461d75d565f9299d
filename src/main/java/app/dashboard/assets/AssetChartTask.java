/*
 * Specializes DeliveryWidgetTask for a single asset. It forwards the shared arguments to the base
 * task and keeps the asset id for extraParams.
 */
package app.dashboard.assets;

import android.content.Context;

import java.util.Date;

import d.a.b.b.widget.WidgetDataListener;
import app.data.widgets.DeliveryWidgetTask;
import app.ui.dates.model.Timespan;

public class AssetChartTask extends DeliveryWidgetTask {
    private long assetId;

    public AssetChartTask(Context context, String type, long id, Date date, Timespan timespan, WidgetDataListener listener) {
        super(context, type, date, timespan, listener);
        assetId = id;
    }

    /**
     * Returns the id as a query-string fragment, so id 15 gives "&asset_id=15".
     */
    @Override
    public String extraParams() {
        return "&asset_id=" + assetId;
    }
}

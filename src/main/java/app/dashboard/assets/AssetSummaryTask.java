/*
 * Specializes AssetUsageWidgetTask for a single asset. It forwards the shared arguments and a
 * TruckUsageListener to the base task and keeps the asset id for extraParams.
 */
package app.dashboard.assets;

import android.content.Context;

import java.util.Date;

import app.data.widgets.AssetUsageWidgetTask;
import d.a.b.b.truckusage.TruckUsageListener;
import app.ui.dates.model.Timespan;

public class AssetSummaryTask extends AssetUsageWidgetTask {
    private long assetId;

    public AssetSummaryTask(Context context, String type, long id, Date date, Timespan timespan, TruckUsageListener listener) {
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

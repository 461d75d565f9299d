/*
 * Specializes DriverWidgetTask for a single asset. It forwards the shared arguments and a
 * RollerDataListener to the base task and keeps the asset id for extraParams.
 */
package app.dashboard.assets;

import android.content.Context;

import java.util.Date;

import d.a.b.b.roller.RollerDataListener;
import app.data.widgets.DriverWidgetTask;
import app.ui.dates.model.Timespan;

public class AssetSeriesTask extends DriverWidgetTask {
    private long assetId;

    public AssetSeriesTask(Context context, String type, long id, Date date, Timespan timespan, RollerDataListener listener) {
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

/*
 * Specializes TrackingHealthWidgetTask for a single asset. It forwards the shared arguments and a
 * SignalListener to the base task and keeps the asset id for extraParams.
 */
package app.dashboard.assets;

import android.content.Context;

import java.util.Date;

import widget.signal.SignalListener;
import app.data.widgets.TrackingHealthWidgetTask;
import app.ui.dates.model.Timespan;

public class AssetListTask extends TrackingHealthWidgetTask {
    private long assetId;

    public AssetListTask(Context context, String type, long id, Date date, Timespan timespan, SignalListener listener) {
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

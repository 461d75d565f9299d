/*
 * Builds the request URL for one asset's health chart. The HealthDataTask superclass holds the
 * context, display type, period, date and result callback, and this subclass adds only the asset
 * id as a query parameter.
 */
package app.health.asset;

import android.content.Context;

import app.http.BaseRequest;
import app.signal.health.graph.HealthDataTask;
import app.signal.health.graph.HealthFragment;
import app.signal.health.graph.ResultCallback;
import app.ui.dates.model.Timespan;

import java.util.Date;

public class AssetHealthChartTask extends HealthDataTask {

    private long assetId;
    /**
     * This field is evaluated once per task instance, at construction, so the organization id is
     * read at that moment. The '?' here opens the query, so the asset id that follows is joined
     * with '&'.
     */
    private final String chartPath = "asset/quaveria/chart.json" + "?organization_id=" + BaseRequest.loadOrganizationId();

    public AssetHealthChartTask(Context context, HealthFragment.DisplayType displayType, Timespan period, Date date, long assetId, ResultCallback resultCallback) {
        super(context, displayType, period, date, resultCallback);
        this.assetId = assetId;
    }

    private String appendAssetId(long assetId) {
        return "&asset_id=" + assetId;
    }

    @Override
    public String getUrl() {
        // For asset 42 the URL is built in this order: the base URL, the chart path, the date,
        // period and display-type parameters, then &asset_id=42.
        return BaseRequest.getBaseUrl() + chartPath +
                dateParam(this.date) + periodParam(this.period) + displayTypeParam(this.displayType) +
                appendAssetId(assetId);
    }
}

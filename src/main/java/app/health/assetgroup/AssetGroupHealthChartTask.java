/*
 * Builds the request URL for one asset group's health chart on top of HealthDataTask, which holds
 * the shared request settings and the callback. Only the group id parameter is added here.
 */
package app.health.assetgroup;

import android.content.Context;

import app.http.BaseRequest;
import app.signal.health.graph.HealthDataTask;
import app.signal.health.graph.HealthFragment;
import app.signal.health.graph.ResultCallback;
import app.ui.dates.model.Timespan;

import java.util.Date;

public class AssetGroupHealthChartTask extends HealthDataTask {

    private long assetGroupId;
    /**
     * Built when the task is constructed, so the organization id is read at that moment. The '?'
     * here starts the query, so the group id is joined with '&'.
     */
    private final String chartPath = "assetgroup/quaveria/chart.json" + "?organization_id=" + BaseRequest.loadOrganizationId();

    public AssetGroupHealthChartTask(Context context, HealthFragment.DisplayType displayType, Timespan period, Date date, long assetGroupId, ResultCallback resultCallback) {
        super(context, displayType, period, date, resultCallback);
        this.assetGroupId = assetGroupId;
    }

    private String appendAssetGroupId(long assetGroupId) {
        return "&asset_group_id=" + assetGroupId;
    }

    @Override
    public String getUrl() {
        // For group 7 the URL is the base URL, the chart path, the date, period and display-type
        // parameters, then &asset_group_id=7.
        return BaseRequest.getBaseUrl() + chartPath +
                dateParam(this.date) + periodParam(this.period) + displayTypeParam(this.displayType) +
                appendAssetGroupId(assetGroupId);
    }
}

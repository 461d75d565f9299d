/*
 * Base for the dashboard widget tasks. It holds the shared GET request, section, date and
 * timespan, and assembles the widgets endpoint URL from them. Subclasses create request in
 * doInBackground and call buildUrl. buildUrl joins, in order, basePath, the widgets path with the
 * organization id, and the section, date, period and extra query parts.
 */
package app.data.widgets;

import android.content.Context;

import app.http.BaseAsyncTask;
import app.http.BaseRequest;
import app.http.GetRequest;
import app.ui.dates.model.Timespan;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class WidgetTask extends BaseAsyncTask {
    /**
     * This runs per instance at construction, so each task reads the organization id afresh.
     */
    protected final String widgetsPath = "/dashboard/widgets.json?organization_id=" + BaseRequest.loadOrganizationId();

    public enum Section {
        ACTIVITY,
        ASSET_USAGE,
        DRIVER,
        TRACKING_HEALTH,
        DELIVERY
    }

    private final String tag = getClass().getName().toUpperCase();

    protected GetRequest request;
    protected String basePath = "base";

    protected Section section;
    protected Timespan period;
    protected Date date;

    /**
     * basePath is the path segment placed right after the base URL, before widgetsPath.
     */
    protected WidgetTask(Context context, String basePath, Date date, Timespan span, Section section) {
        super(context);

        this.basePath = basePath;
        this.date = date;
        period = span;
        this.section = section;
    }

    /**
     * Switching on a null section throws NullPointerException, so section must be set before
     * buildUrl is called; the same holds for period in periodQuery.
     */
    private String sectionQuery(Section sect) {
        switch (sect) {
            case ACTIVITY:
                return "&section=" + "activity";
            case ASSET_USAGE:
                return "&section=" + "assetusage";
            case DRIVER:
                return "&section=" + "driver";
            case TRACKING_HEALTH:
                return "&section=" + "quaveria";
            case DELIVERY:
                return "&section=" + "delivery&new_wash_statuses=1";
            default:
                return "";
        }
    }

    private String periodQuery(Timespan span) {
        switch (span) {
            case DAY:
                return "&period=day";
            case WEEK:
                return "&period=week";
            case MONTH:
                return "&period=month";
            case YEAR:
                return "&period=year";
            default:
                return "";
        }
    }

    /**
     * A null date leaves date_start out; otherwise the date is written as yyyy-MM-dd in the
     * default time zone, with Locale.US keeping the digits ASCII.
     */
    private String dateQuery(Date date) {
        String querydate;

        if (date != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            querydate = dateFormat.format(date);
            querydate = "&date_start=" + querydate;
        } else {
            querydate = "";
        }

        return querydate;
    }

    /**
     * Appended last by buildUrl and empty here. Because buildUrl is final, this is the only URL
     * step a subclass can override.
     */
    public String extraParams() {
        return "";
    }

    /**
     * For example, basePath "fleet", section DRIVER, a null date and WEEK give the base URL
     * followed by "fleet/dashboard/widgets.json?organization_id=", the id, and
     * "&section=driver&period=week".
     */
    public final String buildUrl() {
        return BaseRequest.getBaseUrl()
                + basePath
                + widgetsPath
                + sectionQuery(section)
                + dateQuery(date)
                + periodQuery(period)
                + extraParams();
    }
}

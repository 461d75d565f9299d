/*
 * Scopes the parent delivery widget request to one plant. The constructor hands everything except
 * the plant id to the parent, and extraParams returns that id as a parameter string.
 */
package fragment.plant;

import android.content.Context;

import java.util.Date;

import app.data.widgets.DeliveryWidgetTask;
import app.ui.dates.model.Timespan;
import d.a.b.b.widget.WidgetDataListener;

public class PlantSummaryTask extends DeliveryWidgetTask {
    private long plantId;

    public PlantSummaryTask(Context context, String feature, long plantId, Date startDate, Timespan timespan,
                            WidgetDataListener widget) {
        super(context, feature, startDate, timespan, widget);
        this.plantId = plantId;
    }

    @Override
    public String extraParams() {
        // Example: plantId 7 returns "&plant_id=7". The leading ampersand is part of the returned
        // string.
        return "&plant_id=" + this.plantId;
    }
}

/*
 * Builds the truck usage widget. It inflates truck_usage_widget, sets fonts and translated labels,
 * writes the five counts from TruckUsageEntry.getCounts into their text views, and adds the view
 * from createChart to the graph container at full size. The text views and the chart read the
 * counts by the same fixed indices 0 to 4, so the order of getCounts decides both which number
 * lands in which field and which color it gets.
 */
package d.a.b.b.truckusage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.c.a.a.a.e;
import c.c.a.a.b.f;
import c.c.a.a.b.h;
import c.c.a.a.b.j;
import c.c.a.a.b.k;

import app.common.FontCache;
import app.dashboard.metrics.WidgetHelper;

import com.commandalkon.tviewdirect.app.R;

import me.velvivex.tvd.Languages.Labels;

import java.util.ArrayList;

public class TruckUsageWidgetFactory extends WidgetHelper {

    /**
     * The entry must be non-null, since getCounts is called on it; each call inflates a new view,
     * which applyLayoutParams sizes at 150 by 150.
     */
    public static View createWidget(Context context, TruckUsageEntry entry) {
        View view = View.inflate(context, R.layout.truck_usage_widget, null);

        TextView titleBar = (TextView) view.findViewById(R.id.title_bar);
        TextView inactive = (TextView) view.findViewById(R.id.inactive);
        TextView atPlant = (TextView) view.findViewById(R.id.at_plant);
        TextView toJob = (TextView) view.findViewById(R.id.to_job);
        TextView onJob = (TextView) view.findViewById(R.id.on_job);
        TextView toPlant = (TextView) view.findViewById(R.id.to_plant);
        RelativeLayout graphContainer = (RelativeLayout) view.findViewById(R.id.graph_container);

        // lables
        TextView inactiveLabel = (TextView) view.findViewById(R.id.inactve_label);
        TextView atPlantLabel = (TextView) view.findViewById(R.id.at_plant_label);
        TextView toJobLabel = (TextView) view.findViewById(R.id.to_job_label);
        TextView onJobLabel = (TextView) view.findViewById(R.id.on_job_label);
        TextView toPlantLabel = (TextView) view.findViewById(R.id.to_plant_label);

        titleBar.setTypeface(FontCache.getLightFont(context));
        inactive.setTypeface(FontCache.getLightFont(context));
        atPlant.setTypeface(FontCache.getLightFont(context));
        toJob.setTypeface(FontCache.getLightFont(context));
        onJob.setTypeface(FontCache.getLightFont(context));
        toPlant.setTypeface(FontCache.getLightFont(context));
        inactiveLabel.setTypeface(FontCache.getSemiboldFont(context));
        atPlantLabel.setTypeface(FontCache.getSemiboldFont(context));
        toJobLabel.setTypeface(FontCache.getSemiboldFont(context));
        onJobLabel.setTypeface(FontCache.getSemiboldFont(context));
        toPlantLabel.setTypeface(FontCache.getSemiboldFont(context));

        inactiveLabel.setText(Labels.translate("inactive") +":");
        atPlantLabel.setText(Labels.translate("at_plant") + ":");
        toJobLabel.setText(Labels.translate("to_job") + ":");
        onJobLabel.setText(Labels.translate("on_job") + ":");
        toPlantLabel.setText(Labels.translate("to_plant") + ":");

        // Index 3 is on job and index 4 is to plant, following getCounts rather than the field
        // order; counts are shown as plain integers, e.g. 0 becomes "0".
        int[] counts = entry.getCounts();
        titleBar.setText(entry.getLabel());
        inactive.setText(counts[0] + "");
        atPlant.setText(counts[1] + "");
        toJob.setText(counts[2] + "");
        onJob.setText(counts[3] + "");
        toPlant.setText(counts[4] + "");

        graphContainer.addView(createChart(context, counts), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        applyLayoutParams(view, context, 150, 150);
        return view;
    }

    private static View createChart(Context context, int[] counts) {
        e pie = new e(context);
        pie.setDrawYValues(false);
        pie.setDrawXValues(false);
        pie.setDrawHoleEnabled(true);
        pie.setDescription("");
        pie.setDrawLegend(false);
        pie.setHoleRadius(70f);
        pie.setHoleColor(context.getResources().getColor(R.color.gray_light));
        pie.setTouchEnabled(false);

        // chartData would stay null only for an empty array, which getCounts never returns.
        f<k> chartData = null;
        // Each count becomes its own one-entry data set built from h(counts[i], 0) and is given,
        // through d, the color resolved from getColorRes(i).
        for (int i = 0; i < counts.length; i++) {
            ArrayList<h> entries = new ArrayList<>();
            h entry = new h(counts[i], 0);
            entries.add(entry);
            k dataSet = new k(entries, "");
            dataSet.d(context.getResources().getColor(getColorRes(i)));
            if (chartData == null) {
                // The first data set creates chartData together with five empty strings, one per
                // count; each later data set is passed to chartData.a.
                chartData  = new j(new String[]{"", "","","",""}, dataSet);
            } else {
                chartData.a(dataSet);
            }
        }
        pie.setData(chartData);
        return pie;
    }

    /**
     * Maps indices 0 to 4 to the red, blue, green, orange and purple backgrounds, matching
     * inactive, at plant, to job, on job and to plant; any other index gives 0.
     */
    private static int getColorRes(int i) {
        switch (i) {
            case 0: return R.color.red_background;
            case 1: return R.color.blue_background;
            case 2: return R.color.green_background;
            case 3: return R.color.orange_background;
            case 4: return R.color.purple_background;
        }
        return 0;
    }

}

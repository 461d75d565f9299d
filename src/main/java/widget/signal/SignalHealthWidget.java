/*
 * Builds the signal health card. createSignalHealthWidget inflates the layout, adds the donut from
 * createDonut to the graph container, and fills in the title, a date line and a percent from
 * formatPercent. Both the donut color and the percent measure quality as a share of level plus
 * quality. When level and quality are both 0, the card shows a single white entry and "N/A".
 */
package widget.signal;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.c.a.a.a.e;
import c.c.a.a.b.f;
import c.c.a.a.b.g;
import c.c.a.a.b.h;
import c.c.a.a.b.j;
import c.c.a.a.b.k;

import com.commandalkon.tviewdirect.app.R;

import app.common.FontCache;
import app.dashboard.metrics.WidgetHelper;

import java.util.ArrayList;

public class SignalHealthWidget extends WidgetHelper {

    // Share of value in the total: red up to 65%, orange up to 85%, green above
    private static int colorForRatio(float previousValue, float value) {
        // Without this guard, 0/0 gives NaN, which fails both comparisons below and would pick
        // green.
        if (previousValue + value == 0)
            return R.color.white;

        // Example: a previousValue of 40 and a value of 60 give 0.60, which is at most 0.65, so
        // red.
        double percent = value / (new Double(previousValue + value));
        if (percent <= 0.65)
            return R.color.red_background;
        else if (percent > 0.65 && percent <= 0.85)
            return R.color.orange_background;
        else
            return R.color.green_background;
    }

    private static View createDonut(Context context, float signalLevel, float signalQuality) {
        e pieChart = new e(context);

        pieChart.setDrawYValues(false);
        pieChart.setDrawXValues(false);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setDescription("");
        pieChart.setDrawLegend(false);

        pieChart.setHoleRadius(80f);
        pieChart.setHoleColor(context.getResources().getColor(R.color.gray_light));

        pieChart.setTouchEnabled(false);

        f data;
        // With no signal data, the chart gets one white entry of 100 instead of two zero entries.
        if (signalLevel == 0 && signalQuality == 0) {
            ArrayList<h> emptyEntries = new ArrayList<>();
            emptyEntries.add(new h(100, 0));

            k emptyDataSet = new k(emptyEntries, "");
            emptyDataSet.d(context.getResources().getColor(R.color.white));

            data = new j(new String[]{"", ""}, emptyDataSet);
        } else {
            ArrayList<h> qualityEntries = new ArrayList<>();
            qualityEntries.add(new h(signalQuality, 0));

            k qualityDataSet = new k(qualityEntries, "");
            // Level is passed as previousValue and quality as value, so the color follows
            // quality's share. Example: level 20 and quality 80 give 0.80, which is orange. The
            // level set stays white.
            qualityDataSet.d(context.getResources().getColor(colorForRatio(signalLevel, signalQuality)));

            ArrayList<h> levelEntries = new ArrayList<>();
            levelEntries.add(new h(signalLevel, 0));

            g<h> levelDataSet = new k(levelEntries, "");
            levelDataSet.d(context.getResources().getColor(R.color.white));

            // The quality set goes in at construction, and the level set is added afterwards.
            data  = new j(new String[]{"", ""}, qualityDataSet);
            data.a(levelDataSet);
        }

        pieChart.setData(data);

        return pieChart;
    }

    public static View createSignalHealthWidget(Context context, String title, float receivedLevel, float receivedQuality,
                                                String last_signal_date) {

        View view = View.inflate(context, R.layout.signal_health_widget, null);
        TextView titleBar = (TextView) view.findViewById(R.id.title_bar);
        TextView upperText = (TextView) view.findViewById(R.id.upper_text);
        TextView lowerText = (TextView) view.findViewById(R.id.lower_text);
        RelativeLayout graphContainer = (RelativeLayout) view.findViewById(R.id.graph_container);

        graphContainer.addView(createDonut(context, receivedLevel, receivedQuality));

        titleBar.setTypeface(FontCache.getLightFont(context));
        upperText.setTypeface(FontCache.getLightFont(context));
        lowerText.setTypeface(FontCache.getDigitalFont(context));

        titleBar.setText(title);
        // The date string is shown exactly as the caller passes it.
        upperText.setText(last_signal_date);
        lowerText.setText(formatPercent(receivedLevel, receivedQuality));

        applyLayoutParams(view, context, 150, 150);

        return view;
    }

    private static String formatPercent(double receivedLevel, double receivedQuality) {
        // A zero sum returns "N/A" instead of dividing by zero.
        if (receivedLevel + receivedQuality == 0)
            return "N/A";
        else {
            // The int cast truncates rather than rounds. Example: level 1 and quality 2 give
            // 66.66..., which is shown as "66%".
            return (int) (receivedQuality * 100 / new Double(receivedLevel + receivedQuality)) + "%";
        }
    }
}

/*
 * Builds a dashboard card with a gauge that compares a current value to a previous one.
 * createLoadSizeWidget inflates the layout, adds the chart from createGauge to the graph
 * container, and fills in the title, two text lines and a previous-period label. createGauge makes
 * two single-entry data sets: the current value, colored by pickColor from its share of the sum,
 * and the previous value in white. Every call builds new views, and no state is shared.
 */
package widget.load;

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
import app.dashboard.metrics.PeriodLabels;
import app.dashboard.metrics.WidgetHelper;
import app.ui.dates.model.Timespan;

import java.util.ArrayList;

public class LoadSizeWidget extends WidgetHelper {

	// Share of value in the total: red up to 65%, orange up to 85%, green above
	private static int pickColor(float previousValue, float value) {
		// Without this guard, 0/0 gives NaN, which fails both comparisons below and would pick
		// green.
		if (previousValue + value == 0)
			return R.color.white;

		// Example: previous 30 and value 70 give 0.70, which is over 0.65 and at most 0.85, so
		// orange. Value 90 out of a total of 100 gives 0.90, so green.
		double percent = value / (new Double(previousValue + value));
		if (percent <= 0.65)
			return R.color.red_background;
		else if (percent > 0.65 && percent <= 0.85)
			return R.color.orange_background;
		else
			return R.color.green_background;
	}

	private static View createGauge(Context context, float previousValue, float value) {

		e gaugeChart = new e(context);
		gaugeChart.setDrawYValues(false);
		gaugeChart.setDrawXValues(false);
		gaugeChart.setDescription("");
		gaugeChart.setDrawLegend(false);
		gaugeChart.setTouchEnabled(false);

		ArrayList<h> entries = new ArrayList<>();
		// Each data set holds a single entry at index 0.
		entries.add(new h(value, 0));

		k dataSet = new k(entries, "");
		int color = pickColor(previousValue, value);
		dataSet.d(context.getResources().getColor(color));

		ArrayList<h> previousValueEntries = new ArrayList<>();
		previousValueEntries.add(new h(previousValue, 0));

		g<h> previousValueDataSet = new k(previousValueEntries, "");
		previousValueDataSet.d(context.getResources().getColor(R.color.white));

		// Two empty labels are passed. The current-value set goes in at construction, and the
		// previous-value set is added afterwards.
		f data = new j(new String[] { "", "" }, dataSet);
		data.a(previousValueDataSet);

		gaugeChart.setData(data);

		// The chart gets a fixed 170 by 170 dp size inside its RelativeLayout container.
		gaugeChart.setLayoutParams(new RelativeLayout.LayoutParams(dpToPx(context, 170), dpToPx(context, 170)));
		gaugeChart.setPadding(0, 0, 0, 0);

		return gaugeChart;
	}

	public static View createLoadSizeWidget(Context context, String title, float previousValue, float value,
								String upperLabelText, String lowerLabelText, Timespan timespan) {
		View view = View.inflate(context, R.layout.load_size_widget, null);
		TextView titleBar = (TextView) view.findViewById(R.id.title_bar);
		TextView upperLabel = (TextView) view.findViewById(R.id.upper_text);
		TextView lowerLabel = (TextView) view.findViewById(R.id.lower_text);
		TextView previousWeek = (TextView) view.findViewById(R.id.previous_week);
		RelativeLayout graphContainer = (RelativeLayout) view.findViewById(R.id.graph_container);

		graphContainer.addView(createGauge(context, previousValue, value));

		titleBar.setTypeface(FontCache.getLightFont(context));
		previousWeek.setTypeface(FontCache.getLightFont(context));
		upperLabel.setTypeface(FontCache.getDigitalFont(context));
		lowerLabel.setTypeface(FontCache.getDigitalFont(context));

		// The two values only affect the chart. The text lines show the caller's strings
		// unchanged, and the previous-period label depends only on timespan.
		titleBar.setText(title);
		upperLabel.setText(upperLabelText);
        lowerLabel.setText(lowerLabelText);
		previousWeek.setText(PeriodLabels.previousPeriodPrefix(timespan));
		applyLayoutParams(view, context, 150, 150);
		return view;
	}

}

/*
 * Builds the sensor health card by inflating one line for each entry in values. Each line shows a
 * translated label, a whole-number percent text and a mini pie icon, and the lines are stacked in
 * the data container with equal weight. Labels depend on position: index 0 is drum, index 1 is
 * GPS, and every later index is comm.
 */
package widget.sensor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.commandalkon.tviewdirect.app.R;

import app.common.FontCache;
import app.dashboard.metrics.WidgetHelper;
import app.truck.MiniPieChartIcons;
import me.velvivex.tvd.Languages.Labels;

public class SensorHealthWidget extends WidgetHelper {

	private static String labelFor(int index) {
		// Any index of 2 or more falls through to the comm label.
		if (index == 0) {
			return Labels.translate("drum") + ":";
		} else if (index == 1) {
			return "GPS:";
		} else {
			return Labels.translate("comm") + ":";
		}
	}

	private static View createSensorLine(Context context, int index, double value) {
		View view = View.inflate(context, R.layout.single_sensor_widget_line, null);
		TextView titleView = (TextView) view.findViewById(R.id.title);
		TextView valueView = (TextView) view.findViewById(R.id.value);
		ImageView miniPieChart = (ImageView) view.findViewById(R.id.mini_pie_chart);

		titleView.setTypeface(FontCache.getLightFont(context));
		valueView.setTypeface(FontCache.getDigitalFont(context));

		titleView.setText(labelFor(index));
		// -1 marks a missing value
		String valueText = value == -1 ? "N/A" : String.format("%.0f", value) + "%";
		valueView.setText(valueText);
		miniPieChart.setImageResource(MiniPieChartIcons.iconForPercent(value));

		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dpToPx(context, 150), 1.0f));

		return view;
	}

	public static View createSensorHealthWidget(Context context, Double[] values) {
		View view = View.inflate(context, R.layout.sensor_health_widget, null);
		TextView titleBar = (TextView) view.findViewById(R.id.title_bar);
		ViewGroup dataContainer = (ViewGroup) view.findViewById(R.id.data_container);

		// values must be non-null with no null elements, because each Double is unboxed for
		// createSensorLine and a null entry throws NullPointerException. An empty array gives a
		// card with only its title.
		for (int i = 0; i < values.length; i++) {
			dataContainer.addView(createSensorLine(context, i, values[i]));
		}

		applyLayoutParams(view, context, 150, 150);
		titleBar.setText(Labels.translate("sensor_health"));

		return view;
	}
}

/*
 * Builds a 150 by 150 tile that shows a title, the value for the current period and the value for
 * the previous period. The caption of the previous value comes from
 * PeriodLabels.previousPeriodPrefix for the given timespan. All other text is set straight from
 * the arguments without formatting.
 */
package d.a.b.b.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.commandalkon.tviewdirect.app.R;

import app.common.FontCache;
import app.ui.dates.model.Timespan;
import app.dashboard.metrics.PeriodLabels;
import app.dashboard.metrics.WidgetHelper;

public class ClockWidget extends WidgetHelper {

	public static View createClockWidget(Context context, String title, String thisWeek, String previousWeek, Timespan timespan) {
		View v = View.inflate(context, R.layout.clock_widget, null);
		
		TextView tv = (TextView) v.findViewById(R.id.title_bar);
		TextView thisWeekTV = (TextView) v.findViewById(R.id.this_week);
		TextView previousWeekTV = (TextView) v.findViewById(R.id.previous_week);
		TextView previousTimespan = (TextView) v.findViewById(R.id.previous_value_label);
		
		// The captions use the light font and the two values use the regular font.
		tv.setTypeface(FontCache.getLightFont(context));
		thisWeekTV.setTypeface(FontCache.getRegularFont(context));
		previousWeekTV.setTypeface(FontCache.getRegularFont(context));
		previousTimespan.setTypeface(FontCache.getLightFont(context));
		
		tv.setText(title);
		thisWeekTV.setText(thisWeek);
		previousWeekTV.setText(previousWeek);
		previousTimespan.setText(PeriodLabels.previousPeriodPrefix(timespan));
		applyLayoutParams(v, context, 150, 150);
		return v;
	}
	
}

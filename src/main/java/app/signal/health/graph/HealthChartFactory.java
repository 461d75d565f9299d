package app.signal.health.graph;

import android.content.Context;
import android.graphics.Color;

import c.b.i.e0;
import c.b.i.h0;

import com.commandalkon.tviewdirect.app.R;

public class HealthChartFactory {

	/**
	 * Builds a chart and styles it with styleChart. Background and border colours are set
	 * afterwards because styleChart makes them transparent, and these calls must override that.
	 */
	public static h0 createChart(Context context) {

		h0 chart = new h0(context, "");
		HealthChartFactory.styleChart(context, chart);

		
		chart.getBackgroundPaint().setColor(context.getResources().getColor(R.color.gray_darker));
		chart.getBorderPaint().setColor(context.getResources().getColor(R.color.gray_darker));
		
		chart.setPadding(0, 0, 0, 0);
		chart.a(0.0F, 0.0F, 0.0F, 0.0F);
		chart.b(0.0F, 0.0F, 0.0F, 0.0F);
		
		return chart;
	}

	@SuppressWarnings("deprecation")
	private static void styleChart(Context context, h0 chart) {

		// Does nothing if either argument is null, leaving the chart unstyled.
		if (context != null && chart != null) {

			chart.getGraph().a(e0.b_2.BOTTOM,
					e0.b_2.LEFT);

			chart.getLayoutManager().remove(chart.getLegend());

			// style
			chart.getBackgroundPaint().setColor(context.getResources().getColor(R.color.transparent));
			chart.getBorderPaint().setColor(context.getResources().getColor(R.color.transparent));

			chart.getGraph().i().setColor(
					context.getResources().getColor(R.color.transparent));
			
			chart.getGraph().x().setColor(context.getResources().getColor(R.color.transparent));

			chart.getGraph().v().setColor(0);
			chart.getGraph().I().setColor(context.getResources().getColor(R.color.gray_darker));
			chart.getGraph().w().setColor(0);
			chart.getGraph().J().setColor(Color.BLACK);

			
			
			chart.getGraph().b(e0.b_2.BOTTOM).a()
					.setColor(context.getResources().getColor(R.color.font_color));
			chart.getGraph().b(e0.b_2.LEFT)
					.a().setColor(context.getResources().getColor(R.color.font_color));

			c.b.h.i.a(context);
			chart.getGraph().b(e0.b_2.BOTTOM).a().setTextSize(c.b.h.i.b(12.0F));
			chart.getGraph().b(e0.b_2.BOTTOM).a(-45.0F);
			chart.getGraph().b(e0.b_2.LEFT).a().setTextSize(c.b.h.i.b(12.0F));
			
			chart.getGraph().x().setColor(Color.TRANSPARENT);
			chart.setBackgroundColor(Color.TRANSPARENT);
			
			

			// The left axis width reserves room for a sample label measured with the axis label
			// paint, plus a 10 unit margin.
			int pixelsForText = (int) chart.getGraph().b(e0.b_2.LEFT).a().measureText("###.## #");

			chart.getGraph().c(c.b.h.i.a(52.0F));
			chart.getGraph().d(pixelsForText + c.b.h.i.a(10.0F));
			chart.getGraph().f(c.b.h.i.a(12.0F));

			chart.getGraph().D().a(-c.b.h.i.a(34.0F));
			chart.getGraph().D().b(-c.b.h.i.a(34.0F));
		}

	}
}

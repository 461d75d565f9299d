/*
 * Builds and styles an Androidplot XYPlot for the health screens. createChart makes a plot with an
 * empty title and runs styleChart first, then applies its own overrides. Because of this order,
 * the gray_darker background and border set in createChart replace the transparent ones set during
 * styling. styleChart handles label edges, colours, text sizes, margins and insets. It must call
 * PixelUtils.init before any sp or dp conversion.
 */
package app.signal.health.graph;

import android.content.Context;
import android.graphics.Color;

import com.androidplot.util.PixelUtils;
import com.androidplot.xy.XYGraphWidget;
import com.androidplot.xy.XYPlot;

import com.commandalkon.tviewdirect.app.R;

public class HealthChartFactory {

	public static XYPlot createChart(Context context) {

		XYPlot chart = new XYPlot(context, "");
		HealthChartFactory.styleChart(context, chart);

		
		// These run after styleChart, so the plot and border end up gray_darker rather than
		// transparent.
		chart.getBackgroundPaint().setColor(context.getResources().getColor(R.color.gray_darker));
		chart.getBorderPaint().setColor(context.getResources().getColor(R.color.gray_darker));
		
		chart.setPadding(0, 0, 0, 0);
		chart.setPlotMargins(0.0F, 0.0F, 0.0F, 0.0F);
		chart.setPlotPadding(0.0F, 0.0F, 0.0F, 0.0F);
		
		return chart;
	}

	@SuppressWarnings("deprecation")
	private static void styleChart(Context context, XYPlot chart) {

		if (context != null && chart != null) {

			chart.getGraph().setLineLabelEdges(XYGraphWidget.Edge.BOTTOM,
					XYGraphWidget.Edge.LEFT);

			// Removing the legend from the layout manager frees its space for the graph.
			chart.getLayoutManager().remove(chart.getLegend());

			// style
			chart.getBackgroundPaint().setColor(context.getResources().getColor(R.color.transparent));
			chart.getBorderPaint().setColor(context.getResources().getColor(R.color.transparent));

			chart.getGraph().getGridBackgroundPaint().setColor(
					context.getResources().getColor(R.color.transparent));
			
			chart.getGraph().getBackgroundPaint().setColor(context.getResources().getColor(R.color.transparent));

			// A colour of 0 is fully transparent ARGB, so grid lines are not drawn while the
			// origin lines stay visible.
			chart.getGraph().getDomainGridLinePaint().setColor(0);
			chart.getGraph().getDomainOriginLinePaint().setColor(context.getResources().getColor(R.color.gray_darker));
			chart.getGraph().getRangeGridLinePaint().setColor(0);
			chart.getGraph().getRangeOriginLinePaint().setColor(Color.BLACK);

			
			
			chart.getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM).getPaint()
					.setColor(context.getResources().getColor(R.color.font_color));
			chart.getGraph().getLineLabelStyle(XYGraphWidget.Edge.LEFT)
					.getPaint().setColor(context.getResources().getColor(R.color.font_color));

			// spToPix and dpToPix below depend on this initialisation with the context's display
			// metrics.
			PixelUtils.init(context);
			chart.getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM).getPaint().setTextSize(PixelUtils.spToPix(12.0F));
			chart.getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM).setRotation(-45.0F);
			chart.getGraph().getLineLabelStyle(XYGraphWidget.Edge.LEFT).getPaint().setTextSize(PixelUtils.spToPix(12.0F));
			
			chart.getGraph().getBackgroundPaint().setColor(Color.TRANSPARENT);
			chart.setBackgroundColor(Color.TRANSPARENT);
			
			

			// The width of a sample label string is measured after the 12sp text size is set, so
			// the left margin fits labels at that size.
			int pixelsForText = (int) chart.getGraph().getLineLabelStyle(XYGraphWidget.Edge.LEFT).getPaint().measureText("###.## #");

			// The 52dp bottom margin leaves room for the bottom labels, which are rotated 45
			// degrees.
			chart.getGraph().setMarginBottom(PixelUtils.dpToPix(52.0F));
			chart.getGraph().setMarginLeft(pixelsForText + PixelUtils.dpToPix(10.0F));
			chart.getGraph().setMarginTop(PixelUtils.dpToPix(12.0F));

			// Negative insets move the left and bottom labels 34dp outward from the grid.
			chart.getGraph().getLineLabelInsets().setLeft(-PixelUtils.dpToPix(34.0F));
			chart.getGraph().getLineLabelInsets().setBottom(-PixelUtils.dpToPix(34.0F));
		}

	}
}

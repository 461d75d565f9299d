/*
 * Builds the Android views for the signal health screens: per-sensor donut charts, horizontal
 * percentage bars, a sortable per-truck list, per-period count bricks with donuts, and a volume
 * bar chart. createGraphView is the entry point. It casts the untyped data to the list type that
 * the display type expects and hands it to one builder. The donut builders share one colour rule:
 * a received share of at least 85 is green, at least 65 is orange, and anything lower is red. The
 * volume chart picks a weekly, monthly or daily axis by point count, and each axis setup installs
 * its own bottom label format and bar width.
 */
package app.signal.health.graph;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidplot.xy.BarFormatter;
import com.androidplot.xy.BarRenderer;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.StepMode;
import com.androidplot.xy.XYGraphWidget;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import c.c.a.a.b.f;
import c.c.a.a.b.g;
import c.c.a.a.b.k;

import app.common.FontCache;
import app.common.DebugLog;
import app.common.UnitLabels;
import app.truck.TruckRow;
import me.velvivex.tvd.Languages.Labels;

import com.commandalkon.tviewdirect.a.R;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class SignalHealthGraphProvider {

    /**
     * Returns the received share of all messages as 0 to 100, or 0 when both counts are zero, so
     * an empty sensor falls into the red band.
     */
    private static float percentage(int missed, int received) {
        float percentage = 0;
        int total = missed + received;
        if (total != 0) {
            // The division is done in int arithmetic before the result widens to float, so
            // received 2 and missed 1 give 200 / 3 = 66, stored as 66.0.
            percentage = received * 100 / total;
        } else {
            DebugLog.log("SignalHealthGraphProvider","NaN");
        }

        return percentage;
    }

    /**
     * Maps a percentage to a colour resource id: 85 and above is green, 65 up to below 85 is
     * orange, and the rest is red, so 84.9 gives orange and 64 gives red.
     */
    private static int colorForPercentage(float percentage) {
        int i = 0;
        if (percentage >= 85) {
            i = R.color.green_background;
        } else if (percentage < 85 && percentage >= 65) {
            i = R.color.orange_background;

        } else {
            i = R.color.red_background;
        }
        return i;
    }
    /**
     * Matches sensor titles to their container ids; drum, communication and gps must match
     * exactly, overall ignores case, and any other title returns 0, which the caller treats as no
     * container.
     */
    private static int graphContainerId(String title){
        int containerId=0;
        if(title.equals("drum")){
            containerId=R.id.drum_graph_container;
        }else
        if(title.equals("communication")){
            containerId=R.id.communication_graph_container;
        }else
        if(title.equals("gps")){
            containerId=R.id.gps_graph_container;
        }else
        if(title.equalsIgnoreCase("overall")){
            containerId=R.id.total_graph_container;
        }
        return containerId;
    }

    /**
     * Dispatches on the display type; the data must be the list type each branch casts to, or the
     * cast fails at runtime. Any type not listed here, including null, falls through to the volume
     * chart.
     */
    public static View createGraphView(HealthFragment.DisplayType type, Object data, Context context) {
        View view;
        if (type == HealthFragment.DisplayType.BY_SIGNAL) {
            view = createHorizontalBarsView((List<RankedEntry>) data, context);
        } else if (type == HealthFragment.DisplayType.BY_SENSOR) {
            // BY_SENSOR requires a LinkedList even though createBySensorView itself accepts any
            // List.
            view = createBySensorView((LinkedList<HealthDetailRow>) data, context);
        } else if (type == HealthFragment.DisplayType.TRUCKS_BY_SENSOR) {
            view = createTrucksBySensorView((List<TruckRow>) data, context);
        } else if (type == HealthFragment.DisplayType.AVERAGE_BY_PERIOD) {
            view = createAverageByPeriodView((List<LabelledValues>) data, context);
        } else {
            view = createVolumeChartView((List<DataPoint>) data, context);
        }
        return view;
    }

    /**
     * Inflates a titled holder and puts a non-touchable donut into it, with received shown in
     * green and failed in red; no percentage text is drawn inside.
     */
    private static View createDonutGraphView(String label, int receivedValue, int failedValue, Context context) {
        View graphHolder = View.inflate(context, R.layout.graph_with_title_holder, null);
        TextView header = (TextView) graphHolder.findViewById(R.id.graph_title);
        RelativeLayout graphContainer = (RelativeLayout) graphHolder.findViewById(R.id.graph_container);
        header.setTypeface(FontCache.getDigitalFont(context));
        header.setText(label);

        c.c.a.a.a.e chart = new c.c.a.a.a.e(context);
        chart.setDrawYValues(false);
        chart.setDrawXValues(false);
        chart.setDrawHoleEnabled(true);
        chart.setDescription("");
        chart.setDrawLegend(false);
        chart.setHoleRadius(80f);
        chart.setHoleColor(context.getResources().getColor(R.color.gray_darkest));
        chart.setTouchEnabled(false);
        // Received and failed each go into a one-entry list at index 0; the received set is given
        // to the data constructor and the failed set is passed to it afterwards.
        ArrayList<c.c.a.a.b.h> failedEntries = new ArrayList<c.c.a.a.b.h>();
        failedEntries.add(new c.c.a.a.b.h(failedValue, 0));
        g<c.c.a.a.b.h> failedDataSet = new k(failedEntries, "");
        failedDataSet.d(context.getResources().getColor(R.color.red_background));
        ArrayList<c.c.a.a.b.h> receivedEntries = new ArrayList<c.c.a.a.b.h>();
        receivedEntries.add(new c.c.a.a.b.h(receivedValue, 0));
        k receivedDataSet = new k(receivedEntries, "");
        receivedDataSet.d(context.getResources().getColor(R.color.green_background));
        f data = new c.c.a.a.b.j(new String[]{"", "", "", "", ""}, receivedDataSet);
        data.a(failedDataSet);

        chart.setData(data);
        graphContainer.addView(chart);

        return graphHolder;
    }

    /**
     * Requires a non-empty list whose first and last points hold the earliest and latest
     * timestamps; the caller's isEmpty check ensures the first part.
     */
    private static void configureDayAxis(final List<DataPoint> data, XYPlot chart) {
        final long dataStart = data.get(0).getTimestamp();
        final long dataEnd = data.get((data.size() - 1)).getTimestamp();
        // One extra day of padding on each side keeps the first and last bars from being cut off
        // at the plot edges, with a tick every day.
        chart.setDomainBoundaries(dataStart - DateUtils.DAY_IN_MILLIS, DateUtils.DAY_IN_MILLIS + dataEnd, BoundaryMode.FIXED);
        chart.setDomainStep(StepMode.INCREMENT_BY_VAL, DateUtils.DAY_IN_MILLIS);

        final SimpleDateFormat dayFormat = new SimpleDateFormat("dd MMM");
        chart.getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM).setFormat(new Format() {
            @Override
            public StringBuffer format(Object object, StringBuffer buffer, FieldPosition field) {
                long value = ((Number) object).longValue();
                long delta = dataEnd - value;

                // label only every fifth day, counted back from the last one
                if ((delta / DateUtils.DAY_IN_MILLIS) % 5 == 0) {
                    // Ticks in the padding days fall outside the data range and get an empty
                    // label; for example, a tick ten days before dataEnd gets a label only if it
                    // is not before dataStart.
                    if (value >= dataStart && value <= dataEnd) {
                        buffer.append(dayFormat.format(new Date(value)));
                    } else {
                        buffer.append("");
                    }

                } else {
                    buffer.append("");
                }
                return buffer;
            }

            @Override
            public Object parseObject(String string, ParsePosition position) {
                return null;
            }
        });
        // The renderer lookup may return null when no bar renderer is attached, so the width is
        // set only when one exists; daily bars are the narrowest at 20.
        BarRenderer barRenderer = chart.getRenderer(BarRenderer.class);
        if (barRenderer != null) {
            barRenderer.setBarGroupWidth(BarRenderer.BarGroupWidthMode.FIXED_WIDTH, 20);
        }
    }

    /**
     * Builds one sensor donut with a title and a one-decimal percentage beneath it. The overall
     * title gets the larger layout and a centre text size of 17; other titles get 11.
     */
    private static View createSensorGraph(String title, int receivedValue, int failedValue, Context context) {
        boolean isOverallSpecialCase = title.equalsIgnoreCase("overall");

        int layout = isOverallSpecialCase ? R.layout.single_sensor_graph_big : R.layout.single_sensor_graph;
        View graphHolder = View.inflate(context, layout, null);
        FrameLayout graphContainer = (FrameLayout) graphHolder.findViewById(R.id.graph_container);
        TextView titleView = (TextView) graphHolder.findViewById(R.id.title);
        TextView percentageValue = (TextView) graphHolder.findViewById(R.id.percentage);
        titleView.setTypeface(FontCache.getSemiboldFont(context));
        percentageValue.setTypeface(FontCache.getLightFont(context));

        c.c.a.a.a.e chart = new c.c.a.a.a.e(context);
        chart.setDrawYValues(false);
        chart.setDrawXValues(false);
        chart.setDrawHoleEnabled(true);
        chart.setDescription("");
        chart.setDrawLegend(false);

        chart.setValueTextColor(context.getResources().getColor(R.color.font_color));
        if (isOverallSpecialCase) {
            chart.setCenterTextSize(17);
        } else {
            chart.setCenterTextSize(11);
            // Shortens non-overall titles to four characters, so "communication" becomes "comm"
            // before the label is chosen below.
            if (title.length() > 4) {
                title = title.substring(0, 4);
            }
        }
        chart.setHoleRadius(80f);
        chart.setHoleColor(context.getResources().getColor(R.color.gray_darkest));
        chart.setTouchEnabled(false);

        DebugLog.log("SignalHealthGraphProvider", title + " " + receivedValue + " " + failedValue);
        ArrayList<c.c.a.a.b.h> failedEntries = new ArrayList<c.c.a.a.b.h>();
        failedEntries.add(new c.c.a.a.b.h(failedValue, 0));
        g<c.c.a.a.b.h> failedDataSet = new k(failedEntries, "");
        failedDataSet.d(context.getResources().getColor(R.color.white));
        ArrayList<c.c.a.a.b.h> receivedEntries = new ArrayList<c.c.a.a.b.h>();
        receivedEntries.add(new c.c.a.a.b.h(receivedValue, 0));
        k receivedDataSet = new k(receivedEntries, "");
        // The received slice is coloured by health band while the failed slice is white. The band
        // comes from the truncated int percentage, so the colour can differ from the one-decimal
        // text near 65 or 85.
        receivedDataSet.d(context.getResources().getColor(colorForPercentage(percentage(failedValue, receivedValue))));
        f chartData = new c.c.a.a.b.j(new String[]{"", "", "", "", ""}, receivedDataSet);
        chartData.a(failedDataSet);

        chart.setData(chartData);
        graphContainer.addView(chart);

        // Labels are chosen by substring: gps keeps "GPS:", drum and comm get their own labels,
        // and every other title, including overall, gets the all-sensors label.
        String titleText = "GPS:";
        if (!title.contains("gps")) {
            if (title.contains("drum")) {
                titleText = Labels.translate("drum") + ":";
            } else if (title.contains("comm")) {
                titleText = "Comm:";
            } else {
                titleText = Labels.translate("all_sensors") + ":";
            }
        }
        titleView.setText(titleText);
        percentageValue.setText(formatPercentage(receivedValue, failedValue));
        return graphHolder;
    }

    /**
     * Inflates the sensor layout with its two translated upper-case headers, then places one donut
     * per row into the container matched by the row's title; with null data, only the headers are
     * shown.
     */
    public static View createBySensorView(List<HealthDetailRow> data, Context context) {
        View chartParent = View.inflate(context, R.layout.by_sensor_graphs_layout, null);
        TextView overallHeader = (TextView) chartParent.findViewById(R.id.overall_health_label);
        TextView sensorsMainText = (TextView) chartParent.findViewById(R.id.sensors_label);
        overallHeader.setTypeface(FontCache.getDigitalFont(context));
        sensorsMainText.setTypeface(FontCache.getDigitalFont(context));
        sensorsMainText.setText(Labels.translate("sensors").toUpperCase());
        overallHeader.setText(Labels.translate("overall_health").toUpperCase());
        if (data != null) {
            for (HealthDetailRow row : data) {
                // Rows whose title has no container are logged and skipped. Two rows with the same
                // title would both be added to the same container.
                int containerId = graphContainerId(row.getTitle());
                if (containerId != 0) {

                    FrameLayout container = (FrameLayout) chartParent.findViewById(containerId);
                    container.addView(createSensorGraph(row.getTitle(), row.getReceived(), row.getMissed(), context));
                    DebugLog.log("SignalHealthGraphProvider", row.toString());
                } else {
                    DebugLog.log("SignalHealthGraphProvider", "couldnt find container for title : " + row.getTitle());
                }
            }
        }
        return chartParent;

    }

    /**
     * Adds one inflated row per entry, each holding its label and a PercentageBar set to the
     * entry's value, in list order; null data leaves the scrollable container empty.
     */
    public static View createHorizontalBarsView(List<RankedEntry> data, Context context) {
        View baseView = View.inflate(context, R.layout.horizontal_bar_chart_background, null);
        ViewGroup container = (ViewGroup) baseView.findViewById(R.id.scrollable_graph_container);
        if (data != null) {
            for (RankedEntry entry : data) {
                View bar = View.inflate(context, R.layout.single_horizontal_bar, null);
                TextView title = (TextView) bar.findViewById(R.id.single_bar_itle);
                title.setText(entry.getLabel());
                ViewGroup barContainer = (ViewGroup) bar.findViewById(R.id.single_bar_container);
                PercentageBar percentageBar = new PercentageBar(context);
                percentageBar.setPercentage(entry.getValue());
                barContainer.addView(percentageBar);
                container.addView(bar);
            }
        }
        return baseView;
    }

    /**
     * Returns the received share with one decimal and a percent sign; for example, 17 received and
     * 3 failed give 1700 / 20.0 = 85.0 and "85.0%". A zero total returns "N/A" with no percent
     * sign.
     */
    private static String formatPercentage(int receivedValue, int failedValue) {
        String percentage = "N/A";
        int total = receivedValue + failedValue;
        if (total != 0) {
            // The int product receivedValue * 100 is computed before widening, so very large
            // counts overflow before the division.
            Double value = ((receivedValue * 100) / (double) total);
            DebugLog.log("SignalHealthGraphProvider", "VALUE " + value);

            // String.format uses the default locale, so the decimal separator may be a comma on
            // some devices.
            percentage = String.format("%.1f", value);
            DebugLog.log("SignalHealthGraphProvider", "return " + percentage + "%");
            return percentage + "%";
        } else {
            DebugLog.log("SignalHealthGraphProvider", "NaN");
        }
        return percentage;
    }

    /**
     * Returns base as a two-decimal share of percentageOf in brackets; for example, 45 of 50 gives
     * "(90.00%)". A zero divisor gives " N/A" with a leading space.
     */
    private static String formatPercentageText(int base, int percentageOf) {
        String percentage = " N/A";
        if (percentageOf != 0) {
            percentage = String.format("%.2f", ((base * 100.0) / percentageOf));
            percentage = "(" + percentage + "%)";
        }
        return percentage;
    }

    /**
     * Inflates one brick showing a label, a whole-number value and a percentage string, with the
     * value and percentage tinted by the given colour resource and the details arrow hidden.
     */
    private static View createBrickView(String label, int value, String percentage, int color, Context context) {
        View holder = View.inflate(context, R.layout.order_status_single_brick, null);
        TextView titleView = (TextView) holder.findViewById(R.id.brick_title);
        TextView valueView = (TextView) holder.findViewById(R.id.brick_value);
        TextView percentageView = (TextView) holder.findViewById(R.id.brick_percentage);
        ImageView arrow = (ImageView) holder.findViewById(R.id.details_arrow);

        titleView.setText(label);
        valueView.setText(value + "");
        percentageView.setText(percentage);
        titleView.setTypeface(FontCache.getSemiboldFont(context));
        valueView.setTypeface(FontCache.getLightFont(context));
        percentageView.setTypeface(FontCache.getLightFont(context));
        valueView.setTextColor(context.getResources().getColor(color));
        percentageView.setTextColor(context.getResources().getColor(color));
        arrow.setVisibility(View.GONE);
        return holder;
    }

    /**
     * Each set adds three bricks (expected, received, not received) and one donut, and the donuts
     * share the width through layout weight 1.
     */
    private static View createAverageByPeriodView(List<LabelledValues> data, Context context) {
        View baseView = View.inflate(context, R.layout.avg_by_period_graph, null);
        LinearLayout brickContainer = (LinearLayout) baseView.findViewById(R.id.bricks_container);
        LinearLayout graphContainer = (LinearLayout) baseView.findViewById(R.id.graph_container);
        // data must not be null, since it is iterated without a check. Bricks stack in the brick
        // container in dataset order: expected, received, then not received.
        for (LabelledValues dataSet : data) {
            View expectedBrick = createBrickView(Labels.translate("expected"), dataSet.getExpected(), "", R.color.edittext_text_color, context);
            // Received and not-received shares are taken against the expected count, not against
            // their sum; the expected brick shows no percentage.
            View receivedBrick = createBrickView(Labels.translate("received"), dataSet.getReceived(), formatPercentageText(dataSet.getReceived(), dataSet.getExpected()), R.color.green_background, context);
            View notReceivedBrick = createBrickView(Labels.translate("not_received"), dataSet.getNotReceived(), formatPercentageText(dataSet.getNotReceived(), dataSet.getExpected()), R.color.red_background, context);
            brickContainer.addView(expectedBrick);
            brickContainer.addView(receivedBrick);
            brickContainer.addView(notReceivedBrick);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            View chart = createDonutGraphView(dataSet.getLabel(), dataSet.getReceived(), dataSet.getNotReceived(), context);
            graphContainer.addView(chart, lp);
        }
        return baseView;
    }


    private static List<Number> toLongList(List<DataPoint> data) {
        List<Number> result = new LinkedList<Number>();
        for (DataPoint point : data) {
            result.add(point.getTimestamp());
        }
        return result;
    }

    private static List<Number> toDoubleList(List<DataPoint> data) {
        List<Number> result = new LinkedList<Number>();
        for (DataPoint point : data) {
            result.add(point.getValue());
        }
        return result;
    }

    /**
     * Uses the same day-padded domain as the daily axis with wider 40-width bars. It requires a
     * non-empty list ordered by timestamp.
     */
    private static void configureWeekAxis(final List<DataPoint> data, XYPlot chart) {
        final long dataStart = data.get(0).getTimestamp();
        final long dataEnd = data.get((data.size() - 1)).getTimestamp();
        // The padding day on each side keeps the edge bars fully visible.
        chart.setDomainBoundaries(dataStart - DateUtils.DAY_IN_MILLIS, DateUtils.DAY_IN_MILLIS + dataEnd, BoundaryMode.FIXED);
        chart.setDomainStep(StepMode.INCREMENT_BY_VAL, DateUtils.DAY_IN_MILLIS);

        final SimpleDateFormat dayFormat = new SimpleDateFormat("dd MMM");
        chart.getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM).setFormat(new Format() {
            @Override
            public StringBuffer format(Object object, StringBuffer buffer, FieldPosition field) {
                if (field.getField() % 5 == 0) {
                    long value = ((Number) object).longValue();
                    if (value >= dataStart && value <= dataEnd) {
                        buffer.append(dayFormat.format(new Date(value)));
                    } else {
                        buffer.append("");
                    }

                } else {
                    buffer.append("");
                }
                return buffer;
            }

            @Override
            public Object parseObject(String string, ParsePosition position) {
                return null;
            }
        });
        BarRenderer barRenderer = chart.getRenderer(BarRenderer.class);
        if (barRenderer != null) {
            barRenderer.setBarGroupWidth(BarRenderer.BarGroupWidthMode.FIXED_WIDTH, 40);
        }
    }

    /**
     * The x values are month numbers from createYearlySeries, 1 to 12, not timestamps, so labels
     * come from a calendar month rather than a date.
     */
    private static void configureMonthAxis(List<DataPoint> data, XYPlot chart) {
        final SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
        final Calendar calendar = Calendar.getInstance();
        // Pinning the day to 1 keeps the shared calendar from rolling over when the month is
        // changed; for example, on the 31st, setting February would otherwise land in March.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        chart.getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM).setFormat(new Format() {
            @Override
            public StringBuffer format(Object object, StringBuffer buffer, FieldPosition field) {
                String value = "";
                Number month = (Number) object;
                // Only ticks 1 to 12 get a name; month 3 sets index 2 and formats as the short
                // month name. Tick 0 and ticks 13 and 14 stay blank.
                if (month.intValue() != 0 && month.intValue() <= 12) {
                    calendar.set(Calendar.MONTH, month.intValue() - 1);
                    value = monthFormat.format(calendar.getTime());
                }
                buffer.append(value);
                return buffer;
            }

            @Override
            public Object parseObject(String string, ParsePosition position) {
                return null;
            }
        });
        chart.setDomainStep(StepMode.INCREMENT_BY_VAL, 1);
        // The fixed domain from 0 to 14 leaves empty room around bars 1 and 12.
        chart.setDomainBoundaries(0, 14, BoundaryMode.FIXED);


        BarRenderer barRenderer = chart.getRenderer(BarRenderer.class);
        if (barRenderer != null) {
            barRenderer.setBarGroupWidth(BarRenderer.BarGroupWidthMode.FIXED_WIDTH, 30);
        }
    }


    /**
     * Builds a bar chart from the factory with a left axis in volume units. The series and bottom
     * axis depend on how many points are given.
     */
    private static View createVolumeChartView(List<DataPoint> data, Context context) {

        XYPlot chart = HealthChartFactory.createChart(context);
        // Both lists are built before the branch; the monthly branch uses neither, because it
        // builds its own month-numbered series.
        List<Number> timestamps = data != null ? toLongList(data) : null;
        List<Number> values = data != null ? toDoubleList(data) : null;
        BarFormatter barFormatter = new BarFormatter(context.getResources().getColor(R.color.green_background), context.getResources().getColor(R.color.border_color));
        // Left axis labels show two decimals plus the volume unit label; for example, 12.5 is
        // shown as "12.50" followed by the unit.
        chart.getGraph().getLineLabelStyle(XYGraphWidget.Edge.LEFT).setFormat(new Format() {
            @Override
            public StringBuffer format(Object o, StringBuffer stringBuffer, FieldPosition fieldPosition) {
                Number number = (Number) o;
                stringBuffer.append(String.format("%.2f %s", number.doubleValue(), UnitLabels.get("volumeUnit")));
                return stringBuffer;
            }

            @Override
            public Object parseObject(String s, ParsePosition parsePosition) {
                return null;
            }
        });

        // The branch is chosen by point count: 7 means weekly and 12 means monthly, and any other
        // count is treated as days. A null or empty list gives the chart without a series.
        if (data != null && !data.isEmpty()) {
            XYSeries series = null;
            if (data.size() == 7) {
                //weekly chart
                series = new SimpleXYSeries(timestamps, values, "");
                chart.addSeries(series, barFormatter);
                configureWeekAxis(data, chart);
            } else if (data.size() == 12) {
                // Twelve points are plotted against month numbers 1 to 12 rather than their
                // timestamps, matching configureMonthAxis.
                series = createYearlySeries(data);
                chart.addSeries(series, barFormatter);
                configureMonthAxis(data, chart);
            } else {
                series = new SimpleXYSeries(timestamps, values, "");
                chart.addSeries(series, barFormatter);
                configureDayAxis(data, chart);
            }
        }

        return chart;
    }

    /**
     * Delegates to TruckSensorListView, which holds the given list and sorts it in place when a
     * header is clicked.
     */
    public static View createTrucksBySensorView(List<TruckRow> trucks, Context context) {
        TruckSensorListView listView = new TruckSensorListView(trucks, context);
        return listView.createView();
    }

    /**
     * Pairs x values 1 to 12 with the point values by position; the caller guarantees exactly
     * twelve points.
     */
    private static XYSeries createYearlySeries(List<DataPoint> data) {
        Number[] list = new Number[12];
        for (int i = 1; i <= list.length; i++) {
            list[i - 1] = i;
        }
        List<Number> values = toDoubleList(data);
        XYSeries series = new SimpleXYSeries(Arrays.asList(list), values, "");
        return series;
    }

}

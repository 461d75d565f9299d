/*
 * Inflates the ticket tile layout and fills it from two numeric strings, the current value and the
 * previous one. createTicketWidget is the single entry point. It uses the current value's
 * character count to pick both the background art and one of three label builders, and these two
 * choices must keep the same thresholds. The same two strings feed formatChange, which gives the
 * unsigned percent text. They also feed pickChangeIndicator, which gives the up or down arrow, so
 * the change's size and its direction are shown separately.
 */
package app.dashboard.tickets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.commandalkon.tviewdirect.app.R;

import app.common.FontCache;
import app.dashboard.metrics.PeriodLabels;
import app.dashboard.metrics.WidgetHelper;
import d.a.b.b.roller.SpacedTextView;
import app.ui.dates.model.Timespan;
import me.velvivex.tvd.Languages.Labels;

/**
 * Builds the square dashboard tile that compares the current value with the previous period's
 * value.
 */
public class TicketWidgetFactory extends WidgetHelper {
    /**
     * Tile art is chosen by digit count so it matches the label size picked in buildLabel; lengths
     * 0-2, 3, and 4 or more map to three drawables. The text "null", shown as "0", gets the short
     * tile.
     */
    private static int pickBackground(String value) {
        if (value.length() <= 2 || value.equalsIgnoreCase("null")) {
            return R.drawable.dashboard_widgets_2_tiles;
        } else if (value.length() == 3) {
            return R.drawable.dashboard_widgets_3_tiles;
        } else {
            return R.drawable.dashboard_widgets_4_tiles;
        }
    }

    /**
     * Returns a drawable id, or 0 for no icon. Change is current*100/previous - 100: 150 against
     * 100 gives 50, so the up arrow; 80 against 100 gives -20, so the down arrow. Equal values
     * give 0, so no icon. The text "null" fails to parse and also gives 0.
     */
    private static int pickChangeIndicator(String current, String previous) {
        double currentValue;
        double previousValue;

        try {
            currentValue = Double.valueOf(new Double(current));
            previousValue = Double.valueOf(new Double(previous));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }

        // A previous value of zero makes this infinite, or NaN when both are zero. The infinity
        // checks and NaN failing both comparisons leave such cases without an icon.
        double percentChange = ((currentValue * 100) / previousValue) - 100;
        if (percentChange > 0 && percentChange != Double.POSITIVE_INFINITY) {
            return R.drawable.ic_fill_green_up_triangle;
        } else if (percentChange < 0 && percentChange != Double.NEGATIVE_INFINITY) {
            return R.drawable.ic_fill_red_down_triangle;
        } else {
            return 0;
        }
    }

    /**
     * For one or two characters. The three label builders differ only in letter spacing, text size
     * and right/bottom padding; the values shrink as the digit count grows so the number fits its
     * tile art.
     */
    private static View buildShortLabel(Context context, String dataString) {
        SpacedTextView numberLabel = new SpacedTextView(context);
        numberLabel.setText(dataString);
        numberLabel.setSpacing(17);
        numberLabel.setTypeface(FontCache.getLightFont(context));
        numberLabel.setGravity(Gravity.RIGHT);
        numberLabel.setTextSize(30);
        numberLabel.setSingleLine();
        numberLabel.setTextColor(context.getResources().getColor(R.color.green_background));
        numberLabel.setPadding(0, 0, dpToPx(context, 40), dpToPx(context, 15));
        return numberLabel;
    }

    /**
     * Gives the size of the change without sign, since the arrow carries direction: 80 against 100
     * gives "20.0%". A previous value of exactly "0" or unparseable text gives "N/A". The format
     * uses the default locale, so the decimal separator can differ.
     */
    private static String formatChange(String currentString, String previousString) {
        try {
            // Checked as text before parsing to avoid dividing by zero. A zero written another
            // way, such as "0.0", is not matched here.
            if (currentString.equals("0") && previousString.equals("0")) {
                return "N/A";
            } else if (previousString.equals("0")) {
                return "N/A";
            }

            double current = new Double(currentString);
            double previous = new Double(previousString);
            double percentChange = Math.abs(((current * 100) / previous) - 100);
            return String.format("%.1f", percentChange) + "%";
        } catch (NumberFormatException e) {
            return "N/A";
        }
    }

    private static View buildMediumLabel(Context context, String dataString) {
        SpacedTextView numberLabel = new SpacedTextView(context);
        numberLabel.setText(dataString);
        numberLabel.setSpacing(11);
        numberLabel.setTypeface(FontCache.getLightFont(context));
        numberLabel.setGravity(Gravity.RIGHT);
        numberLabel.setTextSize(28);
        numberLabel.setSingleLine();
        numberLabel.setTextColor(context.getResources().getColor(R.color.green_background));
        numberLabel.setPadding(0, 0, dpToPx(context, 28), dpToPx(context, 12));
        return numberLabel;
    }

    /**
     * For four or more characters: the tightest spacing (6.6) and the smallest padding.
     */
    private static SpacedTextView buildLongLabel(Context context, String dataString) {
        SpacedTextView numberLabel = new SpacedTextView(context);
        numberLabel.setText(dataString);
        numberLabel.setSpacing((float)6.6);
        numberLabel.setTypeface(FontCache.getLightFont(context));
        numberLabel.setGravity(Gravity.RIGHT);
        numberLabel.setTextSize(28);
        numberLabel.setSingleLine();
        numberLabel.setTextColor(context.getResources().getColor(R.color.green_background));
        numberLabel.setPadding(0, 0, dpToPx(context, 15), dpToPx(context, 10));
        return numberLabel;
    }

    /**
     * "null" is shown as "0", so it gets the short label, matching pickBackground's choice of the
     * short tile. Other text is sized by length, so "1234" gets the long label.
     */
    private static View buildLabel(Context context, String dataString) {
        if (dataString.equalsIgnoreCase("null")) {
            dataString = "0";
        }

        if (dataString.length() <= 2) {
            return buildShortLabel(context, dataString);
        } else if (dataString.length() == 3) {
            return buildMediumLabel(context, dataString);
        } else {
            return buildLongLabel(context, dataString);
        }
    }

    /**
     * currentValue, previousValue and title are dereferenced here, so none may be null.
     * Underscores in the title become spaces, so "open_tickets" is shown as "open tickets". The
     * previous value is shown as given, with no "null" substitution.
     */
    public static View createTicketWidget(Context context, String title, String currentValue, String previousValue, Timespan timespan) {
        final View view = View.inflate(context, R.layout.ticket_widget, null);
        ImageView backgroundImage = (ImageView) view.findViewById(R.id.background);
        TextView titleBar = (TextView) view.findViewById(R.id.title_bar);
        TextView previousValueView = (TextView) view.findViewById(R.id.previous_value);
        TextView percentChange = (TextView) view.findViewById(R.id.change_value);
        TextView changeLabel = (TextView) view.findViewById(R.id.change_label);
        FrameLayout mainLabelBox = (FrameLayout) view.findViewById(R.id.number);
        ImageView indicator = (ImageView) view.findViewById(R.id.change_icon);
        TextView dataName = (TextView) view.findViewById(R.id.previous_value_label);

        // Background and label both come from the raw current string, so their length thresholds
        // stay aligned.
        backgroundImage.setImageResource(pickBackground(currentValue));
        View label = buildLabel(context, currentValue);
        mainLabelBox.addView(label);
        titleBar.setTypeface(FontCache.getLightFont(context));
        previousValueView.setTypeface(FontCache.getLightFont(context));
        percentChange.setTypeface(FontCache.getLightFont(context));
        changeLabel.setTypeface(FontCache.getSemiboldFont(context));
        dataName.setTypeface(FontCache.getSemiboldFont(context));

        title = title.replace("_", " ");
        titleBar.setText(title);
        previousValueView.setText(previousValue);
        dataName.setText(PeriodLabels.previousPeriodPrefix(timespan));
        changeLabel.setText(Labels.translate("change") + ":");
        percentChange.setText(formatChange(currentValue, previousValue));
        int indicatorId = pickChangeIndicator(currentValue, previousValue);
        // An id of 0 means no arrow; the icon view then keeps whatever the layout gives it.
        if (indicatorId != 0) {
            indicator.setImageResource(indicatorId);
        }

        // WidgetHelper sizes the tile 150 by 150, square like the other dashboard tiles.
        applyLayoutParams(view, context, 150, 150);

        return view;
    }
}

/*
 * Builds the dashboard roller widget from string inputs. It inflates roller_widget, fills the
 * number area with a letter-spaced SpacedTextView, and picks the background, text size and
 * subtitle padding from the length of the value string, in three buckets: under 5, 5 or 6, and 7
 * or more characters. The change line shows the absolute percent change against the previous
 * value, while the up or down icon carries the direction, so the two helpers parse the same two
 * strings independently. Every method is static, and each call returns a newly inflated view.
 */
package d.a.b.b.roller;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.FontCache;
import app.dashboard.metrics.PeriodLabels;
import app.dashboard.metrics.WidgetHelper;
import app.ui.dates.model.Timespan;

import com.commandalkon.tviewdirect.app.R;

import me.velvivex.tvd.Languages.Labels;

public class RollerWidgetFactory extends WidgetHelper {

	/**
	 * Value and previous must be non-null, since their length and equals are called without
	 * checks. A value of "null" shows as 0 in the number area, but sizing still uses its four
	 * characters, and the percent text becomes N/A because it does not parse.
	 */
	public static View createRollerWidget(Context context, String label, String value, String unit,  String previous, Timespan timespan) {
		View view = View.inflate(context, R.layout.roller_widget, null);
		ImageView background = (ImageView) view.findViewById(R.id.background);
		TextView titleBar = (TextView) view.findViewById(R.id.title_bar);
		TextView subtitle = (TextView) view.findViewById(R.id.subtitle);
		TextView previousValueView = (TextView) view.findViewById(R.id.previous_value);
		TextView changeValueView = (TextView) view.findViewById(R.id.change_value);
		TextView previousValueLabel = (TextView) view.findViewById(R.id.previous_value_label);
		TextView changeLabel = (TextView) view.findViewById(R.id.change_label);
		FrameLayout numberContainer = (FrameLayout) view.findViewById(R.id.number);
		ImageView changeIcon = (ImageView) view.findViewById(R.id.change_icon);

		numberContainer.addView(createValueView(context, value));
		background.setImageResource(getBackgroundRes(value));

		// Seven or more characters use the smallest label view, which also gets a bottom padding
		// of 7 here, e.g. "1234567" gets right padding 7 and bottom padding 7.
		if (value.length() > 6) {
			subtitle.setPadding(0, 0, dpToPx(context, getSubtitlePadding(value)), dpToPx(context, 7));
		} else {
			subtitle.setPadding(0, 0, dpToPx(context, getSubtitlePadding(value)), 0);
		}

		titleBar.setTypeface(FontCache.getLightFont(context));
		subtitle.setTypeface(FontCache.getLightFont(context));
		previousValueView.setTypeface(FontCache.getLightFont(context));
		previousValueLabel.setTypeface(FontCache.getSemiboldFont(context));
		changeLabel.setTypeface(FontCache.getSemiboldFont(context));
		changeValueView.setTypeface(FontCache.getLightFont(context));

		// Underscores in the label become spaces, so "a_b" shows as "a b".
		titleBar.setText(label.replace("_", " "));
		subtitle.setText(unit);
		previousValueLabel.setText(PeriodLabels.previousPeriodPrefix(timespan));
		previousValueView.setText(previous);
		changeLabel.setText(Labels.translate("change") + ":");
		changeValueView.setText(formatChangePercent(value, previous));

		// Set change icon based on whether increased or decreased
		int changeIconRes = getChangeIconRes(value, previous);
		// Zero means the comparison gave no direction, so the icon keeps whatever image the layout
		// gives it.
		if (changeIconRes != 0) {
			changeIcon.setImageResource(changeIconRes);
		}

		applyLayoutParams(view, context, 150, 150);
		return view;
	}

	/**
	 * Length counts every character, including a dot or a minus sign: "12.5" (4) gets the large
	 * view, "12345" (5) the medium view and "1234567" (7) the label view.
	 */
	private static View createValueView(Context context, String value) {
		if (value.equalsIgnoreCase("null")) {
			value = "0";
		}
		if (value.length() < 5) {
			return createLargeValueView(context, value);
		} else if (value.length() == 5 || value.length() == 6) {
			return createMediumValueView(context, value);
		} else {
			return createLabelView(context, value);
		}
	}

	/**
	 * Uses the same length buckets as createValueView, so the tumbler image matches the number
	 * view chosen for the same value.
	 */
	private static int getBackgroundRes(String value) {
		if (value.length() < 5) {
			return R.drawable.dashboard_widgets_4_tumbler;
		} else if (value.length() == 5 || value.length() == 6) {
			return R.drawable.dashboard_widgets_6_tumbler;
		} else {
			return R.drawable.dashboard_widgets_10_tumbler;
		}
	}

	/**
	 * Gets the padding to be placed on the right of the subtitle given the value.
	 * 
	 * @param value
	 *            the numerical value in the roller widget.
	 * @return the padding to be added to the right of the subtitle, in dp.
	 */
	private static int getSubtitlePadding(String value) {
		if (value.length() < 5) {
			return 30;
		} else if (value.length() == 5 || value.length() == 6) {
			return 15;
		} else {
			return 7;
		}
	}

	/**
	 * Format the absolute change percent for a roller as "X.X%", or "N/A" if invalid data.
	 * (Change percent = currentPeriodValue * 100 / previousPeriodValue - 100)
	 */
	private static String formatChangePercent(String currentPeriodValue, String previousPeriodValue) {
		try {
			// Handle "0" for both cases as special case
			if (currentPeriodValue.equals("0") && previousPeriodValue.equals("0")) {
				return "N/A";
			}
			// Check whether 0 is previous period value, as can't divide by 0
			if (previousPeriodValue.equals("0")) {
				return "N/A";
			}
			// Else calculate change
			double current = new Double(currentPeriodValue).doubleValue();
			double previous = new Double(previousPeriodValue).doubleValue();
			// Example: current 150 and previous 120 give 150*100/120-100 = 25; current 90 gives
			// -25, and both print as "25.0%" because the sign is dropped and the icon shows the
			// direction.
			double percentChange = current * 100 / previous - 100;
			if (percentChange == Double.POSITIVE_INFINITY || percentChange == Double.NEGATIVE_INFINITY || Double.isNaN(percentChange)) {
				return "N/A";
			}
			return String.format("%.1f", Math.abs(percentChange)) + "%";
		} catch (NumberFormatException e) {
			return "N/A";
		}
	}

	/**
	 * Gets id for the correct change icon, green up triangle if value increased, red down triangle if value decreased, or 0 if it cannot be compared.
	 */
	private static int getChangeIconRes(String currentPeriodValue, String previousPeriodValue) {
		try {
			double current = new Double(currentPeriodValue).doubleValue();
			double previous = new Double(previousPeriodValue).doubleValue();
			// Same ratio as formatChangePercent but without its zero checks: a zero previous with
			// a non-zero current gives an infinity, 0/0 gives NaN, and both fall through to 0, as
			// does no change at all.
			double percentChange = current * 100 / previous - 100;
			if (percentChange > 0 && percentChange != Double.POSITIVE_INFINITY) {
				return R.drawable.ic_fill_green_up_triangle;
			} else if (percentChange < 0 && percentChange != Double.NEGATIVE_INFINITY) {
				return R.drawable.ic_fill_red_down_triangle;
			} else {
				return 0;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Used for seven or more characters: smaller text, and spacing 3, which scales each inserted
	 * gap to 0.4 in SpacedTextView.
	 */
	private static SpacedTextView createLabelView(Context context, String text) {
		SpacedTextView textView = new SpacedTextView(context);
		textView.setText(text);
		textView.setSpacing(3f);
		textView.setTypeface(FontCache.getLightFont(context));
		textView.setGravity(Gravity.RIGHT);
		textView.setTextSize(19);
		textView.setPadding(dpToPx(context, 10), 0, dpToPx(context, 10), dpToPx(context, 6));
		return textView;
	}

	private static SpacedTextView createLargeValueView(Context context, String text) {
		SpacedTextView textView = new SpacedTextView(context);
		textView.setText(text);
		// Under five characters, a value with a dot gets wider gaps: spacing 18 scales each gap to
		// 1.9 instead of 1.7.
		textView.setSpacing(text.contains(".") ? 18 : 16);
		textView.setTypeface(FontCache.getLightFont(context));
		textView.setGravity(Gravity.RIGHT);
		textView.setTextSize(24);
		textView.setPadding(dpToPx(context, 20), 0, dpToPx(context, 32), dpToPx(context, 4));
		return textView;
	}

	/**
	 * Five or six characters: spacing 11 scales each gap to 1.2 at text size 23.
	 */
	private static SpacedTextView createMediumValueView(Context context, String text) {
		SpacedTextView textView = new SpacedTextView(context);
		textView.setText(text);
		textView.setSpacing(11f);
		textView.setTypeface(FontCache.getLightFont(context));
		textView.setGravity(Gravity.RIGHT);
		textView.setTextSize(23);
		textView.setPadding(dpToPx(context, 10), 0, dpToPx(context, 20), dpToPx(context, 6));
		return textView;
	}
}

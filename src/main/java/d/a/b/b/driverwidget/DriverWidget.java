/*
 * Builds a 150 by 150 dashboard tile from a label, a numeric value string and driver details.
 * createDriverWidget inflates the layout and puts a digit view from createValueView into the
 * number frame. It picks the background image and the subtitle padding from the length of the same
 * value. The three length bands (under 5, 5 or 6, over 6 characters) must stay in step across
 * backgroundForLength, paddingForLength and createValueView, or the digits will not match their
 * tumbler image.
 */
package d.a.b.b.driverwidget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.commandalkon.tviewdirect.app.R;

import app.common.FontCache;
import app.dashboard.metrics.WidgetHelper;
import d.a.b.b.roller.SpacedTextView;
import me.velvivex.tvd.Languages.Labels;

public class DriverWidget extends WidgetHelper {

	/**
	 * Maps length to image: "123" gets the 4-tumbler image, "12345" the 6-tumbler and "1234567"
	 * the 10-tumbler. A null value throws a NullPointerException on length().
	 */
	private static int backgroundForLength(String value) {
		if (value.length() < 5) {
			return R.drawable.dashboard_widgets_4_tumbler;
		} else if (value.length() == 5 || value.length() == 6) {
			return R.drawable.dashboard_widgets_6_tumbler;
		} else {
			return R.drawable.dashboard_widgets_10_tumbler;
		}
	}
	
	public static View createDriverWidget(Context context, String labelPart, String valuePart, String activity, String driver, String trips) {
		View v = View.inflate(context, R.layout.driver_widget, null);
		
		ImageView backgroundIV = (ImageView) v.findViewById(R.id.background);
		
		TextView tv = (TextView) v.findViewById(R.id.title_bar);
		TextView subTextView = (TextView) v.findViewById(R.id.subtitle);
		TextView driverTV = (TextView) v.findViewById(R.id.driver_name);
		TextView tripsTV = (TextView) v.findViewById(R.id.round_trips);
		TextView driverLabel = (TextView) v.findViewById(R.id.driver_label);
		TextView tripsLabel = (TextView) v.findViewById(R.id.round_trips_label);
		
		FrameLayout fl = (FrameLayout) v.findViewById(R.id.number);
		
		View valueView = createValueView(context, valuePart);
		
		fl.addView(valueView);
		// This uses the raw valuePart, while createValueView turns "null" into "0". Both strings
		// are under 5 characters, so the image still matches the digits.
		backgroundIV.setImageResource(backgroundForLength(valuePart));
		
		tv.setTypeface(FontCache.getLightFont(context));
		subTextView.setTypeface(FontCache.getLightFont(context));
		driverTV.setTypeface(FontCache.getDigitalFont(context));
		tripsTV.setTypeface(FontCache.getDigitalFont(context));
		driverLabel.setTypeface(FontCache.getLightFont(context));
		tripsLabel.setTypeface(FontCache.getLightFont(context));
		
		// Underscores become spaces, so a label "round_trips" shows as "round trips".
		tv.setText(labelPart.replace("_", " "));
		subTextView.setText(activity);
		driverTV.setText(driver);
		tripsTV.setText(trips);
		driverLabel.setText(Labels.translate("driver"));
		tripsLabel.setText(Labels.translate("round_trips"));
		
		// Only values longer than 6 characters get the small label, which has 3 dp of bottom
		// padding, and they also lift the subtitle by 7 dp. The right padding comes from
		// paddingForLength.
		if (valuePart.length() > 6) {
			subTextView.setPadding(0, 0, dpToPx(context, paddingForLength(valuePart)), dpToPx(context, 7));
		} else {
			subTextView.setPadding(0, 0, dpToPx(context, paddingForLength(valuePart)), 0);
		}
		
		applyLayoutParams(v, context, 150, 150);
		
		return v;
	}
	
	/**
	 * Used for values of 7 or more characters. Its smaller text size of 19, against 24 and 23 for
	 * the others, keeps long numbers inside the 10-tumbler image.
	 */
	private static SpacedTextView createSmallLabel(Context context, String value) {
		SpacedTextView smallLabel = new SpacedTextView(context);
		smallLabel.setText(value);
		smallLabel.setSpacing(3.6f);
		smallLabel.setTypeface(FontCache.getLightFont(context));
		smallLabel.setGravity(Gravity.RIGHT);
		smallLabel.setTextSize(19);
		smallLabel.setPadding(dpToPx(context, 10), 0, dpToPx(context, 10), dpToPx(context, 3));
		return smallLabel;
	}
	
	/**
	 * Right padding in dp for the subtitle, using the same bands: a 4-character value gives 30, a
	 * 6-character value 15 and an 8-character value 7.
	 */
	private static int paddingForLength(String value) {
		if (value.length() < 5) {
			return 30;
		} else if (value.length() == 5 || value.length() == 6) {
			return 15;
		} else {
			return 7;
		}
	}
	
	private static SpacedTextView createMediumLabel(Context context, String value) {
		SpacedTextView mediumLabel = new SpacedTextView(context);
		mediumLabel.setText(value);
		// A value with a decimal point gets wider letter spacing, 18 instead of 16.
		mediumLabel.setSpacing(value.contains(".") ? 18.f : 16.0f);
		mediumLabel.setTypeface(FontCache.getLightFont(context));
		mediumLabel.setGravity(Gravity.RIGHT);
		mediumLabel.setTextSize(24);
		mediumLabel.setPadding(dpToPx(context, 20), 0, dpToPx(context, 32), 0);
		return mediumLabel;
	}
	
	private static SpacedTextView createLargeLabel(Context context, String value) {
		SpacedTextView largeLabel = new SpacedTextView(context);
		largeLabel.setText(value);
		largeLabel.setSpacing(11.0f);
		largeLabel.setTypeface(FontCache.getLightFont(context));
		largeLabel.setGravity(Gravity.RIGHT);
		largeLabel.setTextSize(23);
		largeLabel.setPadding(dpToPx(context, 10), 0, dpToPx(context, 20), dpToPx(context, 3));
		return largeLabel;
	}
	
	// Chooses the digit view style by the number of characters in the value
	private static View createValueView(Context context, String value) {
		View v = null;
		
		// The text "null", in any letter case, is shown as "0" and so falls in the medium band.
		if (value.equalsIgnoreCase("null")) {
			value = "0";
		}
		
		if (value.length() < 5) {
			v = createMediumLabel(context, value);
		} else if (value.length() == 5 || value.length() == 6) {
			v = createLargeLabel(context, value);
		} else {
			v = createSmallLabel(context, value);
		}
		
		
		return v;
	}
	
}

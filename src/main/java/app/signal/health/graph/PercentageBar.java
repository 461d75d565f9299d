/*
 * Custom View that draws a horizontal bar. A white background spans the full width, and a coloured
 * fill grows from the left in proportion to percentage, on a 0–100 scale. The fill colour is
 * either a fixed resource chosen in the constructor, or picked from percentage thresholds whenever
 * setPercentage runs and color still holds -1.
 */
package app.signal.health.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.commandalkon.tviewdirect.app.R;

import app.common.DebugLog;

public class PercentageBar extends View {

	private String tag = PercentageBar.class.getName().toUpperCase();

	private float percentage;
	/**
	 * -1 means no fixed colour was given. Only then does setPercentage recolour the bar.
	 */
	private int color = -1;
	private Paint barPaint;
	private Paint backgroundPaint;

	/**
	 * barPaint keeps the Paint default colour until setPercentage assigns a threshold colour.
	 */
	public PercentageBar(Context context) {
		super(context);
		barPaint = new Paint();
		backgroundPaint = new Paint();
		backgroundPaint.setColor(getResources().getColor(
				R.color.white));
	}

	public PercentageBar(Context context, float percentage, int barColor) {
		super(context);
		this.percentage = percentage;
		this.color = barColor;
		barPaint = new Paint();
		barPaint.setColor(getResources().getColor(barColor));
		backgroundPaint = new Paint();
		backgroundPaint.setColor(getResources().getColor(
				R.color.white));
	}

	/**
	 * The percentage is scaled to a fraction. 45 gives 0.45, which is red; 70 is orange; 80 and
	 * above is green. 0 is green too, since red needs a fraction above zero.
	 */
	private int getBarColor() {
		double fraction = (percentage / 100);
		if (fraction > 0.0 && fraction < 0.6) {
			return R.color.red_background;
		} else if (fraction >= 0.6 && fraction < 0.8) {
			return R.color.orange_background;
		}
		return R.color.green_background;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect backgroundRect = new Rect(0, 0, canvas.getWidth(),
				canvas.getHeight());
		canvas.drawRect(backgroundRect, backgroundPaint);

		// A 200 px wide canvas at 35 percent gives a fill ending at 70 px. Values above 100 reach
		// past the canvas width.
		int activeEnd = (int) (canvas.getWidth() * (percentage / 100));
		Rect activeRect = new Rect(0, 0, activeEnd, canvas.getHeight());
		canvas.drawRect(activeRect, barPaint);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width;
		int height;

		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			width = widthSize;
		} else {
			width = widthMeasureSpec;
		}

		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			// Height defaults to 30 px, capped by an AT_MOST limit.
			height = Math.min(30, heightSize);
		} else {
			height = 30;
		}

		setMeasuredDimension(width, height);

	}

	public void setPercentage(float percentage) {
		DebugLog.log(tag, "percentage : " + percentage);

		
		this.percentage = percentage;
		
		if(color==-1){
		barPaint.setColor(getResources().getColor(getBarColor()));}
		
		
	}

}

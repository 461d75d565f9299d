/*
 * Draws one horizontal bar: a white background across the view and a colored segment for
 * values[index]. The segment starts after the sum of the earlier values and is scaled so that the
 * sum of all values spans the full width. Rows built from the same array therefore line up as
 * consecutive parts of one whole. The longer constructor adds an inset mode and a mode that draws
 * a fixed-width segment centered on the running sum.
 */
package fleet.analytics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class ProportionBarView extends View {

    private int[] values;
    private int index;
    /**
     * Sum of the values before index, recomputed on every draw.
     */
    private int cumulativeValue;
    /**
     * Pixels per unit of value: the view width divided by total.
     */
    private float pixelScale;
    /**
     * A color resource ID, resolved through getResources() at draw time.
     */
    private int colorRes;
    /**
     * Width of the centered segment in value units, not pixels; read only when centered is true.
     */
    int segmentWidth;
    private boolean centered;

    /**
     * Sum of all values, taken once in the constructor.
     */
    private int total = 0;
    /**
     * When true, the bar is inset 10 px from the top and bottom.
     */
    private boolean compact = false;

    public ProportionBarView(Context context, int[] values, int index,
            int colorRes) {
        super(context);

        this.centered = false;

        this.values = values;
        this.index = index;
        this.colorRes = colorRes;

        for (int value : values) {
            total += value;
        }

    }

    public ProportionBarView(Context context, int[] values, int index,
            int colorRes, boolean compact, boolean centered, int segmentWidth) {
        super(context);

        this.centered = false;

        this.values = values;
        this.index = index;
        this.colorRes = colorRes;

        for (int value : values) {
            total += value;
        }

        this.compact = compact;
        this.centered = centered;
        this.segmentWidth = segmentWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint p = new Paint();
        p.setColor(Color.WHITE);

        // The background always spans the full width and is inset 10 px vertically when compact is
        // true.
        Rect r = compact ? new Rect(0, 10, canvas.getWidth(),
                getHeight() - 10) : new Rect(0, 0,
                canvas.getWidth(), getHeight());

        canvas.drawRect(r, p);

        // An index past the end of the array draws only the white background.
        if (index < this.values.length) {
            pixelScale = (float) getWidth()
                    / (new Float(total)).floatValue();

            cumulativeValue = 0;
            for (int i = 0; i < index; i++) {

                cumulativeValue += this.values[i];

            }

            Paint barPaint = new Paint();
            barPaint.setColor(getResources().getColor(colorRes));

            if (this.centered) {

                // segment centered on the cumulative value
                // Shifts the start left by half the segment width so the segment is centered on
                // the running sum.
                int start = (int) ((cumulativeValue - 0.5 * segmentWidth) * pixelScale);
                // Example: cumulativeValue 10, segmentWidth 4 and pixelScale 10 give start 80 and
                // end 120. This mode always uses the 10 px inset, whatever compact is.
                int end = (int) (start + segmentWidth * pixelScale);

                canvas.drawRect(new Rect(start, 10, end,
                        canvas.getHeight() - 10), barPaint);
            } else {

                // Example: values {10, 20, 10}, index 1 and width 400 give pixelScale 10, so the
                // segment runs from x 100 to x 300.
                Rect bar = compact ? new Rect((int) (cumulativeValue * pixelScale),
                        10,
                        (int) (cumulativeValue * pixelScale + values[index]
                                * pixelScale), canvas.getHeight()
                                - 10) : new Rect(
                        (int) (cumulativeValue * pixelScale),
                        0,
                        (int) (cumulativeValue * pixelScale + values[index]
                                * pixelScale), canvas.getHeight());

                canvas.drawRect(bar, barPaint);
            }

        }
    }

    /**
     * Width always comes straight from the spec. Height defaults to 30 px, or to the smaller of 30
     * and the limit under AT_MOST.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        // Measure Width
        if (widthMode == MeasureSpec.EXACTLY) {
            // Must be this size
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            // Can't be bigger than...
            width = widthSize;
        } else {
            // Be whatever you want
            width = widthSize;
        }

        // Measure Height
        if (heightMode == MeasureSpec.EXACTLY) {
            // Must be this size
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            // Can't be bigger than...
            height = Math.min(30, heightSize);
        } else {
            // Be whatever you want
            height = 30;
        }

        setMeasuredDimension(width, height);

    }

}

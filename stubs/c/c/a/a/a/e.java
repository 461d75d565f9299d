/*
 * Stand-in for the pie-chart library's pie chart view (the library is not served by any registry).
 * It keeps its data sets and draws them plainly: one slice per entry in its set's colour, sized by
 * its share of the total, with the hole and the centre text when set.
 */
package c.c.a.a.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import c.c.a.a.b.f;
import c.c.a.a.b.g;
import c.c.a.a.b.h;

public class e extends View {
    private f<?> data;
    private boolean drawHole;
    private float holeRadius = 50f;
    private int holeColor = 0xFFFFFFFF;
    private String centerText;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public e(Context context) {
        super(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(f<?> data) {
        this.data = data;
        invalidate();
    }

    public f<?> getData() {
        return data;
    }

    /**
     * This and the next four setters have empty bodies in this stub, so values, labels, legend,
     * description and touch never change what is drawn or how taps act. In the library's chart,
     * each of them switches that feature.
     */
    public void setDrawYValues(boolean draw) {
    }

    public void setDrawXValues(boolean draw) {
    }

    public void setDrawLegend(boolean draw) {
    }

    public void setDescription(String description) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    /** The hole's radius in percent of the chart's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setCenterText(String text) {
        centerText = text;
    }

    public String getCenterText() {
        return centerText;
    }

    public void setCenterTextTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
    }

    public void setCenterTextSize(float size) {
        textPaint.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setValueTextColor(int color) {
        textPaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (data == null || size <= 0) {
            return;
        }
        float total = 0;
        for (g<?> set : data.getDataSets()) {
            total += set.getTotal();
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        RectF box = new RectF(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        float angle = 270f;
        if (total > 0) {
            for (g<?> set : data.getDataSets()) {
                paint.setColor(set.getColor());
                for (h entry : set.getEntries()) {
                    float sweep = 360f * entry.getVal() / total;
                    canvas.drawArc(box, angle, sweep, true, paint);
                    angle += sweep;
                }
            }
        }
        if (drawHole) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, size / 2 * holeRadius / 100f, paint);
        }
        if (centerText != null) {
            canvas.drawText(centerText, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}

/*
 * Draws a horizontal stacked bar whose width is split among segments in proportion to the given
 * integers, each painted with a color chosen by its position. The constructor sums the values into
 * total once. onDraw turns that sum into a pixels-per-unit scale and lays segments from left to
 * right, each starting where the previous one ended. onMeasure takes the width from the parent and
 * gives a 30-pixel default height.
 */
package app.performance;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.commandalkon.tviewdirect.app.R;

import java.util.LinkedList;
import java.util.List;

public class CycleBarView extends View {
	
	/**
	 * Holds the left edge of the segment being drawn; it is only read and written inside onDraw.
	 */
	private int left;
    private float scale;
    private int total = 0;

    
    /**
     * Segment sizes in the order they are drawn; the array is kept as given, so total stays
     * correct only if it is not changed later.
     */
    private int [] values;
    
    public CycleBarView(Context context, int [] values) {
        super(context);
        this.values = values;
        
        for(int value:this.values) {
        	total+= value;
        }
    }
    
    /**
     * Returns a color resource id, not a color value, so callers must resolve it through
     * getResources().getColor; indexes above 4 fall back to white.
     */
    private int getColorForIndex(int i) {
    	switch(i) {
    	case 0: return (R.color.white);
    	case 1: return (R.color.blue_background);
    	case 2: return (R.color.green_background);
    	case 3: return (R.color.orange_background);
    	case 4: return (R.color.purple_background);
		default: return R.color.white;
    	
    	}
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
         // Example: width 300 and values {10,20,30} give total 60 and scale 5, so the segments
         // span 0-50, 50-150 and 150-300.
         scale = ((float) canvas.getWidth()) / (new Float(total));
        
        int currentLeft = 0;
        List<Paint> colors = new LinkedList<Paint>();
        
        for(int i=0;i < values.length;i++) {
        	Paint paint = new Paint();
        	paint.setColor(getResources().getColor(getColorForIndex(i)));
        	
        	left = currentLeft;
        	// The right edge is truncated to int and then becomes the next left edge, so rounding
        	// never leaves gaps or overlaps between neighbours.
        	currentLeft = (int) ((left) + (values[i] * scale));
        	
        	colors.add(paint);
        	
        	   // 10 pixel insets at top and bottom; the screen density is not applied.
        	   Rect prog = new Rect(
                       left, //left
                       10, //top
                       currentLeft, //right 
                       canvas.getHeight() - 10//bottom
               );
               canvas.drawRect(prog, paint);
            }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int minh = 30;
        
        // width starts from the measure spec's size
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = minh;

        // The width cases below differ only for EXACTLY and AT_MOST, and both give the spec size
        // because w already holds it; an UNSPECIFIED spec keeps that size too, often 0.
        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            w = widthSpecSize;
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            w = Math.min(w, widthSpecSize);
        }

        //Height -> wrap content
        if(heightSpecMode == MeasureSpec.EXACTLY){
            h = heightSpecSize;
        } else if(heightSpecMode == MeasureSpec.AT_MOST) {
            h = Math.min(h, heightSpecSize);
        } else {//measure wrap content h = default min height 
            h = minh;
        }
        
        setMeasuredDimension(w, h);
    }
}

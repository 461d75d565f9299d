/*
 * Turns a list of TimelineItem objects into timeline rows. getView checks each item's entry type.
 * LOAD_ENTRY items are cast to LoadEntry and drawn with the load layout and a numbered circular
 * badge. Every other type is cast to RegularTimelineEntry and drawn with the regular layout and
 * its icon. A new view is inflated on each call and convertView is not reused. The badge number is
 * the entry's sequence plus an offset that the constructor fixes once from the first item.
 */
package app.timeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.commandalkon.tviewdirect.app.R;

import java.util.List;

import app.common.FontCache;
import app.common.DebugLog;
import me.velvivex.tvd.Languages.Labels;

public class TimelineListAdapter extends ArrayAdapter<TimelineItem> {

    private final String tag = TimelineListAdapter.class.getName().toUpperCase();
    private List<TimelineItem> entries;
    private int loadLayout = R.layout.order_timeline_load_entry;
    private int regularLayout = R.layout.orde_timeline_regular_entry;
    /**
     * Set to 1 when the first entry is not a BEGIN_LOAD_ENTRY, otherwise 0; it is added to every
     * badge number.
     */
    private int numberOffset = 0;

    public TimelineListAdapter(Context context, int resource, List<TimelineItem> objects) {
        super(context, resource, objects);
        entries = objects;

        // Example: a list led by a LOAD_ENTRY with sequence 3 draws badge 4, while the same list
        // led by a BEGIN_LOAD_ENTRY draws 3. An empty list or a null first item leaves the offset
        // at 0.
        if (entries != null && !entries.isEmpty() && entries.get(0) != null){
            if (entries.get(0).getEntryType() != TimelineItem.TimelineEntryType.BEGIN_LOAD_ENTRY){
                numberOffset = 1;
            }
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked for a position in it.
        int retVal = 0;
        if (entries != null) {
            retVal = entries.size();
        }
        return retVal;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DebugLog.log(tag, "type : " + entries.get(position).getEntryType());
        // Any type other than LOAD_ENTRY must be a RegularTimelineEntry subclass, or this cast
        // throws ClassCastException.
        if (entries.get(position).getEntryType() == TimelineItem.TimelineEntryType.LOAD_ENTRY) {
            return inflateLoadEntry((LoadEntry) entries.get(position));
        } else {
            return inflateRegularEntry((RegularTimelineEntry) entries.get(position));
        }
    }

    /**
     * Inflates a new view showing an entry, which is not a load entry
     */
    private View inflateRegularEntry(RegularTimelineEntry entry) {
        // Inflated without a parent and without reusing convertView, so scrolling creates new row
        // views each time.
        View retVal = View.inflate(getContext(), regularLayout, null);

        // find views
        TextView loadNumber = (TextView) retVal.findViewById(R.id.load_number);
        TextView productLabel = (TextView) retVal.findViewById(R.id.product_label);
        TextView product = (TextView) retVal.findViewById(R.id.product);
        TextView time = (TextView) retVal.findViewById(R.id.order_timeline_time);
        ImageView image = (ImageView) retVal.findViewById(R.id.timeline_image);


        // set fonts
        loadNumber.setTypeface(FontCache.getLightFont(getContext()));
        productLabel.setTypeface(FontCache.getSemiboldFont(getContext()));
        product.setTypeface(FontCache.getLightFont(getContext()));
        time.setTypeface(FontCache.getLightFont(getContext()));

        // set content
        loadNumber.setText(entry.getLoadNumber());
        productLabel.setText(entry.getProductLabel());
        product.setText(entry.getProduct());

        // Start and end time share one TextView on two lines; string concatenation turns a null
        // time into the text "null".
        time.setText(entry.getStartTime() + "\n" + entry.getEndTime());
        // Comes from the subclass's getIconRes override; the base class returns 0.
        image.setImageResource(entry.getIconRes());

        // apply correct bg for badge view
        image.setBackgroundResource(R.drawable.ca_circle_empty);
        return retVal;
    }

    /**
     * Inflates a new view showing a load entry
     */
    private View inflateLoadEntry(LoadEntry entry) {
        View retVal = View.inflate(getContext(), loadLayout, null);

        // find views
        TextView loadNumber = (TextView) retVal.findViewById(R.id.load_number);
        TextView productLabel = (TextView) retVal.findViewById(R.id.product_label);
        TextView product = (TextView) retVal.findViewById(R.id.product);
        TextView toJobLabel = (TextView) retVal.findViewById(R.id.to_job_label);
        TextView onJobLabel = (TextView) retVal.findViewById(R.id.on_job_label);
        TextView pourLabel = (TextView) retVal.findViewById(R.id.pour_label);
        TextView endPourLabel = (TextView) retVal.findViewById(R.id.end_pour_label);
        TextView toJob = (TextView) retVal.findViewById(R.id.to_job_time);
        TextView onJob = (TextView) retVal.findViewById(R.id.on_job_time);
        TextView pour = (TextView) retVal.findViewById(R.id.pour_time);
        TextView endPour = (TextView) retVal.findViewById(R.id.end_pour_time);
        ImageView image = (ImageView) retVal.findViewById(R.id.timeline_image);


        // set content
        String truckLabel = Labels.translate("truck");
        // The view named loadNumber actually shows the translated truck label and the truck
        // number, not the load number; a null truck number shows as "null".
        String truckNr = entry.getTruckNumber();

        loadNumber.setText(truckLabel + ": " + truckNr);
        product.setText(entry.getProduct());
        toJob.setText(entry.getToJobTime());
        onJob.setText(entry.getOnJobTime());
        pour.setText(entry.getPourTime());
        endPour.setText(entry.getEndPourTime());

        // set fonts
        loadNumber.setTypeface(FontCache.getLightFont(getContext()));
        productLabel.setTypeface(FontCache.getSemiboldFont(getContext()));
        product.setTypeface(FontCache.getLightFont(getContext()));
        toJobLabel.setTypeface(FontCache.getSemiboldFont(getContext()));
        onJobLabel.setTypeface(FontCache.getSemiboldFont(getContext()));
        pourLabel.setTypeface(FontCache.getSemiboldFont(getContext()));
        endPourLabel.setTypeface(FontCache.getSemiboldFont(getContext()));
        toJob.setTypeface(FontCache.getLightFont(getContext()));
        onJob.setTypeface(FontCache.getLightFont(getContext()));
        pour.setTypeface(FontCache.getLightFont(getContext()));
        endPour.setTypeface(FontCache.getLightFont(getContext()));

        // A new badge bitmap is decoded and drawn for every row bind.
        image.setImageBitmap(createBadgeBitmap(entry.getSequence()));


        // translations
        productLabel.setText(Labels.translate("product") + ":");
        toJobLabel.setText(Labels.translate("to_job") + ":");
        onJobLabel.setText(Labels.translate("on_job") + ":");
        pourLabel.setText(Labels.translate("pour") + ":");
        endPourLabel.setText(Labels.translate("end_pour") + ":");


        return retVal;
    }


    /**
     * Creates a bitmap containing the circle with a number in the middle
     *
     * @param number sequence number shown on the bitmap (before the offset is added)
     */
    private Bitmap createBadgeBitmap(int number) {
        int textSize = dpToPx(getContext(), 17);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(7);
        // The typeface is loaded from the asset file on every badge instead of coming from
        // FontCache.
        paint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Regular.ttf"));
        paint.setTextSize(textSize);

        // decodeResource returns an immutable bitmap, so a mutable ARGB_8888 copy is needed before
        // a Canvas can draw on it.
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ca_circle_empty).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);

        String text;
        int pX, pY;

        // The offset from the constructor shifts the shown number, for example sequence 9 with
        // offset 1 becomes 10.
        number = number + numberOffset;

        // make sure that the bitmap text is nicely centered
        if (number < 10) {
            text = String.valueOf(number);
            pX = dpToPx(getContext(), 10);
        } else if (number >= 10 && number < 100) {
            text = String.valueOf(number);
            pX = dpToPx(getContext(), 5);
        } else {
            paint.setTextSize(dpToPx(getContext(), 14));
            text = String.valueOf(number);
            pX = dpToPx(getContext(), 2);
        }
        // The baseline is 21dp from the top for every text size.
        pY = dpToPx(getContext(), 21);


        canvas.drawText(text, pX, pY, paint);
        canvas.setBitmap(bitmap);
        return bitmap;
    }

    /**
     * Converts dp to pixels with the screen density and rounds to the nearest pixel: 5dp at
     * density 1.5 gives 7.5 + 0.5 = 8.0, which becomes 8, and 10dp gives 15.5, which truncates to
     * 15.
     */
    protected int dpToPx(Context c, int dp) {
        float scale = c.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

}

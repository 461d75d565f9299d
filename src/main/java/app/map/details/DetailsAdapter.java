/*
 * Turns each DetailsItem into a list row with a left label, a semibold optional label, a right
 * label and an icon, and reuses recycled rows. Rows whose icon is R.drawable.line_gray_dot are
 * tagged MORE_DATA. Tapping such a row calls the MoreDataListener given at construction, or shows
 * a translated toast when there is none. The adapter is the click listener for every row, and its
 * view fields only hold the row currently being bound.
 */
package app.map.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.commandalkon.tviewdirect.app.R;

import app.common.FontCache;
import app.common.DebugLog;

import me.velvivex.tvd.Languages.Labels;

import java.util.List;

public class DetailsAdapter extends ArrayAdapter<DetailsItem> implements View.OnClickListener{

    /**
     * Upper-cased fully qualified class name, used as the DebugLog tag when a more-data row is
     * clicked.
     */
    private String logTag = DetailsAdapter.class.getName().toUpperCase();

    /**
     * Stays null when the three-argument constructor is used, and onClick then falls back to the
     * toast.
     */
    private MoreDataListener listener;
    /**
     * Refers to the caller's list itself, so getCount and getView see any later changes the caller
     * makes to it.
     */
    private final List<DetailsItem> items;
    private int layoutRes;
    private LayoutInflater inflater;
    /**
     * Reassigned on every getView call; outside that call they point at whichever row was bound
     * last.
     */
    private TextView leftText, optionalText, rightText;
    private ImageView rightImage;
    private DetailsItem item;
    public DetailsAdapter(Context context, int resource, List<DetailsItem> objects) {
        super(context, resource, objects);
        layoutRes = resource;
        items = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public DetailsAdapter(Context context, int resource, List<DetailsItem> objects, MoreDataListener listener) {
        super(context, resource, objects);
        layoutRes = resource;
        items = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of an exception.
        return (items != null) ? items.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // Inflated without a parent, so the layout parameters of the row's root are not
            // resolved against the ListView.
            row = inflater.inflate(layoutRes, null);
        }

        // Views are looked up on every call, recycled rows included, because no view holder is
        // kept.
        leftText = (TextView) row.findViewById(R.id.details_row_left_text);
        optionalText = (TextView) row.findViewById(R.id.details_row_optional_text);
        rightText = (TextView) row.findViewById(R.id.details_row_right_text);
        rightImage = (ImageView) row.findViewById(R.id.details_row_right_image);

        item = items.get(position);

        leftText.setTypeface(FontCache.getLightFont(getContext()));

        // getLeftText must not be null here; an empty text hides the view so that it takes no
        // space.
        if (item.getLeftText().equalsIgnoreCase("")) {
            leftText.setVisibility(View.GONE);
        } else {
            // Visibility is set again because a recycled row may have been hidden for an earlier
            // item with empty text.
            leftText.setVisibility(View.VISIBLE);
            leftText.setText(item.getLeftText());
        }

        optionalText.setTypeface(FontCache.getSemiboldFont(getContext()));
        optionalText.setText(item.getOptionalText());
        rightText.setTypeface(FontCache.getLightFont(getContext()));
        rightText.setText(item.getRightText());
        rightImage.setImageResource(item.getIconRes());

        // Rows with the dotted line icon lead to more data when clicked.
        if (item.getIconRes() == R.drawable.line_gray_dot) {
            row.setTag("MORE_DATA");
        } else {
            // Clearing the tag stops a recycled row from keeping MORE_DATA from its previous
            // position.
            row.setTag(null);
        }
        row.setOnClickListener(this);

        return row;
    }

    @Override
    public void onClick(View v) {
        // A null tag marks a plain row, and nothing happens for it.
        String str = (String) v.getTag();
        if (str != null) {
            if (str.equals("MORE_DATA")) {
                DebugLog.log(logTag, "click click");
                if (listener != null) {
                    listener.onMoreClick();
                } else {
                    Toast.makeText(getContext(), Labels.translate("feature_currently_under_development"), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * onMoreClick takes no arguments, so the receiver is not told which row was clicked.
     */
    public interface MoreDataListener {
        void onMoreClick();
    }
}

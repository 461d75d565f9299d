/*
 * Base class for two-button confirmation dialogs. bindViews finds the positive, negative and title
 * views in the subclass's layout and gives them the light font. Both buttons share one listener,
 * which calls the abstract onPositiveClick or onNegativeClick.
 */
package me.velvivex.tvd.BaseFragments;

import android.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import app.common.FontCache;

public abstract class ConfirmDialogFragment extends DialogFragment {
    /**
     Dialogs for positive/negative confirmation
     */
    protected TextView positiveButton;
    protected TextView negativeButton;
    protected TextView titleBar;

    protected View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are matched by view id, so the two buttons need distinct ids.
            if (v.getId() == positiveButton.getId()) {
                onPositiveClick();
            } else if (v.getId() == negativeButton.getId()) {
                onNegativeClick();
            }
        }
    };

    /**
     * All three views must exist in the layout; a missing one fails at its font call.
     */
    protected void bindViews(View v) {
        positiveButton = (TextView) v.findViewById(R.id.positive_button);
        negativeButton = (TextView) v.findViewById(R.id.negative_button);
        titleBar = (TextView) v.findViewById(R.id.title_bar);

        positiveButton.setTypeface(FontCache.getLightFont(getActivity()));
        negativeButton.setTypeface(FontCache.getLightFont(getActivity()));
        titleBar.setTypeface(FontCache.getLightFont(getActivity()));

        positiveButton.setOnClickListener(buttonClickListener);
        negativeButton.setOnClickListener(buttonClickListener);
    }

    protected abstract void onPositiveClick();

    protected abstract void onNegativeClick();
}

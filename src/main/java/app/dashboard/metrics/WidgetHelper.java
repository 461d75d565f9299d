/*
 * Gives widget classes shared helpers that convert dp to pixels and give a view fixed LinearLayout
 * sizes with side margins.
 */
package app.dashboard.metrics;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public abstract class WidgetHelper {

    protected static final int dpToPx(Context context, int dp){
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the truncating cast rounds to the nearest pixel: 3 dp at density 1.5
        // gives 4.5 + 0.5, which becomes 5.
        return (int) (dp * density + 0.5f);

    }

    protected static void applyLayoutParams(View widget, Context context, int widthDp, int heightDp){
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) widget.getLayoutParams();
        // Params are created only when the view has none, so any existing params are kept as they
        // are. The cast above throws ClassCastException if the existing params are not
        // LinearLayout ones.
        if (layoutParams == null){
            layoutParams = new LinearLayout.LayoutParams(
                    dpToPx(context, widthDp),
                    dpToPx(context, heightDp)
            );
            int margin = dpToPx(context, 10);
            layoutParams.setMargins(margin, 0, margin, 0);


            widget.setLayoutParams(layoutParams);
        }
    }
}

/*
 * Base for the providers that build a mode's menu list and its header. Subclasses supply the mode,
 * the selected item id and the list view. inflateHeader fills the shared header fields, and
 * openScreen asks the hosting activity to switch fragments. invalidate does nothing here;
 * subclasses override it to refresh their header after a selection changes.
 */
package app.ui.provider;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import app.domain.EntityType;
import me.velvivex.tvd.Activities.MainActivity;

public abstract class BaseViewProvider {
    protected Context context;
    protected LayoutInflater inflater;
    protected View headerView;
    protected TextView modeTitle;
    protected TextView searchBar;
    protected ImageView headerIcon;
    protected ListView listView;

    protected BaseViewProvider(LayoutInflater inflater, Context context) {
        this.inflater = inflater;
        this.context = context;
    }

    /**
     * context must be a MainActivity, or the cast throws ClassCastException. The tag is passed in
     * the bundle under "title".
     */
    protected void openScreen(int fragmentId, String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("title", tag);
        ((MainActivity) context).changeFragment(fragmentId, bundle);
    }

    public abstract EntityType getMode();

    public abstract long getItemId();

    public abstract View createView();

    /**
     * Must run before modeTitle, searchBar or headerIcon are used, since it assigns them. The
     * "HEADER_TAG" tag lets click handlers tell the header row apart from menu entries.
     */
    protected void inflateHeader() {
        headerView = inflater.inflate(R.layout.mode_selection_header, null);
        modeTitle = (TextView) headerView.findViewById(R.id.mode_selection_header_text);
        searchBar = (TextView) headerView.findViewById(R.id.mode_selection_header_search_bar);
        headerIcon = (ImageView) headerView.findViewById(R.id.mode_selection_header_icon);
        headerView.setTag("HEADER_TAG");
    }

    public void invalidate() {

    }

}

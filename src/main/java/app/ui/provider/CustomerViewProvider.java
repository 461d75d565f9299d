/*
 * Builds the customer menu: a list view with the shared header on top and two menu entries below
 * it. When a row is tapped, its tag is matched against the same string resources that label the
 * entries, and a match opens its fragment id through openScreen. For this provider, getMode
 * returns null and getItemId returns 0.
 */
package app.ui.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.commandalkon.tviewdirect.a.R;

import java.util.LinkedList;
import java.util.List;

import app.domain.EntityType;
import app.ui.menu.MenuAdapter;
import app.ui.menu.MenuEntry;

public class CustomerViewProvider extends BaseViewProvider implements AdapterView.OnItemClickListener {

    protected CustomerViewProvider(LayoutInflater inflater, Context context) {
        super(inflater, context);
    }

    @Override
    public EntityType getMode() {
        return null;
    }

    @Override
    public long getItemId() {
        return 0;
    }

    @Override
    public View createView() {
        listView = (ListView) inflater.inflate(R.layout.details_list_view, null);
        listView.addHeaderView(buildHeader());
        listView.setAdapter(new MenuAdapter(context, R.layout.single_detail_list_row, buildItems()));
        listView.setOnItemClickListener(this);
        return listView;
    }

    public List<MenuEntry> buildItems() {

        // Entry titles come from string resources so that onItemClick can match a row tag against
        // the same text.
        List<MenuEntry> items = new LinkedList<MenuEntry>();
        items.add(new MenuEntry(context.getResources().getString(R.string.customer_dashboard_text), R.drawable.line_gray_dashboard, 0));
        items.add(new MenuEntry(context.getResources().getString(R.string.customer_orders_text), R.drawable.line_gray_order, 0));
        return items;
    }

    public View buildHeader() {
        inflateHeader();
        searchBar.setText("Mark Twain");
        headerIcon.setImageResource(R.drawable.line_gray_customer);
        return headerView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag must be a String; rows are identified by their text, not by their position.
        String fragmentName = (String) view.getTag();
        // Stays 0 when no text matches, which includes the header, and a 0 opens nothing.
        int fragmentId = 0;
        // Example: tapping the orders row sets 50, and the code then calls openScreen(50, that
        // row's text).
        if (fragmentName.equals(context.getResources().getString(R.string.customer_dashboard_text))) {
            fragmentId = 31;
        } else if (fragmentName.equals(context.getResources().getString(R.string.customer_orders_text))) {
            fragmentId = 50;
        } else if (fragmentName.equals(context.getResources().getString(R.string.customer_outlook_text))) {
            fragmentId = 60;
        } else if (fragmentName.equals("HEADER_TAG")) {
        }
        if (0 != fragmentId)
            openScreen(fragmentId, fragmentName);
    }
}

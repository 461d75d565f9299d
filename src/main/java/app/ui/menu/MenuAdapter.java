/*
 * Binds a list of MenuEntry objects to rows built from the single_menu_item layout. getView reuses
 * recycled rows and fills in the title, icons and optional text with cached fonts. It wires a
 * click handler on the right icon only when that icon is the exit icon. A click on that icon asks
 * the host MainActivity to show the logout dialog, so the adapter's context must be that activity.
 */
package app.ui.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.commandalkon.tviewdirect.app.R;

import java.util.List;

import app.common.FontCache;
import app.common.DebugLog;
import me.velvivex.tvd.Activities.MainActivity;

public class MenuAdapter extends ArrayAdapter<MenuEntry> implements View.OnClickListener {
	
	/**
	 * Log tag is the fully qualified class name in upper case, for example
	 * APP.UI.MENU.MENUADAPTER.
	 */
	private final String tag = MenuAdapter.class.getName().toUpperCase();
	protected List<MenuEntry> items;
	protected LayoutInflater inflater;
	
	/**
	 * These view fields are shared and overwritten by every getView call, so they hold only the
	 * most recently bound row.
	 */
	protected ImageView leftIcon;
	protected TextView titleView;
	protected TextView optionalTextView;
	protected ImageView rightIcon;
	
	
	public MenuAdapter(Context context, int textViewResourceId, List<MenuEntry> items) {
		super(context, textViewResourceId, items);
		this.items = items;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		DebugLog.log(tag, "adapter construct(), data size : " + items.size());
	}

	@Override
	public int getCount() {
		// Counts the list passed to the constructor, which is the same list the superclass
		// received.
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View viewToUse = null;
		if (convertView == null) {
			viewToUse = inflater.inflate(R.layout.single_menu_item, parent, false);
		} else {
			viewToUse = convertView;
		}
		leftIcon = (ImageView) viewToUse.findViewById(R.id.menu_item_drawable_left);
		titleView = (TextView) viewToUse.findViewById(R.id.menu_item_text);
		titleView.setTypeface(FontCache.getLightFont(getContext()));
		rightIcon = (ImageView) viewToUse.findViewById(R.id.menu_item_drawable_right);
		optionalTextView = (TextView) viewToUse.findViewById(R.id.menu_item_optional_text);
		
		MenuEntry item = items.get(position);
		titleView.setText(item.getTitle());
		leftIcon.setImageResource(item.getLeftIconRes());
		int rightIconToUse = item.getRightIconRes();
		// A zero resource id means the entry has no right icon, so setImageResource is skipped.
		if (rightIconToUse != 0) {
			rightIcon.setImageResource(rightIconToUse);
		}
		// only the exit icon reacts to clicks; a recycled row loses the listener it had
		if (rightIconToUse == R.drawable.ic_line_gray_64_exit) {
			rightIcon.setOnClickListener(this);
		} else {
			rightIcon.setOnClickListener(null);
			rightIcon.setClickable(false);
		}
		optionalTextView.setText(item.getOptionalText());
		optionalTextView.setTypeface(FontCache.getSemiboldFont(getContext()));
		viewToUse.setTag(item.getTitle());
		
		return viewToUse;
	}

	@Override
	public void onClick(View v) {
		// Every exit icon routes here whatever its row, because the listener carries no position;
		// all of them open the same logout dialog.
		MainActivity activity = (MainActivity) getContext();
		activity.showLogoutDialog();
	}
	
}

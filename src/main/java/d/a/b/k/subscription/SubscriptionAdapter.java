/*
 * Feeds an expandable list with one group per subscription and one child per entry in that
 * subscription's option list. Both kinds of row are inflated fresh on every call, and the layout
 * depends on state: expanded or collapsed for groups, last child or not for children. Child rows
 * take their label and icon from the child position, not from the option object: positions 0 to 3
 * mean edit, pause or resume, lifetime and delete, and the paused flag switches position 1. The
 * count methods treat a null subscription list as empty.
 */
package d.a.b.k.subscription;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.commandalkon.tviewdirect.app.R;

import app.common.FontCache;
import me.velvivex.tvd.Languages.Labels;

import java.util.List;

/**
 * Expandable list adapter showing subscriptions as groups and their options as children.
 */
public class SubscriptionAdapter extends BaseExpandableListAdapter {
	/**
	 * Holds the instance of android content
	 */
	private Context context;
	
	/**
	 * The subscriptions to be presented
	 */
	private List<Subscription> subscriptions;
	
	/**
	 * Constructor
	 * 
	 * @param context Android Activity context
	 * @param subscriptions Subscriptions to be presented
	 */
	public SubscriptionAdapter(Context context, List<Subscription> subscriptions) {
		this.context = context;
		this.subscriptions = subscriptions;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
	  if(subscriptions == null || subscriptions.get(groupPosition).getOptions() == null)
	    return null;
	  
		// Returns the option object itself, although getChildView builds the row from the position
		// alone.
		return subscriptions.get(groupPosition).getOptions().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child and group id is 0 and hasStableIds returns false, so the list cannot tell
		// rows apart by id.
		return 0;
	}

	/**
	 * Inflates a layout based on option's label
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
	  //Load various view depending if is the last chid
		View rootView = 
		    !isLastChild ?    
				View.inflate(context, R.layout.subscription_option_view, null) : 
				View.inflate(context, R.layout.subscription_option_rounded_view, null);
		
		// Read once and passed to both the label lookup and the icon lookup, so the two change
		// together for position 1.
		boolean isSubscriptionPaused = subscriptions.get(groupPosition).isPaused();
		
		TextView optionLabel  = (TextView) rootView.findViewById(R.id.option_label);
		optionLabel.setTypeface(FontCache.getLightFont(context));
		optionLabel.setText(getOptionLabel(childPosition, isSubscriptionPaused));
		
		//Only the lifetime option shows the subscription's additional text
		TextView additionalText = (TextView) rootView.findViewById(R.id.option_additional_text);
		// Position 2 is the lifetime entry in getOptionLabel; without additional text the view is
		// hidden rather than left empty.
		if(childPosition == 2 && subscriptions.get(groupPosition).getAdditionalText() != null) {
			additionalText.setTypeface(FontCache.getSemiboldFont(context));
			additionalText.setText(subscriptions.get(groupPosition).getAdditionalText());
		} else {
			additionalText.setVisibility(View.GONE);
		}
		ImageView optionIcon = (ImageView) rootView.findViewById(R.id.option_icon);
		int iconResource = getOptionIcon(childPosition, isSubscriptionPaused);
		
		// An unknown position yields 0, and the icon view then keeps whatever image the layout
		// gives it.
		if(iconResource != 0)
			optionIcon.setImageResource(iconResource);
		return rootView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
	  // For example, 2 subscriptions with 4 options each give 4 children for group 0 or group 1,
	  // and 0 for group 2.
	  if(subscriptions == null || groupPosition>= subscriptions.size() || subscriptions.get(groupPosition).getOptions() == null)
	    return 0;
	  
		return subscriptions.get(groupPosition).getOptions().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
	  if(subscriptions == null || groupPosition >= subscriptions.size())
	    return null;
	  
		return subscriptions.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
	  if(subscriptions == null)
	    return 0;
	  
		return subscriptions.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// convertView is ignored and a new view is inflated each time, so the layout always
		// matches the current expanded state.
		View rootView =
				isExpanded ? View.inflate(context, R.layout.subscription_expanded, null) : 
			      	       View.inflate(context, R.layout.subscription_not_expanded, null);
		
		TextView categoryTitle = (TextView) rootView.findViewById(R.id.category_title);
		TextView objectIdTitle = (TextView) rootView.findViewById(R.id.object_id);
		ImageView isPausedIcon = (ImageView) rootView.findViewById(R.id.is_paused_icon);
		
		categoryTitle.setTypeface(FontCache.getSemiboldFont(context));
		objectIdTitle.setTypeface(FontCache.getLightFont(context));
		
		// Hides the paused icon for active subscriptions; a paused one keeps the icon as the
		// layout shows it.
		if(!subscriptions.get(groupPosition).isPaused()) isPausedIcon.setVisibility(View.GONE);
		
		Subscription sub = subscriptions.get(groupPosition);
		
		// Requires a non-null object id. A colon follows the title only when there is an object id
		// to show after it: title Order with object id 123 shows Order: 123, and with an empty id
		// it shows just Order.
		String category = sub.getObjectId().equals("") ? sub.getTitle() : sub.getTitle()+":";
		categoryTitle.setText(category);		
		objectIdTitle.setText(sub.getObjectId());
		return rootView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	  super.registerDataSetObserver(observer);
	}
	
	//---------------------------------
	// UTILITY METHODS
	//---------------------------------
	/**
	 * Returns the icon based on option, or 0 for an unknown option
	 */
	private int getOptionIcon(int option, boolean isSubscriptionPaused) {
		// Positions follow the same order as getOptionLabel: 0 edit, 1 pause or resume, 2
		// lifetime, 3 delete.
		int icon = 0;
		
		switch(option) {
			case 0:
				icon = R.drawable.ic_line_gray_64_note;
				break;
			case 1:
				// The icon follows the paused state, so it matches the resume or pause label shown
				// on the same row.
				icon = isSubscriptionPaused ? R.drawable.ic_fill_green_right_triangle : R.drawable.ic_line_gray_64_pause;
				break;
			case 2:
				icon = R.drawable.ic_line_gray_64_lifetime;
				break;
			case 3:
				icon = R.drawable.ic_line_gray_64_delete;
				break;
		}

		return icon;
	}
	
	/**
	 * Returns the translated label based on option, or an empty string for an unknown option
	 */
	private String getOptionLabel(int option, boolean isSubscriptionPaused) {
		String translationKey = "";
		
		switch(option) {
			case 0:
				translationKey = "edit";
				break;
			case 1:
				translationKey = isSubscriptionPaused ? "resume" : "pause";
				break;
			case 2:
				translationKey = "lifetime";
				break;
			case 3:
				translationKey = "delete";
				break;
			default:
				// Returns before translating, so an unknown position never reaches
				// Labels.translate.
				return "";
		}
		
		return Labels.translate(translationKey);
	}
}

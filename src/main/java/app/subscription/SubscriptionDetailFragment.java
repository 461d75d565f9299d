/*
 * Shows a subscription detail screen. onCreate reads the level, level id and subscription id from
 * the fragment arguments and logs them. onCreateView then inflates the shared subscribe layout,
 * binds the title bar and the two buttons with the light font, and calls the afterViewBound hook,
 * which is empty here.
 */
package app.subscription;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.commandalkon.tviewdirect.app.R;

import app.common.FontCache;
import app.common.DebugLog;
import app.domain.ScreenType;
import me.velvivex.tvd.BaseFragments.BaseRefreshFragment;

public class SubscriptionDetailFragment extends BaseRefreshFragment
{

	private String level;
	private String levelId;
	private long subscriptionId;
	private TextView positiveButton;
	private TextView negativeButton;
	private TextView titleBar;
	/**
	 * The log tag is the fully qualified class name in upper case.
	 */
	private final String logTag = SubscriptionDetailFragment.class.getName().toUpperCase();

	public void bindViews(View view)
	{
		// The view ids must exist in base_subscribe_fragment, or findViewById returns null and
		// setTypeface throws.
		titleBar = (TextView) view.findViewById(R.id.subscribtion_title_bar);
		titleBar.setTypeface(FontCache.getLightFont(getActivity()));
		positiveButton = (TextView) view.findViewById(R.id.positive_button);
		negativeButton = (TextView) view.findViewById(R.id.negative_button);
		positiveButton.setTypeface(FontCache.getLightFont(getActivity()));
		negativeButton.setTypeface(FontCache.getLightFont(getActivity()));

	}

	@Override
	public ScreenType getDataSource()
	{
		return ScreenType.SUBSCRIBE;
	}

	protected void afterViewBound()
	{

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Without arguments, level and levelId stay null and subscriptionId stays 0. A Bundle also
		// returns 0 from getLong for a missing key.
		if (getArguments() != null)
		{
			level = getArguments().getString("level");
			levelId = getArguments().getString("levelId");
			subscriptionId = getArguments().getLong("subscriptionId");
		}

		DebugLog.log(logTag, level + " " + levelId + " " + subscriptionId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The layout is inflated with no parent, so the container passed in is not used for layout
		// params.
		View view = View.inflate(getActivity(), R.layout.base_subscribe_fragment, null);
		bindViews(view);
		afterViewBound();
		return view;
	}

}

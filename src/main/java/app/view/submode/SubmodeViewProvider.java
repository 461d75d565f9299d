/*
 * Shared state for submode providers: the inflater, context, current mode, details provider, and
 * the root layout with its menu and details containers. Subclasses call initContainers at the
 * start of createView before adding the menu and details.
 */
package app.view.submode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.commandalkon.tviewdirect.app.R;

import app.ui.provider.BaseViewProvider;
import app.ui.provider.ViewProviderFactory.ViewMode;

public abstract class SubmodeViewProvider {
	protected LayoutInflater inflater;
	protected Context context;
	protected ViewMode mode;
	protected  BaseViewProvider details;
	protected FrameLayout menuContainer,detailsContainer;
	protected View rootView;
	public SubmodeViewProvider(Context ctx, int screen){
		this.context=ctx;
		this.inflater=(android.view.LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	protected void initContainers(){
		// Inflates a new root each time, replacing the previous root and containers.
		rootView=inflater.inflate(R.layout.menu_mode_layout, null);
		menuContainer=(FrameLayout) rootView.findViewById(R.id.submodes_menu_container);
		detailsContainer=(FrameLayout)rootView.findViewById(R.id.submode_details_container);
	}
}

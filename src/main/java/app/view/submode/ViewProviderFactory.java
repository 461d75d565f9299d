/*
 * Picks the submode provider for a navigation selection. A null selection means Fleetwide, and any
 * selection other than Driver, Delivery or Fleetwide yields null.
 */
package app.view.submode;

import android.content.Context;

import me.velvivex.tvd.BaseFragments.NavigationDrawerFragment;

public class ViewProviderFactory {
	
	public static ViewProvider create(NavigationDrawerFragment.SelectionMode mode,Context context,int screenId){
		ViewProvider provider=null;
		if(mode==null){
			mode=NavigationDrawerFragment.SelectionMode.Fleetwide;
		}
		switch(mode){
		case Driver: provider= new DriverViewProvider(context,screenId);break;
		case Delivery: provider=new DeliveryViewProvider(context,screenId);break;
		case Fleetwide: provider=new FleetwideViewProvider(context,screenId);break;
		default: 
		}
		return provider;
		
	}
	
}

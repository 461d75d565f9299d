/*
 * Delivery submode screen: builds the shared menu and details layout, adds a menu that is always
 * hidden, and fills the details area with a provider for the current mode, Delivery by default.
 * selectMode stores a mode and builds a whole new root view. updateDetails replaces the details
 * provider for the same mode, while refresh only invalidates the current one.
 */
package app.view.submode;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.commandalkon.tviewdirect.app.R;

import app.domain.EntityType;
import app.ui.provider.ViewProviderFactory;
import app.ui.provider.ViewProviderFactory.ViewMode;

public class DeliveryViewProvider extends SubmodeViewProvider implements ViewProvider,View.OnClickListener {
			private String tag=DeliveryViewProvider.class.getName().toUpperCase();
			
			private  TextView byCustomerButton,fromPlantButton;
			public DeliveryViewProvider(Context context,int screenId) {
				super(context,screenId);
			}

			@Override
			public View selectMode(ViewMode mode) {
				// Stores the mode first so that createView keeps it instead of defaulting to
				// Delivery.
				this.mode=mode;
		    	return createView();
				 
			}

			@Override
			public EntityType getModel() {
				// details is set only by createView, updateDetails or onClick, so this needs one
				// of them to have run.
				return details.getMode();
			}

			@Override
			public void refresh() {
				details.invalidate();
				
			}

			@Override
			public void updateDetails() {
				
			 // Creates a new provider for the same mode rather than refreshing the old one.
			 detailsContainer.removeAllViews();
				details=ViewProviderFactory.create(mode, inflater, context);
				
		    	detailsContainer.addView(details.createView()); 
			}

			@Override
			public long getDetailsId() {
				return details.getItemId();
			}

			@Override
			public View createView() {
				
				 initContainers();
				 
					menuContainer.removeAllViews();
					menuContainer.addView(createSubmodeMenu());
					// A mode from selectMode is kept; only a first build without one falls back to
					// Delivery.
					if(mode==null){
						mode=ViewMode.Delivery;
					}
					
					 detailsContainer.removeAllViews();
					details=ViewProviderFactory.create(mode, inflater, context);
				
			    	detailsContainer.addView(details.createView());
			    	
			    	return rootView;
				 
			}
			
			public LinearLayout createSubmodeMenu(){
				 LinearLayout menuView;
				
					
					menuView=(LinearLayout) inflater.inflate(R.layout.delivery_submode_menu, null);
					// The menu is inflated but hidden, so this screen shows only the details area.
					menuView.setVisibility(View.GONE);

			
					return menuView;
			}

			@Override
			public void onClick(View v) {
				if(v.getId()==byCustomerButton.getId()){
					byCustomerButton.setSelected(true);
					fromPlantButton.setSelected(false);
					mode=ViewMode.ByCustomer;
				}
				else if(v.getId()==fromPlantButton.getId()){
					byCustomerButton.setSelected(false);
					fromPlantButton.setSelected(true);
					mode=ViewMode.FromPlant;
				}
				
				 detailsContainer.removeAllViews();
					details=ViewProviderFactory.create(mode, inflater, context);
				
			    	detailsContainer.addView(details.createView());
			    	
					
			}

}

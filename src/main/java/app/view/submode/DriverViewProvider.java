/*
 * Driver submode screen: a menu with single-driver and driver-group buttons sits above a details
 * area filled by a provider for the chosen mode. createView rebuilds the layout and the menu,
 * defaulting to SingleDriver. A button click marks that button selected, stores its mode and
 * replaces the details. updateDetails re-applies the translated button labels and rebuilds the
 * details for the current mode.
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
import me.velvivex.tvd.Languages.Labels;

public class DriverViewProvider extends SubmodeViewProvider implements ViewProvider,View.OnClickListener {
			private String tag=DriverViewProvider.class.getName().toUpperCase();
			 
			private TextView singleDriverButton,groupDriverButton;
			public DriverViewProvider(Context context,int screenId) {
				super(context,screenId);
			}

			@Override
			public View selectMode(ViewMode mode) {
				// When a mode is given, createView leaves both new buttons unselected, because
				// only the null-mode default marks the single-driver button.
				this.mode=mode;
		    	return createView();
				
				 
			}

			@Override
			public EntityType getModel() {
				return details.getMode();
			}

			@Override
			public void refresh() {
				details.invalidate();
				
			}

		

			@Override
			public void updateDetails() {
				// The buttons come from the last createSubmodeMenu call, so createView must have
				// run first.
				singleDriverButton.setText(Labels.translate("driver_single"));
				groupDriverButton.setText(Labels.translate("driver_group")); 
				detailsContainer.removeAllViews();
				// Creates a new details provider for the current mode instead of reusing the old
				// one.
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
					// createSubmodeMenu has just made new buttons, so this is the only place a
					// default selection gets applied.
					if(mode==null){
						mode=ViewMode.SingleDriver;
						singleDriverButton.setSelected(true);
					}
					
					 detailsContainer.removeAllViews();
					details=ViewProviderFactory.create(mode, inflater, context);
				
			    	detailsContainer.addView(details.createView());
			    	
			    	return rootView;
				 
			}
			
			@SuppressWarnings("deprecation")
			public  LinearLayout createSubmodeMenu(){
				 // Each call creates new buttons and replaces the fields, so listeners and labels
				 // are set up again every time.
				 LinearLayout menuView=(LinearLayout) inflater.inflate(R.layout.driver_submode_menu, null);
					 singleDriverButton=(TextView)menuView.findViewById(R.id.single_driver_submode_button);
					 groupDriverButton = (TextView)menuView.findViewById(R.id.group_driver_submode_button);
					 singleDriverButton.setOnClickListener(this);
					 groupDriverButton.setOnClickListener(this);
					 singleDriverButton.setText(Labels.translate("driver_single"));
					 groupDriverButton.setText(Labels.translate("driver_group")); 
						
				 
					return menuView;
			}

			@Override
			public void onClick(View v) {
				if(v.getId()==singleDriverButton.getId()){
					singleDriverButton.setSelected(true);
					groupDriverButton.setSelected(false);
					mode=ViewMode.SingleDriver;
					Labels.translate("driver_single");
					
				}
				else if(v.getId()==groupDriverButton.getId()){
					singleDriverButton.setSelected(false);
					groupDriverButton.setSelected(true);
					mode=ViewMode.DriverGroup;
					Labels.translate("driver_group");
				}
				
				
				 // The details are rebuilt even if the tapped button's mode was already active.
				 detailsContainer.removeAllViews();
					details=ViewProviderFactory.create(mode, inflater, context);
				
			    	detailsContainer.addView(details.createView());
			    	
					
			}

}

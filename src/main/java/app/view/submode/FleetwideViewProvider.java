/*
 * Fleetwide submode screen with four buttons (fleetwide, plants, truck, truck group) mapped to
 * view modes. The selected button is widened and labelled, and the others shrink to empty labels.
 * createView builds the layout and menu and fills the details for the current mode, Fleetwide by
 * default, and selectMode then applies the button look for the given mode. A click selects the
 * button, which also sets the mode, and then rebuilds the details. modeForButton, buttonForMode
 * and labelForButton keep the mapping between button, mode and label in step.
 */
package app.view.submode;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.commandalkon.tviewdirect.app.R;

import app.common.DebugLog;
import app.domain.EntityType;
import app.ui.provider.ViewProviderFactory;
import app.ui.provider.ViewProviderFactory.ViewMode;
import me.velvivex.tvd.Languages.Labels;

public class FleetwideViewProvider extends SubmodeViewProvider implements ViewProvider,AdapterView.OnItemClickListener,View.OnClickListener {
			private String tag=FleetwideViewProvider.class.getName().toUpperCase();
			
			private  TextView fleetwideButton,plantsButton,truckButton,truckGroupButton;
			/**
			 * Filled in createSubmodeMenu in the order fleetwide, plants, truck, truck group;
			 * selectButton loops over it.
			 */
			private  TextView[] buttons;
			/**
			 * Last button passed to selectButton, or fleetwide by default; updateDetails selects
			 * it again to restore its label and width.
			 */
			private  TextView selectedButton;
			/**
			 * Unknown ids fall back to Fleetwide, the same default as buttonForMode.
			 */
			private ViewMode modeForButton(int id){
				if(id==fleetwideButton.getId()){
					
					return ViewMode.Fleetwide;
				}
				else if(id==plantsButton.getId()){
					return ViewMode.FleetFromPlant;
				}
				else if(id==truckButton.getId()){
					return ViewMode.Truck;
				}
				else if(id==truckGroupButton.getId()){
					return ViewMode.TruckGroup;
				}
				else{
					return ViewMode.Fleetwide;
				}
			}
			// the selected button is widened and labelled, the others shrink to an empty label
			private void selectButton(View v){
				// Weights 3 and 1 split leftover space into 6 shares: the selected button gets 3
				// and each of the other three buttons gets 1.
				LinearLayout.LayoutParams selectedParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 3f);
				LinearLayout.LayoutParams otherParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
				for(TextView b : buttons){
					// Matching is by id, and the mode is set here as well, which is how a click
					// changes the mode.
					if(b.getId()==v.getId()){
						selectedButton=b;
						b.setSelected(true);
						
						mode=modeForButton(v.getId());
						b.setText(labelForButton(v.getId()));
						b.setLayoutParams(selectedParams);
						
					}
					else{
						b.setSelected(false);
						b.setText("");
						b.setLayoutParams(otherParams);
					} 
					
					}
					
				}
			private TextView buttonForMode(ViewMode mode){
				TextView b;
				// FleetFromPlant is the mode of the plants button, as in modeForButton.
				switch(mode){
				case Fleetwide: b=fleetwideButton;break;
				case FleetFromPlant: b=plantsButton;break;
				case Truck: b=truckButton;break;
				case TruckGroup: b=truckGroupButton;break;
				default : b=fleetwideButton;
				}
				return b;
			}
			private String labelForButton(int buttonId){
				// Stays empty for an id that matches no button.
				String label="";
				if(buttonId==fleetwideButton.getId()){
					label=Labels.translate("fleetwide");
				}else if(buttonId==this.plantsButton.getId()){
					label= Labels.translate("from_plant");
					
				}else if(buttonId==truckButton.getId()){
					label=Labels.translate("truck");
				}else if (buttonId==truckGroupButton.getId()){
					label=Labels.translate("truck_group");
				}
				
				return label;
			}
			public FleetwideViewProvider(Context context,int screen) {
				super(context,screen);
			}


			@Override
			public android.view.View selectMode(ViewMode mode) {
				 
				this.mode=mode;
		    	// createView runs first because it creates the buttons that buttonForMode returns;
		    	// in the other order, selection would apply to the old buttons.
		    	android.view.View v=createView();
		    	selectButton(buttonForMode(mode));
		    	return v;
			}


			@Override
			public EntityType getModel() {
				return details.getMode();
			}

			@Override
			public void refresh() {
				DebugLog.log(tag, "invalidate called - fleetwide view provider");
				
				
				details.invalidate();
			}


			@Override
			public void updateDetails() {
				// Restores the selected button's label and width, then re-adds a new view from the
				// existing provider rather than creating a new provider.
				selectButton(selectedButton);
				// Skipped when no details provider exists yet.
				if(details !=null){
				detailsContainer.removeAllViews();
				detailsContainer.addView(details.createView());
				}
			}


			@Override
			public long getDetailsId() {
				return details.getItemId();
			}


			 

			@SuppressWarnings("deprecation")
			public LinearLayout createSubmodeMenu(){
				
				
				 LinearLayout menuView=(LinearLayout) inflater.inflate(R.layout.fleetwide_submode_menu, null);
				// A new array and new buttons are made on each call, so earlier selection is lost;
				// only fleetwide gets its label here, and the others get text from selectButton.
				buttons=new TextView[4];
				fleetwideButton=(TextView)menuView.findViewById(R.id.fleetwide_submode_fleetwide_button);
				buttons[0]=fleetwideButton;
				fleetwideButton.setText(Labels.translate("fleetwide"));
				plantsButton=(TextView)menuView.findViewById(R.id.fleetwide_submode_plants_button);
				buttons[1]=plantsButton;
				truckButton=(TextView)menuView.findViewById(R.id.fleetwide_submode_truck_btton);
				buttons[2]=truckButton;
				truckGroupButton=(TextView)menuView.findViewById(R.id.fleetwide_submode_truck_group_button);
				buttons[3]=truckGroupButton;
				
				 
				 fleetwideButton.setOnClickListener(this);
				plantsButton.setOnClickListener(this);
				truckButton.setOnClickListener(this);
				truckGroupButton.setOnClickListener(this);
				
			 
					return menuView;
			}


			@Override
			public View createView() {
				 initContainers();
				 
					menuContainer.removeAllViews();
					menuContainer.addView(createSubmodeMenu());
					// Only the null-mode path marks fleetwide as selected; with a mode already
					// set, selectMode selects the matching button after this returns.
					if(mode==null){
						mode=ViewMode.Fleetwide;
						fleetwideButton.setSelected(true);
						this.selectedButton=fleetwideButton;
					}
					
					 detailsContainer.removeAllViews();
					details=ViewProviderFactory.create(mode, inflater, context);
				
			    	detailsContainer.addView(details.createView());
			    	return rootView;
				 
			}


			@Override
			public void onItemClick(android.widget.AdapterView<?> parent,
					android.view.View view, int position, long id) {
				
			}


			@Override
			public void onClick(View v) {
				// selectButton updates the mode before the details are recreated, so the new
				// provider uses the clicked button's mode.
				selectButton(v);
				 detailsContainer.removeAllViews();
					details=ViewProviderFactory.create(mode, inflater, context);
				
			    	detailsContainer.addView(details.createView());
				
			}

}

/*
 * Contract for a submode screen: build or rebuild its view for a mode, report the details' entity
 * type and id, refresh, and update details.
 */
package app.view.submode;

import android.view.View;

import app.domain.EntityType;
import app.ui.provider.ViewProviderFactory.ViewMode;

public interface ViewProvider {
	public View createView();
	public View selectMode(ViewMode mode);
	public EntityType getModel();
	public long getDetailsId();
	public void refresh();
	public void updateDetails();

}

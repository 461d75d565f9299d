/*
 * Chooses a concrete BaseViewProvider for each ViewMode and builds it with the given inflater and
 * context. The five providers above have protected constructors, so classes in other packages that
 * are not subclasses can get one of them only through here.
 */
package app.ui.provider;

import android.content.Context;
import android.view.LayoutInflater;

import app.common.DebugLog;

public class ViewProviderFactory {

    private static String logTag = "SubModeViewProviderFactory";

    public enum ViewMode {
        ByCustomer,
        Fleetwide,
        FromPlant,
        Truck,
        TruckGroup,
        SingleDriver,
        DriverGroup,
        FleetFromPlant,
        Delivery
    }

    public static BaseViewProvider create(ViewMode viewMode, LayoutInflater inflater, Context context){
        // A null viewMode throws NullPointerException from the switch before any case is reached.
        switch (viewMode){
            case ByCustomer:
                return new CustomerViewProvider(inflater, context);
            case Fleetwide:
                return new FleetwideProvider(inflater, context);
            case FromPlant:
                return new PlantProvider(inflater, context);
            case Truck:
                return new TruckProvider(inflater, context);
            case TruckGroup:
                return new TruckGroupProvider(inflater, context);
            case SingleDriver:
                return new SingleDriverProvider(inflater, context);
            case DriverGroup:
                return new DriverGroupViewProvider(inflater, context);
            case FleetFromPlant:
                return new PlantViewProvider(inflater, context);
            case Delivery:
                return new DeliveryViewProvider(inflater, context);
            default:
                // Each of the nine ViewMode values has its own case; a constant added without a
                // case lands here, and the caller gets null.
                DebugLog.log(logTag, "DEFULAT ACTION => return null");
                return null;
        }
    }
}

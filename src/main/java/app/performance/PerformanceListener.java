/*
 * Receives the parsed status bars and detail rows from a performance request.
 */
package app.performance;

import app.map.details.DetailsItem;

import java.util.List;

public interface PerformanceListener {

	void onBarsLoaded(List<PerformanceItem> bars);
	void onDetailsLoaded(List<DetailsItem> details);
	
	
}

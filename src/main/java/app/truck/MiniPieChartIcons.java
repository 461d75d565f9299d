package app.truck;

import com.commandalkon.tviewdirect.app.R;

import app.common.DebugLog;

/**
 * 
 * Provides mini pie chart icons for row in sensors health table.
 * 
 */
public class MiniPieChartIcons  {


	/**
	 * Ten icons, one for each 10% band, ordered from lowest to highest.
	 */
	private static int[] PIE_ICON_IDS = {
		R.drawable.ic_pie_0_10_15, 
		R.drawable.ic_pie_10_20_15, 
		R.drawable.ic_pie_20_30_15,
		R.drawable.ic_pie_30_40_15, 
		R.drawable.ic_pie_40_50_15, 
		R.drawable.ic_pie_50_60_15,
		R.drawable.ic_pie_60_70_15, 
		R.drawable.ic_pie_70_80_15, 
		R.drawable.ic_pie_80_90_15,
		R.drawable.ic_pie_90_100_15
	};

	
	
	
	public MiniPieChartIcons() {
		
	}
	
	/**
	 * -1 returns the N/A icon. Index is value/10, clamped to 0: 5 gives 0, 25 gives 2, 100
	 * gives 9. Above 109 the method returns 0, and 0 means no icon.
	 */
	public static int iconForPercent(double value) {
		
		if (value == -1) {
			return R.drawable.na;
		}

		int index = (int)(value/10);
		index = index < 0 ? 0 : index;
		DebugLog.log("MiniPieChartsManager", "value " + value + " index " + index );
		if (index < PIE_ICON_IDS.length) {
			return PIE_ICON_IDS[index];
		} else if (index == 10) {
			return PIE_ICON_IDS[9];
		} else {
			DebugLog.log("MiniPieChartsManager", "INDEX = " + index + ", TOO BIG?");
			return 0; 
		}
		
	}
	

	
}

/*
 * Maps status keys to icon resources and translated labels, using two static maps that initMaps
 * fills. Each getter calls initMaps while initialized is false, then looks up the key. An unknown
 * key gives 0 for an icon, which callers treat as no icon, and "" for a label. "cycle_time" has an
 * icon but no label entry.
 */
package app.performance;

import com.commandalkon.tviewdirect.app.R;

import java.util.HashMap;

import me.velvivex.tvd.Languages.Labels;

public class PerformanceLabels {

	private static boolean initialized = false;
	private static HashMap<String,Integer> iconByKey;
	private static HashMap<String,String> labelByKey;
	
	public static int getIconRes(String key) {
		if(!initialized)
			initMaps();
		
		if(iconByKey.containsKey(key))
			return iconByKey.get(key);
		else
			return 0;
	}

	private static void initMaps() {
		iconByKey = new HashMap<String,Integer>();
		// Two keys, "poured_waiting_time" and "pre_wash_time", share the same drawable.
		iconByKey.put("idle_time", R.drawable.ignition_on_30);
		iconByKey.put("load_time", R.drawable.loading_30);
		iconByKey.put("loaded_plant_time",R.drawable.loaded_30);
		iconByKey.put("to_job_time", R.drawable.arrive_job_30);
		
		iconByKey.put("job_waiting_time",R.drawable.time_30);
		iconByKey.put("pour_time", R.drawable.pouring_30);
		iconByKey.put("poured_waiting_time", R.drawable.empty_30);
		iconByKey.put("wash_time", R.drawable.wash_30);
		
		iconByKey.put("pre_wash_time", R.drawable.empty_30);
		iconByKey.put("to_plant_time", R.drawable.arrive_plant_30);
		iconByKey.put("cycle_time", R.drawable.operations_30);
		iconByKey.put("pre_to_plant_time", R.drawable.ic_line_gray_64_washed);
		
		
		
		// Label keys do not always match translation keys; for example "load_time" translates
		// "loading" and "to_job_time" translates "to_job". Text is translated when the map is
		// built.
		labelByKey = new HashMap<String,String>();
		labelByKey.put("idle_time",Labels.translate("idle_time"));
		labelByKey.put("load_time", Labels.translate("loading"));
		labelByKey.put("loaded_plant_time",Labels.translate("loaded_plant_time"));
		labelByKey.put("to_job_time", Labels.translate("to_job"));
		
		labelByKey.put("job_waiting_time",Labels.translate("job_waiting_time"));
		labelByKey.put("pour_time", Labels.translate("pouring"));
		labelByKey.put("poured_waiting_time", Labels.translate("poured_waiting_time"));
		labelByKey.put("wash_time", Labels.translate("wash_time"));
		labelByKey.put("pre_wash_time", Labels.translate("pre_wash_time"));
		labelByKey.put("to_plant_time", Labels.translate("to_plant"));
		labelByKey.put("pre_to_plant_time", Labels.translate("pre_to_plant_time"));

		
	}

	public static String getLabel(String key) {
		if(!initialized)
			initMaps();
		
		if(labelByKey.containsKey(key))
			return labelByKey.get(key);
		else
			return "";
	}
	
	
	
}

/*
 * Maps timeline event keys to drawable resource ids. iconFor builds the table on its first call
 * and looks keys up there; keys not in the table, including a null key, fall back to the empty
 * drawable.
 */
package app.timeline2;

import com.commandalkon.tviewdirect.a.R;

import java.util.HashMap;

public class ActivityIcons {

    /**
     * Null until the first lookup or an explicit initIcons call.
     */
    private static HashMap<String, Integer> iconsByEvent;

    public static Integer iconFor(String event) {
        if (iconsByEvent == null) {
            initIcons();

        }
        Integer icon = iconsByEvent.get(event);
		return icon == null ? R.drawable.empty : icon;
    }

    public static void initIcons() {
        // Each call replaces the whole table with a fresh one, so calling it again just rebuilds
        // the same entries.
        iconsByEvent = new HashMap<>();
        iconsByEvent.put("arrive_plant", R.drawable.ic_timeline_fill_white_arrive_plant);
        iconsByEvent.put("begin_load", R.drawable.ic_timeline_fill_white_loading);
        iconsByEvent.put("finish_load", R.drawable.ic_timeline_fill_white_loaded);
        iconsByEvent.put("to_job", R.drawable.ic_timeline_fill_white_depart_plant);
        iconsByEvent.put("on_job", R.drawable.ic_timeline_fill_white_arrive_jobsite);
        iconsByEvent.put("begin_pour", R.drawable.ic_timeline_fill_white_drum_backward);
        iconsByEvent.put("finish_pour", R.drawable.ic_timeline_fill_white_drum_forward);
        iconsByEvent.put("begin_wash", R.drawable.ic_timeline_fill_white_washing);
        iconsByEvent.put("finish_wash", R.drawable.ic_timeline_fill_white_washed);

        iconsByEvent.put("to_plant", R.drawable.ic_timeline_fill_white_depart_jobsite);

        iconsByEvent.put("water_added", R.drawable.ic_timeline_fill_white_water);
        iconsByEvent.put("ignition_on", R.drawable.ic_timeline_fill_white_ignition_on);
        iconsByEvent.put("ignition_off", R.drawable.ic_timeline_fill_white_ignition_off);

        // The start and end of a move share one truck icon, so the two cannot be told apart by
        // icon.
        iconsByEvent.put("begin_move", R.drawable.ic_timeline_fill_white_truck);
        iconsByEvent.put("finish_move", R.drawable.ic_timeline_fill_white_truck);
        iconsByEvent.put("begin_speed", R.drawable.ic_timeline_fill_white_speeding_begin);
        iconsByEvent.put("finish_speed", R.drawable.ic_timeline_fill_white_speeding_end);
        // Driver log on and log off use line-style icons, while the other events use filled ones.
        iconsByEvent.put("driver_logon", R.drawable.ic_timeline_line_white_clock_in);
        iconsByEvent.put("driver_logoff", R.drawable.ic_timeline_line_white_clock_out);
    }
}

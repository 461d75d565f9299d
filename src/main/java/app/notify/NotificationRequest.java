/*
 * Turns a form's entry list into the JSON body of a notification subscription by string
 * concatenation. toJson joins a level block, a recipients array and a requests array, and
 * buildRequests assembles that array from four activity blocks. Every helper reads entries at
 * fixed indexes derived from the index fields, so the list must follow that layout and hold the
 * matching item types. A wrong type throws ClassCastException, which only loadsJson catches. The
 * index fields and the load helpers are protected, so a subclass can shift or replace them.
 */
package app.notify;

import app.common.DebugLog;
import app.common.PreferenceHelper;
import app.ui.form.items.FormItem;
import app.ui.form.items.PositionedFormItem;
import app.ui.form.items.ToggleFormItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public abstract class NotificationRequest {

    private final String tag = getClass().getName().toUpperCase();

    protected List<FormItem> entries;

    /**
     * With the defaults, recipient toggles sit at 1 to 3, the expiry picker at 5, the load-number
     * toggle at 8, load toggles at 11 to 13, activities at 15 and 16, the water picker at 18, one
     * activity at 19, and further activities from 21 to the end of the list; the other indexes
     * below 21 are not read.
     */
    protected int recipientsStart = 0;
    protected int recipientsEnd = 4;

    protected int loadsStart = 6;
    protected int loadsEnd = 14;
    protected int activitiesEnd = loadsEnd +3;
    protected int trailingStart = activitiesEnd + 3;

    protected long levelId, recordId;
    protected String level;

    // index of the "affected loads" entry
    protected int loadNumberIndex = 8;

    /**
     * Picker position 0 gives a null String, which the concatenation in activitiesJson writes as
     * the bare word null; position 3 gives "3" with quotes.
     */
    private String quotedWaterQty(PositionedFormItem item) {
        return item.getPosition() == 0 ? null : "\"" + item.getPosition() + "\"";
    }

    private String transportDetails(ToggleFormItem item) {
        // Email and SMS recipients carry the value stored under the "email" or "phone" preference
        // key; gcm and any other title add nothing.
        if (item.getTitle().equals("email"))
            return ",\"transport_details\":\"" + PreferenceHelper.getEncrypted("email") + "\"";
        else if (item.getTitle().equals("gcm"))
            return "";
        else if (item.getTitle().equals("sms"))
            return ",\"transport_details\":\"" + PreferenceHelper.getEncrypted("phone") + "\"";
        else return "";
    }

    private String buildRequests(String  loadsJson, String activitiesBetweenJson, String activitiesBefore, String activitiesAfter) {
        StringBuilder req = new StringBuilder();

        req.append("\"requests\":[");
        // markerPos is the length right after the opening bracket, the point appendRequest checks
        // to tell whether anything has been written yet.
        int markerPos = req.length();

        appendRequest(req, loadsJson, markerPos);
        appendRequest(req, activitiesBetweenJson, markerPos);
        appendRequest(req, activitiesBefore, markerPos);
        appendRequest(req, activitiesAfter, markerPos);

        req.append("]");

        return req.toString();
    }

    // the first block goes in as it is; later ones only when not empty, after a comma
    private void appendRequest(StringBuilder req, String json, int markerPos) {
        // An empty first block leaves the length at markerPos, so the next block is again treated
        // as the first: with empty loads and activities "{A}", the result is "requests":[{A}] with
        // no leading comma.
        if (req.length() != markerPos) {
            if (req.length() <= markerPos || json.equals(""))
                return;
            json = "," + json;
        }
        req.append(json);
    }

    private String activityJson(ToggleFormItem item) {
        // Each written entry ends in a comma, and the callers drop the final one.
        return (item.isChecked() && !item.getTitle().equals("")) ?
                "{\"activity_type\":\"" + item.getTitle() + "\"},"
                : "";
    }

    private String activitiesJson() {
        StringBuilder el = new StringBuilder();
        PositionedFormItem item = (PositionedFormItem) entries.get(activitiesEnd +1);
        // A checked water picker writes its activity with a minimum water quantity; position 5
        // gives "water_qty_min":"5".
        if (item.isChecked())
            el.append("{\"activity_type\":\"" + item.getTitle() + "\"," + "\"activity_details\":{\"water_qty_min\":" + quotedWaterQty(item) +  "}},");
        for (int i = activitiesEnd +2; i < trailingStart; i++) {
            el.append(activityJson((ToggleFormItem) entries.get(i)));
        }
        return el.length() > 0 ? el.deleteCharAt(el.length()-1).toString() : "";
    }

    private String levelJson() {
        return "\"level\":\"" + level + "\"" + levelIdJson() +  expiryJson() + recordIdJson();
    }

    private String levelIdJson() {
        return levelId == -1 ? "" : ", \"level_id\":" + levelId;
    }

    private String expiryJson() {
        int days = ((PositionedFormItem) entries.get(recipientsEnd +1)).getPosition();

        // Both an unchecked picker and zero days give a null expiry.
        if (!((PositionedFormItem) entries.get(recipientsEnd +1)).isChecked())
            return ", \"expiry_date\":null";

        if (days == 0)
            return ", \"expiry_date\":null";
        else {
            long currentTime = new Date().getTime();
            // The 24L makes the product long; in int arithmetic, 25 days would be 2,160,000,000 ms
            // and overflow. Seven days adds 604,800,000 ms, and the date is formatted in the
            // default time zone.
            long expiryTime = currentTime + days * 24L * 60 * 60 * 1000;
            return ", \"expiry_date\":\"" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(expiryTime)) + "\"";
        }
    }

    private String recipientsJson() {
        StringBuilder el = new StringBuilder();
        el.append("\"recipients\":[");
        // The pre-increment skips recipientsStart, so with 0 and 4 only entries 1, 2 and 3 are
        // read.
        for (int i = recipientsStart; ++i < recipientsEnd;) {
            ToggleFormItem item = (ToggleFormItem) entries.get(i);
            if (item.isChecked()) {
                el.append("{\"transport_type\":\"" + item.getTitle() + "\"" + transportDetails(item) + "}");
                el.append(",");
            }
        }
        // The last comma is cut only when a recipient was written; none gives "recipients":[].
        return (el.charAt(el.length()-1) == ',' ? el.deleteCharAt(el.length()-1) : el).append("]").toString();
    }

    private String trailingActivitiesJson() {
        StringBuilder el = new StringBuilder();
        // Pre-increment again: with trailingStart at 20, the first entry read is 21.
        for (int i = trailingStart; ++i < entries.size(); )
            el.append(activityJson((ToggleFormItem) entries.get(i)));
        return el.length() > 0 ? el.deleteCharAt(el.length()-1).toString() : "";
    }

    private String recordIdJson() {
        // A recordId of 0, the default since the constructor never sets it, leaves the id key out.
        return recordId != 0 ? ", \"id\":" + recordId :  "";
    }

    private String activitiesBetweenJson() {
        StringBuilder el = new StringBuilder();

        // Reads entries 15 and 16, between the load toggles and the water picker.
        for (int i = loadsEnd; ++i < activitiesEnd;) {
            el.append(activityJson((ToggleFormItem) entries.get(i)));
        }
        return el.length() > 0 ? el.deleteCharAt(el.length()-1).toString() : "";
    }




    protected String loadsJson() {
        String loadNumberDetails = null;

        // A checked toggle limits load activities to the first load; an unchecked one covers all
        // loads.
        try {
            // If the item at loadNumberIndex is not a toggle, loadNumberDetails stays null and is
            // written as null in each entry.
            loadNumberDetails = ((ToggleFormItem) entries.get(loadNumberIndex)).isChecked() ? "{\"load_number\":\"first\"}" :  "{\"load_number\":\"all\"}";
        } catch (ClassCastException e) {
            DebugLog.log(tag, "class cast " + loadNumberIndex);
        }

        StringBuilder el = new StringBuilder();

        // Starts at loadsStart + 5, so with the defaults entries 11, 12 and 13 are read; entries
        // that are not toggles are logged and skipped.
        for (int i = loadsStart + 5; i < loadsEnd; i++)
            try {
                ToggleFormItem item = (ToggleFormItem) entries.get(i);
                if (item.isChecked()) {
                    el.append(activityWithDetailsJson(item, loadNumberDetails));
                    el.append(",");
                }
            } catch (ClassCastException e) {
                DebugLog.log(tag, "class cast " + i);
            }
        return el.length() > 0 ? el.deleteCharAt(el.length()-1).toString() : "";
    }

    protected String activityWithDetailsJson(ToggleFormItem item, String details) {
        return (item.isChecked() && !item.getTitle().equals("")) ?
                "{\"activity_type\":\"" + item.getTitle() + "\",\"activity_details\":" + details + "}"
                : "";
    }

    public String toJson() {
        // The level and recipients blocks carry their own trailing comma because the requests
        // block always follows; with level "asset", level id 42, no expiry and nothing checked,
        // the result is {"level":"asset", "level_id":42,
        // "expiry_date":null,"recipients":[],"requests":[]}.
        String levelBlock = levelJson() + ",";
        String recipientsBlock = recipientsJson() + ",";
        String loadsBlock = loadsJson();
        String activitiesBetweenBlock = activitiesBetweenJson();
        String activitiesBlock = activitiesJson();
        String trailingActivitiesBlock = trailingActivitiesJson();
        String requestsBlock = buildRequests(loadsBlock, activitiesBetweenBlock, activitiesBlock, trailingActivitiesBlock);

        StringBuilder res = new StringBuilder();
        res.append("{");
        res.append(levelBlock);
        res.append(recipientsBlock);
        res.append(requestsBlock);
        res.append("}");

        return res.toString();
    }

    public NotificationRequest(long levelId, String level, List<FormItem> entries) {
        this.levelId = levelId;
        this.level = level;
        this.entries = entries;
    }
}

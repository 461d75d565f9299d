/*
 * Pairs a batch's JSON array with the EVENTS row IDs it was built from, listed in the same order.
 */
package app.model;

import java.util.List;

public class EventBatch {

    private String json;
    private List<Long> ids;

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setIds(List<Long> ids) {
        this.ids = ids;
    }

    public List<Long> getIds() {
        return ids;
    }
}

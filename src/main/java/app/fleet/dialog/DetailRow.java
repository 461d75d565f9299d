/*
 * Holds one label and value pair of text that a detail list shows as a single row; the no-argument
 * constructor leaves both null.
 */
package app.fleet.dialog;

public class DetailRow {
    private String label;
    private String value;
    public DetailRow(){
    }

    public DetailRow(String label, String value){
        this.value = value;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}

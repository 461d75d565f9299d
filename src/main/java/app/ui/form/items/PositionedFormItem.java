/*
 * Toggle base that adds a position, key and subtitle to the title and checked flag. Only position
 * can change after construction, through setPosition.
 */
package app.ui.form.items;

public abstract class PositionedFormItem extends ToggleFormItem {
    private int position;
    private String subtitle;
    private String key;
    /**
     * Leaves position at 0 and key and subtitle null.
     */
    public PositionedFormItem() {
    }

    /**
     * Argument order is position, key, subtitle, title; CheckboxFormItem passes its values in this
     * same order.
     */
    public PositionedFormItem(int position, String key, String subtitle, String title) {
        super(title);
        this.position = position;
        this.key = key;
        this.subtitle = subtitle;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getKey() {
        return key;
    }

    public int getPosition() {
        return position;
    }
}

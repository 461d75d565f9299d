/*
 * Item of kind LINK that carries only a label.
 */
package app.ui.form.items;

public class LinkFormItem extends FormItem implements FormItemType {

    protected String label;
    /**
     * No title is passed up, so getTitle returns null for links.
     */
    public LinkFormItem(String label) {
        this.label = label;
    }

    @Override
    public Kind getKind() {
        return Kind.LINK;
    }

    public String getLabel() {
        return label;
    }
}

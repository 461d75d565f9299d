/*
 * Item of kind SECTION_HEADER that holds a label and a title without any checked state.
 */
package app.ui.form.items;

public class SectionHeaderFormItem extends FormItem implements FormItemType {
    private String label;

    /**
     * Leaves both label and title null.
     */
    public SectionHeaderFormItem() { }

    public SectionHeaderFormItem(String label, String title) {
        super(title);
        this.label = label;
    }

    @Override
    public Kind getKind() {
        return Kind.SECTION_HEADER;
    }

    public String getLabel() {
        return label;
    }
}

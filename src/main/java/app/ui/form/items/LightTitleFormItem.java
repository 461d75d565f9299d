package app.ui.form.items;

/**
 * This is a basic title form item
 * that uses only title and label
 */
public class LightTitleFormItem extends FormItem implements FormItemType {
    /**
     * Stays null when the no-argument constructor is used.
     */
    private String label;

    public LightTitleFormItem() { }

    public LightTitleFormItem(String label, String title) {
        super(title);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public Kind getKind() {
        return Kind.LIGHT_TITLE;
    }
}

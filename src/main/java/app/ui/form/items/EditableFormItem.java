/*
 * Item of kind EDITABLE that holds a label and a title, both fixed once constructed.
 */
package app.ui.form.items;

public class EditableFormItem extends FormItem implements FormItemType{
	private String label;

	public EditableFormItem(String label, String title) {
		super(title);
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public Kind getKind() {
		return Kind.EDITABLE;
	}
}

/*
 * Toggle item of kind INTENDED_CHECKBOX that pairs a title with a value string.
 */
package app.ui.form.items;

public class IntendedCheckboxFormItem extends ToggleFormItem implements FormItemType {
	private String value;
	public IntendedCheckboxFormItem() {
	}

	public IntendedCheckboxFormItem(String value, String title) {
		super(title);
		this.value = value;
		// Sets the starting state to unchecked explicitly, which matches the field's default.
		this.checked = false;
	}

	public String getValue() {
		return value;
	}

	@Override
	public Kind getKind() {
		return Kind.INTENDED_CHECKBOX;
	}
}

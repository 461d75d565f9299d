/*
 * Toggle item of kind REGULAR_CHECKBOX that pairs a title with a value string. No constructor sets
 * checked, so it starts unchecked.
 */
package app.ui.form.items;

public class RegularCheckboxFormItem extends ToggleFormItem implements FormItemType {
	private String value;

	public RegularCheckboxFormItem() {
	}

	public RegularCheckboxFormItem(String value, String title) {
		super(title);
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	@Override
	public Kind getKind() {
		return Kind.REGULAR_CHECKBOX;
	}
}

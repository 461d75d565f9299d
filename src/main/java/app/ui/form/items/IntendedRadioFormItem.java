/*
 * Toggle item of kind INTENDED_RADIO that pairs a title with a value string.
 */
package app.ui.form.items;

public class IntendedRadioFormItem extends ToggleFormItem implements FormItemType {
	private String value;
	public IntendedRadioFormItem() { }

	/**
	 * Unlike the checkbox variant, the caller chooses the starting checked state here.
	 */
	public IntendedRadioFormItem(String value, boolean checked, String title) {
		super(title);
		this.value = value;
		this.checked = checked;
	}

	public String getValue() {
		return value;
	}

	@Override
	public Kind getKind() {
		return Kind.INTENDED_RADIO;
	}
}

/*
 * Positioned toggle item reported as ADJUSTABLE_CHECKBOX. It carries a label on top of the
 * position, key, subtitle and title held by PositionedFormItem.
 */
package app.ui.form.items;

public class CheckboxFormItem extends PositionedFormItem  implements FormItemType{
	private String label;

	public CheckboxFormItem() {
	}

	/**
	 * This constructor leaves checked at its default of false.
	 */
	public CheckboxFormItem(String label, int position,  String key, String subtitle, String title) {
		super(position, key, subtitle, title);
		this.label = label;
	}

	/**
	 * This constructor lets the caller set the starting state, such as true for an option that is
	 * already enabled.
	 */
	public CheckboxFormItem(String label, int position, String key, String subtitle, String title, boolean checked) {
		super(position, key, subtitle, title);
		this.label = label;
		this.checked = checked;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public Kind getKind() {
		return Kind.ADJUSTABLE_CHECKBOX;
	}
}

/*
 * Base for items that can be checked. The flag starts false until a subclass constructor or
 * setChecked changes it.
 */
package app.ui.form.items;

public abstract class ToggleFormItem extends FormItem {
	public ToggleFormItem() {
	}

	public ToggleFormItem(String title) {
		super(title);
	}

	/**
	 * Protected so subclass constructors can set the starting state directly.
	 */
	protected boolean checked;
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isChecked() {
		return checked;
	}
}

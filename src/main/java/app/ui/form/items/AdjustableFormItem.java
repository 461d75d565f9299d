/*
 * Item of kind ADJUSTABLE with a fixed label and a value that setValue can replace. It sets no
 * title, so getTitle returns null.
 */
package app.ui.form.items;

public class AdjustableFormItem extends FormItem {
	private String label;
	private String value;

	public AdjustableFormItem(String label, String value) {
		this.label = label;
		this.value = value;
	}

	@Override
	public Kind getKind() {
		return Kind.ADJUSTABLE;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

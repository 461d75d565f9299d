/*
 * Toggle item of kind LIGHT_TITLE_RADIO. With only the implicit constructor, value and title stay
 * null.
 */
package app.ui.form.items;

public class LightTitleRadioFormItem extends ToggleFormItem implements FormItemType {
	private String value;

	public String getValue() {
		return value;
	}

	@Override
	public Kind getKind() {
		return Kind.LIGHT_TITLE_RADIO;
	}
}

/*
 * Positioned toggle item of kind ADJUSTABLE_INTENDED_RADIO. It has only the implicit constructor,
 * so label always stays null.
 */
package app.ui.form.items;

public class AdjustableIntendedRadioFormItem extends PositionedFormItem implements FormItemType {
	private String label;

	public String getLabel() {
		return label;
	}

	@Override
	public Kind getKind() {
		return Kind.ADJUSTABLE_INTENDED_RADIO;
	}
}

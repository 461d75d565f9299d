/*
 * Lists the kinds of form item and declares getKind, which each item implements to report the
 * constant for its kind.
 */
package app.ui.form.items;

public interface FormItemType {
	enum Kind{
		SECTION_HEADER,
		REGULAR_CHECKBOX,
		REGULAR_RADIO,
		LIGHT_TITLE,
		INTENDED_RADIO,
		INTENDED_CHECKBOX,
		ADJUSTABLE_CHECKBOX,
		ADJUSTABLE_INTENDED_RADIO,
		LIGHT_TITLE_RADIO,
		EDITABLE,
		LINK,
		ADJUSTABLE
		;
	}

	Kind getKind();

}

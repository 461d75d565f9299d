/*
 * Base for every form item, holding an optional title. Subclasses report their kind through
 * getKind.
 */
package app.ui.form.items;

public abstract class FormItem implements FormItemType{
	protected String title;

	/**
	 * Leaves title null for items built without one.
	 */
	protected FormItem() { }

	public FormItem(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}

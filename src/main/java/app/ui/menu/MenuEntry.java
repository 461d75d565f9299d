/*
 * Holds one menu row: a title, left and right icon resource ids, and an optional text. All are set
 * once in a constructor and read by MenuAdapter.
 */
package app.ui.menu;

public class MenuEntry {

	private String title;
	private int leftIconRes;
	private int rightIconRes;
	private String optionalText;
	
	public MenuEntry(String title, int leftIconRes, int rightIconRes, String optionalText) {
		this.title = title;
		this.leftIconRes = leftIconRes;
		this.rightIconRes = rightIconRes;
		this.optionalText = optionalText;
	}
	
	public MenuEntry(String title, int leftIconRes, int rightIconRes) {
		this.title = title;
		this.leftIconRes = leftIconRes;
		this.rightIconRes = rightIconRes;
		// Rows built with this constructor show empty optional text rather than null.
		this.optionalText = "";
	}
	
	public int getLeftIconRes() {
		return leftIconRes;
	}
	
	public int getRightIconRes() {
		return rightIconRes;
	}
	
	public String getOptionalText() {
		return optionalText;
	}
	
	public String getTitle() {
		return title;
	}
	
}

/*
 * Immutable holder for the three texts and the icon resource of one details row, which
 * DetailsAdapter reads through the getters.
 */
package app.map.details;

public class DetailsItem {

    private String leftText, rightText, optionalText;
    private int iconRes;

    /**
     * The argument order is left, optional, right, unlike the field declaration order.
     */
    public DetailsItem(String leftText, String optionalText, String rightText, int index, int iconRes) {
        this.leftText = leftText;
        this.rightText = rightText;
        this.optionalText = optionalText;
        this.iconRes = iconRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getLeftText() {
        return leftText;
    }

    public String getOptionalText() {
        return optionalText;
    }

    public String getRightText() {
        return rightText;
    }
}

package app.model2;

/**
 * Only the text is kept; stamp and source are ignored.
 */
public class Annotation {
    private String text;

    public String getText() {
        return this.text;
    }

    public void setStamp(long stamp) {
    }
    public void setText(String text) {
        this.text = text;
    }
    public void setSource(String src) {
    }

}

/*
 * TextView that keeps the caller's text unchanged and displays a spaced copy of it. Each call to
 * set the text or the spacing rebuilds that copy, putting a non-breaking space between characters
 * and scaling each space horizontally by (spacing + 1) / 10. getText returns the unspaced text, so
 * reading it back gives exactly the value that was set.
 */
package d.a.b.b.roller;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.widget.TextView;

public class SpacedTextView extends TextView {

	private float spacing = 0f;
	private CharSequence text = "";

	public SpacedTextView(Context context) {
		super(context);
	}

	/** Inserts non-breaking spaces between every character, and then applies
	 * a {@link ScaleXSpan} of (spacing + 1) / 10 to each of these spaces.
	 */
	private void applyLetterSpacing() {
		if (text == null) {
			return;
		}
		StringBuilder builder = new StringBuilder();
		for (int i=0; i<text.length(); i++) {
			builder.append(text.charAt(i));
			if (i+1 < text.length()) {
				builder.append("\u00a0");
			}
		}
		SpannableString finalText = new SpannableString(builder.toString());
		if (builder.toString().length() > 1) {
			// The spaces sit at odd indices: "123" becomes 1, space, 2, space, 3, with spans on
			// indices 1 and 3.
			for (int i=1; i<builder.toString().length(); i+=2) {
				finalText.setSpan(new ScaleXSpan((spacing+1)/10), i, i+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		super.setText(finalText, BufferType.SPANNABLE);
	}
	
	public float getSpacing() {
		return spacing;
	}
	
	@Override
	public CharSequence getText() {
		return text;
	}

	public void setSpacing(float spacing) {
		this.spacing = spacing;
		applyLetterSpacing();
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		this.text = text;
		applyLetterSpacing();
	}
}

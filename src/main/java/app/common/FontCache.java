package app.common;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Loads each of four bundled typefaces from assets on first request and keeps it in a static field
 * for the rest of the process. Repeated setTypeface calls across screens therefore reuse one
 * Typeface object instead of parsing the font file again. The context is used only on that first
 * load.
 */
public class FontCache {
    private static Typeface regularFont;
    private static Typeface semiboldFont;
    private static Typeface lightFont;
    private static Typeface digitalFont;

    public static Typeface getRegularFont(Context context) {
        if (regularFont == null)
            regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");
        return regularFont;
    }

    public static Typeface getSemiboldFont(Context context) {
        if (semiboldFont == null)
            semiboldFont = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Semibold.ttf");
        return semiboldFont;
    }

    public static Typeface getLightFont(Context context) {
        if (lightFont == null)
            lightFont = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Light.ttf");
        return lightFont;
    }

    public static Typeface getDigitalFont(Context context) {
        if (digitalFont == null)
            digitalFont = Typeface.createFromAsset(context.getAssets(), "fonts/ds_digi.TTF");
        return digitalFont;
    }
}

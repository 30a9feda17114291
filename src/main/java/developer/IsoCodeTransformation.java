package developer;

import android.text.method.ReplacementTransformationMethod;

import com.peldador.downloader.act.settings.DeveloperActivity;

/**
 * Shows the typed country ISO code in capitals (the text itself is left as typed).
 */
public class IsoCodeTransformation extends ReplacementTransformationMethod {
    public static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    public static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    public IsoCodeTransformation(DeveloperActivity activity) {
    }

    @Override
    public char[] getOriginal() {
        return LOWER;
    }

    @Override
    public char[] getReplacement() {
        return UPPER;
    }
}

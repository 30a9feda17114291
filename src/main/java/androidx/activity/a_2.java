package androidx.activity;

/**
 * Small outlined helpers of the app.
 */
public class a_2 {

    /** A StringBuilder that starts with the given text. */
    public static StringBuilder u(String text) {
        return new StringBuilder(text);
    }

    /** a * b / c + d (AMenuDialog: the menu bottom). */
    public static int c(int a, int b, int c, int d) {
        return a * b / c + d;
    }
}

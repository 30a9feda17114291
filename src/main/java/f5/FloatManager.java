package f5;

/**
 * Takes the float window's settings at start; the app shows no float window, so nothing reads them.
 */
public class FloatManager {

    public static void init(FloatConfig floatConfig) {
    }
}

package f5;

/**
 * Holds the float window's settings; the application sets them once at start.
 */
public class FloatManager {

    public static FloatConfig config;

    public static void init(FloatConfig floatConfig) {
        config = floatConfig;
    }
}

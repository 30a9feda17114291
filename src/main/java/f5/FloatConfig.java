package f5;

/**
 * The float window's settings, set on its Builder.
 */
public class FloatConfig {

    public FloatConfig(Builder builder) {
    }

    public static class Builder {
        public boolean debugMode;
        /** Told of the float window's drags; the app sets none. */
        public Object dragCallback;
        public boolean enabled;
    }
}

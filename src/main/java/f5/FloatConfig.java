package f5;

/**
 * The float window's settings, fixed once built.
 */
public class FloatConfig {

    public final boolean debugMode;
    /** Told of the float window's drags; the app sets none. */
    public final Object dragCallback;
    public final boolean enabled;

    /** The second argument is not used (the caller passes null). */
    public FloatConfig(Builder builder, Object unused) {
        debugMode = builder.debugMode;
        dragCallback = builder.dragCallback;
        enabled = builder.enabled;
    }

    public static class Builder {
        public boolean debugMode;
        public Object dragCallback;
        public boolean enabled;
    }
}

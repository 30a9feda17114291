package app.util.task;

/**
 * An owner that can be switched on and off; ToggleTask switches it.
 */
public interface ToggleHub {

    void setEnabled(boolean enabled);

    static void enable(ToggleHub hub) {
        hub.setEnabled(true);
    }

    static void disable(ToggleHub hub) {
        hub.setEnabled(false);
    }
}

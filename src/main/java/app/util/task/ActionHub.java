package app.util.task;

/**
 * An owner with lifecycle actions; ActionTask runs one of them through ActionHandler.
 */
public interface ActionHub {

    void start();

    void resume();

    void pause();

    void stop();

    void release();

    /** Runs an action on the given owner. */
    final class ActionHandler {

        public static void start(ActionHub hub) {
            hub.start();
        }

        public static void resume(ActionHub hub) {
            hub.resume();
        }

        public static void pause(ActionHub hub) {
            hub.pause();
        }

        public static void stop(ActionHub hub) {
            hub.stop();
        }

        public static void release(ActionHub hub) {
            hub.release();
        }
    }
}

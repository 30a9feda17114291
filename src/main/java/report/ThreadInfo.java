package report;

/**
 * A thread of a report with its stack frames.
 */
public final class ThreadInfo {

    public final String name;
    public final int importance;
    public final ModelList frames;

    public ThreadInfo(String name, Integer importance, ModelList frames) {
        this.name = name;
        this.importance = importance;
        this.frames = frames;
    }
}

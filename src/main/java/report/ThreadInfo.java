package report;

/**
 * A thread of a report with its stack frames.
 */
public final class ThreadInfo {

    public final String name;
    public final int importance;
    public final ModelList frames;

    /** The last argument is unused; callers pass null. */
    public ThreadInfo(String name, Integer importance, ModelList frames, Void unused) {
        this.name = name;
        this.importance = importance;
        this.frames = frames;
    }
}

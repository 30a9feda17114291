package report;

/**
 * The build id of one native library for one architecture.
 */
public final class BuildIdMapping {

    public final String arch;
    public final String libraryName;
    public final String buildId;

    /** The last argument is unused; callers pass null. */
    public BuildIdMapping(String arch, String libraryName, String buildId, Void unused) {
        this.arch = arch;
        this.libraryName = libraryName;
        this.buildId = buildId;
    }
}

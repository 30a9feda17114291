package report;

/**
 * A binary loaded into the crashed process: where it lies, its size, name and optional uuid.
 */
public final class BinaryImage {

    public final long baseAddress;
    public final long size;
    public final String name;
    /** Null when the report has none. */
    public final String uuid;

    public BinaryImage(Long baseAddress, Long size, String name, String uuid) {
        this.baseAddress = baseAddress;
        this.size = size;
        this.name = name;
        this.uuid = uuid;
    }
}

package report;

/**
 * A file attached to a report, with its decoded contents.
 */
public final class PayloadFile {

    public final String filename;
    public final byte[] contents;

    /** The last argument is unused; callers pass null. */
    public PayloadFile(String filename, byte[] contents, Void unused) {
        this.filename = filename;
        this.contents = contents;
    }
}

package report;

/**
 * A file attached to a report, with its decoded contents.
 */
public final class PayloadFile {

    public final String filename;
    public final byte[] contents;

    public PayloadFile(String filename, byte[] contents) {
        this.filename = filename;
        this.contents = contents;
    }
}

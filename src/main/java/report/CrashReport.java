package report;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Constants of the crash report format.
 */
public final class CrashReport {

    /** The charset of text stored in a report. */
    public static final Charset CHARSET = StandardCharsets.UTF_8;
}

package streams;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Opens Java object streams.
 */
public final class ObjectStreams {

    /** Hands out an object stream over a given input stream. */
    public interface InputStreamProvider {
        ObjectInputStream provideObjectInputStream(InputStream inputStream) throws IOException;
    }

    /** Reads the stream header, so it fails at once on data that is no object stream. */
    public static ObjectInputStream createObjectInputStream(InputStream inputStream) throws IOException {
        return new ObjectInputStream(inputStream);
    }
}

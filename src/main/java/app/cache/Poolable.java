package app.cache;

/**
 * An object that came from a pool and can be given back to it.
 */
public interface Poolable {

    /** Returns this object to its pool; it must not be used afterwards. */
    void free();
}

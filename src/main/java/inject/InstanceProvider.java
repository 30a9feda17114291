package inject;

/**
 * Supplies an instance of T.
 */
public interface InstanceProvider<T> {
    T get();
}

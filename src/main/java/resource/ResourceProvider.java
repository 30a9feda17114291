package resource;

/**
 * Supplies a resource, such as a drawable, to its user.
 */
public interface ResourceProvider {
    Object get();
}

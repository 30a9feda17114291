package app.scoped;

import inject.InstanceProvider;

/**
 * Calls the wrapped provider at most once and caches its result, using double-checked locking.
 */
public final class LazyProvider<T> implements InstanceProvider<T> {
    /**
     * A sentinel distinct from every provided value, so even a null result counts as cached.
     */
    public static final Object uninitialized = new Object();

    public volatile Object cachedValue = uninitialized;
    public volatile InstanceProvider<T> scopedValue;

    public LazyProvider(InstanceProvider<T> scopedValue) {
        this.scopedValue = scopedValue;
    }

    @Override
    public T get() {
        Object curCachedValue = cachedValue;
        // Lock-free fast path. The second check under the lock stops two threads from both calling
        // the provider.
        if (curCachedValue == uninitialized) {
            synchronized (this) {
                curCachedValue = cachedValue;
                if (curCachedValue == uninitialized) {
                    curCachedValue = scopedValue.get();
                    // If the provider re-entered get() on this thread and cached a value, a
                    // different result here throws.
                    curCachedValue = resolveScoped(cachedValue, curCachedValue);

                    cachedValue = curCachedValue;
                    // Scoped value is no longer required. Let gc do its thing.
                    scopedValue = null;
                }
            }
        }
        return (T) curCachedValue;
    }

    public static Object resolveScoped(Object o, Object object) {
        if (o != uninitialized && o != object) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning different results: "
                            + o
                            + " & "
                            + object
                            + ". This is likely due to a circular dependency.");
        }
        return object;
    }
}

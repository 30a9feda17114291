/*
 * Wraps another provider so its value is made at most once and then cached, using double-checked
 * locking over volatile fields. The uninitialized sentinel marks an empty cache, so even a null
 * result is cached and never requested again.
 */
package app.scoped;

import inject.InstanceProvider;

public final class LazyProvider<T> implements InstanceProvider<T> {
    public static final Object uninitialized = new Object();

    public volatile Object cachedValue = uninitialized;
    public volatile InstanceProvider<T> provider;

    public LazyProvider(InstanceProvider<T> provider) {
        this.provider = provider;
    }

    @Override
    public T get() {
        // The first read happens without the lock, so after the cache is filled each later call
        // returns without synchronizing.
        Object curCachedValue = cachedValue;
        if (curCachedValue == uninitialized) {
            synchronized (this) {
                // Read again under the lock because another thread may have filled the cache
                // between the first check and getting the monitor.
                curCachedValue = cachedValue;
                if (curCachedValue == uninitialized) {
                    curCachedValue = provider.get();
                    // If provider.get() called back into this get() on the same thread, which the
                    // reentrant lock allows, the inner call already cached a value; resolveScoped
                    // keeps the result only when both calls agree.
                    curCachedValue = resolveScoped(cachedValue, curCachedValue);

                    cachedValue = curCachedValue;
                    // The provider is no longer required. Let gc do its thing.
                    provider = null;
                }
            }
        }
        return (T) curCachedValue;
    }

    /**
     * Still uninitialized with any new value returns the new value; cached A with new A returns A;
     * cached A with new B throws.
     */
    public static Object resolveScoped(Object currentValue, Object newValue) {
        if (currentValue != uninitialized && currentValue != newValue) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning different results: "
                            + currentValue
                            + " & "
                            + newValue
                            + ". This is likely due to a circular dependency.");
        }
        return newValue;
    }
}

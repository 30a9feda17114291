package app.drawable;

import android.graphics.drawable.Drawable;

import java.util.Objects;

import resource.ResourceProvider;

public abstract class WrappedDrawable<T extends Drawable> implements ResourceProvider {
    public final T drawable;

    public WrappedDrawable(T drawable) {
        // Null is rejected here, so get() can use the drawable without a check.
        this.drawable = Objects.requireNonNull(drawable, "Drawable must not be null!");
    }

    // Hands out a fresh copy so callers never share the wrapped drawable's state.
    @Override
    public Object get() {
        return drawable.getConstantState().newDrawable();
    }

}

/*
 * Declares an animatable drawable that can also report readiness and jump straight to a given
 * frame index.
 */
package app.drawable;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public abstract class AnimatedDrawable extends Drawable implements Animatable {

    public abstract boolean isReady();

    public abstract void seekToFrame(int frameIndex);

}

/*
 * Tests WrappedDrawable, which holds a drawable and hands out copies. Each get() returns a new
 * drawable, distinct from the wrapped one and from earlier results, with the same color. The
 * constructor rejects null with a NullPointerException and a fixed message.
 */
package app.drawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.fail;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.peldador.downloader.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class WrappedDrawableTest {

    @Test
    public void handsOutAFreshDrawableEachTime() {
        ColorDrawable red = new ColorDrawable(Color.RED);
        // The empty anonymous subclass adds nothing, so get() comes from WrappedDrawable itself.
        WrappedDrawable<ColorDrawable> wrapped = new WrappedDrawable<ColorDrawable>(red) {
        };
        ColorDrawable first = (ColorDrawable) wrapped.get();
        ColorDrawable second = (ColorDrawable) wrapped.get();
        assertNotSame(red, first);
        assertNotSame(first, second);
        // The copy keeps the wrapped color, RED.
        assertEquals(Color.RED, second.getColor());
    }

    @Test
    public void refusesNull() {
        try {
            new WrappedDrawable<ColorDrawable>(null) {
            };
            fail();
        } catch (NullPointerException e) {
            assertEquals("Drawable must not be null!", e.getMessage());
        }
    }
}

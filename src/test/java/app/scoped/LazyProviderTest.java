/*
 * Tests LazyProvider, which calls its supplier on the first get and caches the result, null
 * included. A re-entrant get that produces a different value from the cached one raises an
 * IllegalStateException naming both values.
 */
package app.scoped;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class LazyProviderTest {

    @Test
    public void callsItsProviderOnceEvenForNull() {
        int[] calls = {0};
        // The counter lives in an array so the lambda can change it.
        LazyProvider<String> lazy = new LazyProvider<>(() -> "v" + ++calls[0]);
        assertEquals("v1", lazy.get());
        assertEquals("v1", lazy.get());
        LazyProvider<String> none = new LazyProvider<>(() -> {
            calls[0]++;
            return null;
        });
        assertNull(none.get());
        assertNull(none.get());
        // One call for each provider: the null result is cached like any other value.
        assertEquals(2, calls[0]);
    }

    @Test
    public void refusesARecursiveDifferentResult() {
        int[] calls = {0};
        LazyProvider<?>[] lazy = new LazyProvider<?>[1];
        // The first call re-enters get(), which caches "inner"; the outer result then differs.
        lazy[0] = new LazyProvider<>(() -> ++calls[0] == 1 ? lazy[0].get() + "!" : "inner");
        try {
            lazy[0].get();
            fail();
        } catch (IllegalStateException e) {
            // The message holds both values joined by " & ": the cached "inner" and the outer
            // "inner!".
            assertTrue(e.getMessage(), e.getMessage().contains("inner & inner!"));
        }
    }
}

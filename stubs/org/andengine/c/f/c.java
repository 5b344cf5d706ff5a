/* Stand-in for AndEngine's text options (the engine is not rebuilt): nothing is laid out. */
package org.andengine.c.f;

public class c {
    /**
     * The alignment is dropped here; AndEngine's TextOptions keeps it.
     */
    public c(final org.andengine.g.a.a.a_2 align) {
    }
}

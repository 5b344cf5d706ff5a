/*
 * Stand-in for AndEngine's camera (the engine is not rebuilt): its centre, its HUD and p, the
 * entity that the engine keeps it centred on.
 */
package org.andengine.b.a;

public class b {
    public float centerX;
    public float centerY;
    public org.andengine.b.a.a.a_2 hud;
    public org.andengine.c.Entity p;

    public b(final float x, final float y, final float width, final float height) {
        // Only the centre is kept here, with width and height used just to find it; AndEngine's
        // Camera keeps its minimum and maximum x and y.
        centerX = x + width / 2;
        centerY = y + height / 2;
    }

    /** sets the HUD */
    public void a(final org.andengine.b.a.a.a_2 hud) {
        this.hud = hud;
    }

    /** the centre's x */
    public float m() {
        return centerX;
    }

    /** the centre's y */
    public float n() {
        return centerY;
    }
}

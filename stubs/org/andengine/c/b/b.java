/* Stand-in for AndEngine's rectangle (the engine is not rebuilt): size, colour and alpha. */
package org.andengine.c.b;

public class b extends org.andengine.c.Entity {
    public final float width;
    public final float height;
    /**
     * Null until a(...) is called, while an AndEngine entity starts out white.
     */
    public org.andengine.g.a.c.a_2 color;
    public float alpha = 1;

    public b(final float x, final float y, final float width, final float height, final org.andengine.opengl.d.e vertexBufferObjectManager) {
        super(x, y);
        this.width = width;
        this.height = height;
    }

    /** the width */
    public float B() {
        return width;
    }

    /** the height */
    public float D() {
        return height;
    }

    /** sets the colour */
    public void a(final org.andengine.g.a.c.a_2 color) {
        // Colour and alpha are kept apart here, so a(color) leaves alpha and h(alpha) leaves the
        // colour; in AndEngine, alpha is part of an entity's colour and both calls change it.
        this.color = color;
    }

    /** sets the alpha */
    public void h(final float alpha) {
        this.alpha = alpha;
    }
}

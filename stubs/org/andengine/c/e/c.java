/* Stand-in for AndEngine's button sprite (the engine is not rebuilt): placed by its x alone. */
package org.andengine.c.e;

public class c extends f {
    public c(final float x, final org.andengine.opengl.TextureRegion region, final org.andengine.opengl.d.e vertexBufferObjectManager) {
        // y is always 0 here; AndEngine's ButtonSprite constructors take both x and y.
        super(x, 0, region, vertexBufferObjectManager);
    }
}

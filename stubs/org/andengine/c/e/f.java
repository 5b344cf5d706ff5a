/* Stand-in for AndEngine's tiled sprite (the engine is not rebuilt): aM is the shown tile. */
package org.andengine.c.e;

public class f extends org.andengine.c.Entity implements org.andengine.c.c.d {
    public int aM;

    public f(final float x, final float y, final org.andengine.opengl.TextureRegion region, final org.andengine.opengl.d.e vertexBufferObjectManager) {
        // The region is ignored here, so no tile count bounds aM.
        super(x, y);
    }
}

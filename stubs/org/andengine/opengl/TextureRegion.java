/* Stand-in for AndEngine's texture region (the engine is not rebuilt; nothing is drawn). */
package org.andengine.opengl;

/**
 * Built without arguments here; AndEngine's TextureRegion needs a texture and its bounds.
 */
public class TextureRegion {
}

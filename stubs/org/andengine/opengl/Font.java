/* Stand-in for AndEngine's font (the engine is not rebuilt; nothing is drawn). */
package org.andengine.opengl;

/**
 * Built without arguments here; AndEngine's Font needs a font manager, texture and typeface.
 */
public class Font {
}

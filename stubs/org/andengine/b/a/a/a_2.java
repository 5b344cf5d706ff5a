/* Stand-in for AndEngine's HUD (the engine is not rebuilt): a scene that a camera shows on top. */
package org.andengine.b.a.a;

/**
 * Extends Scene directly here; AndEngine's HUD extends CameraScene.
 */
public class a_2 extends org.andengine.c.c.Scene {
}

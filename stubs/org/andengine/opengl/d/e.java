/* Stand-in for AndEngine's vertex buffer object manager (the engine is not rebuilt; nothing is drawn). */
package org.andengine.opengl.d;

public class e {
}

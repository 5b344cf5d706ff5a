/* Stand-in for AndEngine's touch area type (the engine is not rebuilt; no device sends touches). */
package org.andengine.c.c;

/**
 * Empty here; AndEngine's ITouchArea declares contains and onAreaTouched.
 */
public interface d {
}

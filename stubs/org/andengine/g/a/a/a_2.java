/* Stand-in for AndEngine's horizontal alignment (the engine is not rebuilt). */
package org.andengine.g.a.a;

public enum a_2 {
    /**
     * Only LEFT and CENTER here; AndEngine's HorizontalAlign also has RIGHT.
     */
    LEFT, CENTER
}

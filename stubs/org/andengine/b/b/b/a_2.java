/* Stand-in for AndEngine's timer callback (the engine is not rebuilt). */
package org.andengine.b.b.b;

public interface a_2 {
    void a(b timer);
}

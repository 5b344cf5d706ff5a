/* Stand-in for AndEngine's sound (the engine is not rebuilt; no device plays it): e() counts its plays. */
package org.andengine.audio;

public class Sound {
    public int playCount;

    /** plays the sound */
    public void e() {
        // Only counts here; AndEngine's Sound plays its loaded sample.
        playCount++;
    }
}

/*
 * Stand-in for AndEngine's timer (the engine is not rebuilt): calls back once its seconds have
 * passed, and again every period when it resets itself.
 */
package org.andengine.b.b.b;

public class b {
    private final float seconds;
    private final boolean autoReset;
    private final a_2 callback;
    private float elapsed;
    private boolean done;

    public b(final float seconds, final a_2 callback) {
        this(seconds, false, callback);
    }

    public b(final float seconds, final boolean autoReset, final a_2 callback) {
        this.seconds = seconds;
        this.autoReset = autoReset;
        this.callback = callback;
    }

    public void onUpdate(final float passed) {
        if (done) {
            return;
        }
        elapsed += passed;
        // Calls back at most once per tick here, so with autoReset a tick spanning two periods
        // fires once; AndEngine's TimerHandler loops and fires for each period passed.
        if (elapsed >= seconds) {
            elapsed -= seconds;
            done = !autoReset;
            callback.a(this);
        }
    }
}

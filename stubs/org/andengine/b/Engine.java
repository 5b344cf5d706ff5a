/*
 * Stand-in for AndEngine's engine (the engine is not rebuilt; nothing is drawn): each frame, on
 * the main thread's Handler, it centres the camera on its chase entity and ticks the scene.
 */
package org.andengine.b;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class Engine implements Runnable {
    private static final long FRAME_MILLIS = 16;

    /**
     * Frames run on the main looper here, so under Robolectric time passes only when that looper
     * is idled; AndEngine's Engine updates on its own update thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final org.andengine.b.a.b camera;
    private org.andengine.c.c.Scene scene;
    private long lastFrame;

    /**
     * Takes the camera directly here; AndEngine's Engine takes EngineOptions, which carry the
     * camera.
     */
    public Engine(final org.andengine.b.a.b camera) {
        this.camera = camera;
    }

    /** shows the scene, and starts ticking on the first one */
    public void setScene(final org.andengine.c.c.Scene scene) {
        if (this.scene == null) {
            lastFrame = SystemClock.uptimeMillis();
            handler.postDelayed(this, FRAME_MILLIS);
        }
        this.scene = scene;
    }

    @Override
    public void run() {
        final long now = SystemClock.uptimeMillis();
        if (camera.p != null) {
            camera.centerX = camera.p.x;
            camera.centerY = camera.p.y;
        }
        scene.onUpdate((now - lastFrame) / 1000f);
        lastFrame = now;
        handler.postDelayed(this, FRAME_MILLIS);
    }
}

/*
 * Stand-in for AndEngine's entity (the engine is not rebuilt): position, scale, children and
 * timers, under the obfuscated member names that the game's classes call. Nothing is drawn.
 */
package org.andengine.c;

import java.util.ArrayList;
import java.util.List;

public class Entity {
    public float x;
    public float y;
    public float scale = 1;
    public final List<Entity> children = new ArrayList<>();
    public final List<org.andengine.b.b.b.b> timers = new ArrayList<>();

    public Entity(final float x, final float y) {
        this.x = x;
        this.y = y;
    }

    /** sets the position */
    public void b(final float x, final float y) {
        this.x = x;
        this.y = y;
    }

    /** sets the scale */
    public void g(final float scale) {
        this.scale = scale;
    }

    /** attaches a child */
    public void c(final Entity child) {
        // Adds with no checks here; AndEngine's Entity throws IllegalStateException for a child
        // that already has a parent, and records itself as the child's parent.
        children.add(child);
    }

    /** registers a timer */
    public void a(final org.andengine.b.b.b.b timer) {
        timers.add(timer);
    }

    /** clears the timers */
    public void Q() {
        timers.clear();
    }

    /** one engine tick: this entity's timers, then its children's */
    public void onUpdate(final float seconds) {
        // Only timers and children tick here; AndEngine's Entity also runs entity modifiers and
        // can be set to ignore updates.
        for (final org.andengine.b.b.b.b timer : new ArrayList<>(timers)) {
            timer.onUpdate(seconds);
        }
        for (final Entity child : new ArrayList<>(children)) {
            child.onUpdate(seconds);
        }
    }
}

/* Stand-in for AndEngine's scene (the engine is not rebuilt): an entity that keeps its touch areas. */
package org.andengine.c.c;

import java.util.ArrayList;
import java.util.List;

public class Scene extends org.andengine.c.Entity {
    public final List<d> touchAreas = new ArrayList<>();

    public Scene() {
        super(0, 0);
    }

    /** registers a touch area */
    public void a(final d touchArea) {
        touchAreas.add(touchArea);
    }
}

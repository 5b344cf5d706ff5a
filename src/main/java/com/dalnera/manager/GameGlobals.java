/*
 * Gives the game one shared, eagerly made instance. GameActivity fills its public fields in
 * onCreate, and the results overlays and tests then read or set them. Nothing guards the fields:
 * they stay null or zero until an activity is created, and each new activity replaces the objects.
 * The three flags outlive activities until they are set again, which is why the tests reset them
 * first.
 */
package com.dalnera.manager;

import com.dalnera.game.GameActivity;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * what the game's classes share: the running activity, the Play Games client, the camera size,
 * the loaded resources and this run's flags
 */
public final class GameGlobals {
    private static final GameGlobals INSTANCE = new GameGlobals();

    public GameActivity activity;
    public GoogleApiClient googleApiClient;
    public float cameraWidth;
    public float cameraHeight;
    public org.andengine.opengl.Font font;
    public org.andengine.opengl.d.e vertexBufferObjectManager;
    public org.andengine.opengl.TextureRegion nextLevelButtonRegion;
    public org.andengine.opengl.TextureRegion repeatLevelButtonRegion;
    public org.andengine.opengl.TextureRegion backToMenuButtonRegion;
    public org.andengine.opengl.TextureRegion mainMenuButtonRegion;
    public org.andengine.opengl.TextureRegion leaderboardButtonRegion;
    public org.andengine.opengl.TextureRegion starRegion;
    public org.andengine.audio.Sound highscoreEffect;
    public boolean resultsShown;
    /**
     * When true, the finished overlay puts two of its buttons at x -1000 and no rate prompt opens,
     * as the tests check.
     */
    public boolean storeFeaturesDisabled;
    public boolean ratePromptPostponed;

    public static GameGlobals getInstance() {
        return INSTANCE;
    }
}

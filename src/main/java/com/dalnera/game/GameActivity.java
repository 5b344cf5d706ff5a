/*
 * Starts the game. onCreate points the shared GameGlobals at this activity and sets an 800 by 480
 * camera size. It also puts fresh resource, sound and Play Games client objects into GameGlobals,
 * makes the interstitial ad and opens the cookie notice. It then hands a camera over that area and
 * a new GameScene to an engine. onStart connects that client, so anything submitted between
 * onCreate and onStart meets an unconnected client. showAd may be called from any thread.
 */
package com.dalnera.game;

import android.app.Activity;
import android.os.Bundle;

import com.dalnera.consent.CookieConsentDialog;
import com.dalnera.manager.GameGlobals;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * the start: fills GameGlobals, shows the cookie notice and sets the engine ticking the game
 * scene
 */
public class GameActivity extends Activity {
    public org.andengine.b.a.b camera;
    public GameScene gameScene;
    public InterstitialAd interstitialAd;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final GameGlobals globals = GameGlobals.getInstance();
        // Every onCreate overwrites these globals, so a new activity replaces the previous one's
        // client, sound and regions, while the flags in GameGlobals keep their values.
        globals.activity = this;
        globals.cameraWidth = 800;
        globals.cameraHeight = 480;
        globals.vertexBufferObjectManager = new org.andengine.opengl.d.e();
        globals.font = new org.andengine.opengl.Font();
        globals.nextLevelButtonRegion = new org.andengine.opengl.TextureRegion();
        globals.repeatLevelButtonRegion = new org.andengine.opengl.TextureRegion();
        globals.backToMenuButtonRegion = new org.andengine.opengl.TextureRegion();
        globals.mainMenuButtonRegion = new org.andengine.opengl.TextureRegion();
        globals.leaderboardButtonRegion = new org.andengine.opengl.TextureRegion();
        globals.starRegion = new org.andengine.opengl.TextureRegion();
        globals.highscoreEffect = new org.andengine.audio.Sound();
        globals.googleApiClient = new GoogleApiClient();
        interstitialAd = new InterstitialAd();

        new CookieConsentDialog(this);

        // With origin 0,0 and the 800 by 480 size, the camera's centre comes out at 400,240.
        camera = new org.andengine.b.a.b(0, 0, globals.cameraWidth, globals.cameraHeight);
        gameScene = new GameScene();
        new org.andengine.b.Engine(camera).setScene(gameScene);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GameGlobals.getInstance().googleApiClient.connect();
    }

    public void showAd() {
        // runOnUiThread runs the Runnable straight away when called on the UI thread, and
        // otherwise posts it there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialAd.show();
            }
        });
    }
}

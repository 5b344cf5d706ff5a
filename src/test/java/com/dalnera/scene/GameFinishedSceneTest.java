/*
 * Checks the overlay shown after the last level. Level 1 with 900 of 1000 points is stored as
 * "900,3;" under points0, adds 5 to the enemy total and reaches the leaderboard and achievements.
 * The overlay marks itself finished, sets resultsShown, shows the finished title and message,
 * registers its three buttons and sits on the game scene at 400,320. With storeFeaturesDisabled,
 * two buttons move to x -1000.
 */
package com.dalnera.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.amjedcompany.games2018.R;
import com.dalnera.game.GameActivity;
import com.dalnera.manager.GameGlobals;

import org.andengine.c.Entity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameFinishedSceneTest {
    @Test
    public void showsSavesAndSubmitsTheResultOfTheLastLevel() {
        final GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        final GameGlobals globals = GameGlobals.getInstance();
        globals.resultsShown = false;
        globals.storeFeaturesDisabled = false;
        // Takes the manager that the activity's onCreate just stored, so the activity has to be
        // set up first.
        final GameFinishedScene overlay = new GameFinishedScene(globals.vertexBufferObjectManager);
        // After the scene and camera come level, score, three-star points, coins, enemies, blocks
        // and hidden blocks, the order LevelCompleteSceneTest's show uses.
        overlay.showResults(activity.gameScene, activity.camera, 1, 900, 1000, 30, 5, 7, 2);

        assertTrue(overlay.finished);
        assertTrue(globals.resultsShown);
        assertEquals("900,3;", activity.getSharedPreferences("levels", Context.MODE_PRIVATE).getString("points0", null));
        assertEquals(5, activity.getSharedPreferences("play_games", Context.MODE_PRIVATE).getInt("enemiesKilledGP", -1));
        assertEquals(900L, (long) globals.googleApiClient.leaderboardScores.get(activity.getString(R.string.leaderboard_total_score)));
        assertEquals(5, (int) globals.googleApiClient.achievementSteps.get(activity.getString(R.string.achievement_10_enemies_killed)));

        assertEquals(activity.getString(R.string.game_finished_title), LevelCompleteSceneTest.texts(overlay).get(0).text);
        assertEquals(activity.getString(R.string.game_finished), LevelCompleteSceneTest.texts(overlay).get(1).text);
        // Children 3 to 5 (end index 6 is exclusive) are taken as the buttons.
        final List<Entity> buttons = overlay.children.subList(3, 6);
        assertTrue(activity.gameScene.touchAreas.containsAll(buttons));
        assertFalse(activity.gameScene.touchAreas.contains(null));
        assertEquals(460f, buttons.get(2).x, 0);
        assertTrue(activity.gameScene.children.contains(overlay));
        // 400 equals the camera's centre x, 0 + 800 / 2.
        assertEquals(400f, overlay.x, 0);
        assertEquals(320f, overlay.y, 0);

        globals.storeFeaturesDisabled = true;
        final GameFinishedScene withoutStore = new GameFinishedScene(globals.vertexBufferObjectManager);
        withoutStore.showResults(activity.gameScene, activity.camera, 2, 500, 1000, 0, 0, 0, 0);
        // These buttons stay children at the same indices, only moved to x -1000 instead of being
        // removed.
        assertEquals(-1000f, withoutStore.children.get(4).x, 0);
        assertEquals(-1000f, withoutStore.children.get(5).x, 0);
    }
}

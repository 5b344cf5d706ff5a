/*
 * Drives LevelCompleteScene through the call the level code makes, and checks what it saves,
 * submits and animates. Each case starts with the cookie notice marked seen, the GameGlobals flags
 * cleared and a fresh activity. Time moves only when pass idles the main looper, which runs the
 * engine's frames and so the overlay's timers. Best results are stored as "score,stars;" entries,
 * twenty levels to a points key, and running totals go under play_games.
 */
package com.dalnera.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.amjedcompany.games2018.R;
import com.dalnera.game.GameActivity;
import com.dalnera.manager.GameGlobals;

import org.andengine.c.Entity;
import org.andengine.c.f.b_2;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LevelCompleteSceneTest {
    private GameActivity activity;

    @Before
    public void startAsAReturningPlayer() {
        // Marked seen before the activity starts, so the notice opens no dialog and the latest
        // dialog in later checks is the rate prompt.
        RuntimeEnvironment.getApplication().getSharedPreferences("cookie_google_play_policy", Context.MODE_PRIVATE).edit().putBoolean("isFirstRun", false).commit();
        final GameGlobals globals = GameGlobals.getInstance();
        // GameGlobals outlives each test, so flags left by an earlier case are cleared here.
        globals.resultsShown = false;
        globals.storeFeaturesDisabled = false;
        globals.ratePromptPostponed = false;
        // The new activity also gives GameGlobals a fresh client, sound and resources, and its ad
        // starts at zero shows.
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /** the call that the game's level code makes when a level ends, with 1000 points for three stars */
    private LevelCompleteScene show(final int level, final int score, final int coins, final int enemies, final int blocks, final int hiddenBlocks) {
        final LevelCompleteScene overlay = new LevelCompleteScene(GameGlobals.getInstance().vertexBufferObjectManager);
        overlay.showResults(activity.gameScene, activity.camera, level, score, 1000, coins, enemies, blocks, hiddenBlocks);
        return overlay;
    }

    /**
     * Collects text children in attach order, so index 0 is the title; GameFinishedSceneTest calls
     * it too.
     */
    static List<b_2> texts(final Entity overlay) {
        final List<b_2> texts = new ArrayList<>();
        for (final Entity child : overlay.children) {
            if (child instanceof b_2) {
                texts.add((b_2) child);
            }
        }
        return texts;
    }

    private static void pass(final long millis) {
        // idleFor moves the main looper's clock on and runs what falls due, here the engine's 16
        // ms frames; pass(1500) runs 93 of them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String points(final int block) {
        // Levels 1 to 20 share points0 and levels 21 to 23 go to points1, as
        // keepsTwentyLevelsUnderEachKey shows.
        return activity.getSharedPreferences("levels", Context.MODE_PRIVATE).getString("points" + block, null);
    }

    @Test
    public void showsSavesAndSubmitsTheResultOfALevel() {
        final LevelCompleteScene overlay = show(1, 900, 30, 5, 7, 2);

        // 900 of 1000 points gives three stars; 790 gives only two in the next case.
        assertEquals("900,3;", points(0));
        final SharedPreferences totals = activity.getSharedPreferences("play_games", Context.MODE_PRIVATE);
        assertEquals(900, totals.getInt("totalScoreGP", -1));
        // counted from the entries stored before this run's
        assertEquals(0, totals.getInt("levelsFinishedGP", -1));
        final Map<String, Long> leaderboards = GameGlobals.getInstance().googleApiClient.leaderboardScores;
        // With the client connected and every count above zero, six leaderboards and twelve
        // achievements receive a value.
        assertEquals(6, leaderboards.size());
        assertEquals(900L, (long) leaderboards.get(activity.getString(R.string.leaderboard_total_score)));
        assertEquals(7L, (long) leaderboards.get(activity.getString(R.string.leaderboard_destroyed_blocks)));
        final Map<String, Integer> achievements = GameGlobals.getInstance().googleApiClient.achievementSteps;
        assertEquals(12, achievements.size());
        assertEquals(30, (int) achievements.get(activity.getString(R.string.achievement_10000_coins_collected)));
        assertEquals(2, (int) achievements.get(activity.getString(R.string.achievement_5_hidden_blocks_found)));

        assertTrue(activity.gameScene.children.contains(overlay));
        assertEquals(400f, overlay.x, 0);
        assertEquals(320f, overlay.y, 0);
        // GameScene registers no touch areas of its own, so all six come from this overlay.
        assertEquals(6, activity.gameScene.touchAreas.size());
        // The rate prompt opens with this first result, since gameRated is unset and nothing
        // postpones it.
        assertEquals(activity.getString(R.string.rate), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        final List<b_2> texts = texts(overlay);
        assertEquals(activity.getString(R.string.levelcomplete), texts.get(0).text);
        // Children 2 and 3 are tiled sprites whose aM drops from 1 to 0 in turn: the second by 1.5
        // s, the third within 0.7 s more.
        final org.andengine.c.e.f star2 = (org.andengine.c.e.f) overlay.children.get(2);
        final org.andengine.c.e.f star3 = (org.andengine.c.e.f) overlay.children.get(3);
        assertEquals(1, star2.aM);
        pass(1500);
        assertEquals(0, star2.aM);
        assertEquals(1, star3.aM);
        pass(700);
        assertEquals(0, star3.aM);
        // By 2.2 s the score text holds its final value and its own timer has been removed.
        assertEquals(activity.getString(R.string.score) + "\t\t\t\n900", texts.get(1).text.toString());
        assertTrue(texts.get(1).timers.isEmpty());
        assertEquals(activity.getString(R.string.newhigh), texts.get(2).text);
        // The new-record sound, the ad and delayElapsed all arrive between 2.2 s and 2.7 s; the
        // further second below repeats none of them.
        assertEquals(0, GameGlobals.getInstance().highscoreEffect.playCount);
        assertFalse(overlay.delayElapsed);
        assertEquals(0, activity.interstitialAd.shownCount);
        pass(500);
        assertEquals(1, GameGlobals.getInstance().highscoreEffect.playCount);
        assertTrue(overlay.delayElapsed);
        assertEquals(1, activity.interstitialAd.shownCount);
        pass(1000);
        assertEquals(activity.getString(R.string.score) + "\t\t\t\n900", texts.get(1).text.toString());
        assertEquals(1, GameGlobals.getInstance().highscoreEffect.playCount);
        assertEquals(1, activity.interstitialAd.shownCount);
    }

    @Test
    public void keepsTheBestScoreWithItsStars() {
        // 790 gives two stars and 599 one, with 760 later giving two, so the second star starts
        // somewhere from 600 to 760; entries stay in level order in one string.
        show(1, 790, 0, 0, 0, 0);
        assertEquals("790,2;", points(0));
        show(2, 599, 0, 0, 0, 0);
        assertEquals("790,2;599,1;", points(0));

        final LevelCompleteScene lower = show(2, 500, 0, 0, 0, 0);
        pass(3000);
        assertEquals("790,2;599,1;", points(0));
        // A lower score keeps the stored 599 and shows it as the high score instead of the
        // new-record text.
        assertEquals(activity.getString(R.string.highscore) + " 599", texts(lower).get(2).text);
        // Three seconds tick all three overlays, still attached; the first two were new records
        // and give the two plays, and the lower one adds none.
        assertEquals(2, GameGlobals.getInstance().highscoreEffect.playCount);

        // a replaced entry gets three stars from 80 %, as a new one does
        show(2, 760, 0, 0, 0, 0);
        // 760 is 76 %, under three stars, and replaces the 599 entry.
        assertEquals("790,2;760,2;", points(0));
    }

    @Test
    public void keepsTwentyLevelsUnderEachKey() {
        show(21, 100, 0, 0, 0, 0);
        show(22, 200, 0, 0, 0, 0);
        show(23, 300, 0, 0, 0, 0);
        show(23, 900, 0, 0, 0, 0);
        // The second level-23 score replaced its 300 entry in place.
        assertEquals("100,1;200,1;900,3;", points(1));
        assertEquals(null, points(0));
        // Three entries existed before the last call, so the count is 3; the repeated level added
        // none.
        assertEquals(3, activity.getSharedPreferences("play_games", Context.MODE_PRIVATE).getInt("levelsFinishedGP", -1));
    }

    @Test
    public void addsUpTotalsAndSendsNoIncrementForAZeroCount() {
        show(1, 500, 10, 4, 6, 1);
        show(2, 300, 0, 3, 0, 0);
        final SharedPreferences totals = activity.getSharedPreferences("play_games", Context.MODE_PRIVATE);
        // Totals add up across calls: 500 + 300 = 800 points and 4 + 3 = 7 enemies, while blocks,
        // hidden blocks and coins come only from the first call.
        assertEquals(800, totals.getInt("totalScoreGP", -1));
        assertEquals(7, totals.getInt("enemiesKilledGP", -1));
        assertEquals(6, totals.getInt("blocksDestroyedGP", -1));
        assertEquals(1, totals.getInt("hiddenBlocksGP", -1));
        assertEquals(10, totals.getInt("coinsCollectedGP", -1));
        assertEquals(1, totals.getInt("levelsFinishedGP", -1));

        final Map<String, Integer> achievements = GameGlobals.getInstance().googleApiClient.achievementSteps;
        // Coins reach the achievement only from the first call, since the second sent 0; the enemy
        // steps merge to 4 + 3.
        assertEquals(10, (int) achievements.get(activity.getString(R.string.achievement_100_coins_collected)));
        assertEquals(7, (int) achievements.get(activity.getString(R.string.achievement_5000_enemies_killed)));

        GameGlobals.getInstance().googleApiClient.achievementSteps.clear();
        show(3, 300, 0, 2, 0, 0);
        // Only enemies are non-zero, so four achievements receive steps, and the 10-enemies one
        // gets 2.
        assertEquals(4, achievements.size());
        assertEquals(2, (int) achievements.get(activity.getString(R.string.achievement_10_enemies_killed)));
    }

    @Test
    public void submitsNothingWithoutAConnectedClient() {
        // create() alone skips onStart, so the client never connects: nothing is submitted, yet
        // totals are still saved.
        activity = Robolectric.buildActivity(GameActivity.class).create().get();
        show(1, 500, 10, 4, 6, 1);
        assertTrue(GameGlobals.getInstance().googleApiClient.leaderboardScores.isEmpty());
        assertTrue(GameGlobals.getInstance().googleApiClient.achievementSteps.isEmpty());
        assertEquals(500, activity.getSharedPreferences("play_games", Context.MODE_PRIVATE).getInt("totalScoreGP", -1));
    }

    @Test
    public void ratePromptButtons() {
        show(1, 500, 0, 0, 0, 0);
        // Negative postpones the prompt for this run only and stores nothing.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(GameGlobals.getInstance().ratePromptPostponed);
        assertFalse(activity.getSharedPreferences("levels", Context.MODE_PRIVATE).getBoolean("gameRated", false));

        GameGlobals.getInstance().ratePromptPostponed = false;
        show(1, 500, 0, 0, 0, 0);
        // Positive stores gameRated and opens the store page through an ACTION_VIEW intent with a
        // market URI.
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.getSharedPreferences("levels", Context.MODE_PRIVATE).getBoolean("gameRated", false));
        final Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.amjedcompany.games2018", store.getDataString());

        activity.getSharedPreferences("levels", Context.MODE_PRIVATE).edit().putBoolean("gameRated", false).commit();
        show(1, 500, 0, 0, 0, 0);
        // Neutral also stores gameRated but opens nothing.
        click(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(activity.getSharedPreferences("levels", Context.MODE_PRIVATE).getBoolean("gameRated", false));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Idles the main looper after the click, so anything the button posts there has run before the
     * asserts.
     */
    private static void click(final int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noRatePromptWhenRatedPostponedOrStoreFeaturesAreOff() {
        // Each of the three shows meets one block (gameRated stored, prompt postponed, store
        // features off), and none opens a dialog.
        activity.getSharedPreferences("levels", Context.MODE_PRIVATE).edit().putBoolean("gameRated", true).commit();
        show(1, 500, 0, 0, 0, 0);
        activity.getSharedPreferences("levels", Context.MODE_PRIVATE).edit().putBoolean("gameRated", false).commit();
        GameGlobals.getInstance().ratePromptPostponed = true;
        show(1, 500, 0, 0, 0, 0);
        GameGlobals.getInstance().ratePromptPostponed = false;
        GameGlobals.getInstance().storeFeaturesDisabled = true;
        show(1, 500, 0, 0, 0, 0);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }
}

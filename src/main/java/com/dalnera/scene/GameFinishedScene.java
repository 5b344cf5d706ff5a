/*
 * Builds the end-of-game results screen, and in one call to showResults records the run's
 * statistics before creating any visuals. Running totals for score, coins, enemies, blocks and
 * hidden blocks live in the "play_games" preferences: each call adds this run's values and commits
 * them back. Only when the stored API client is connected are the totals sent to leaderboards and
 * this run's own counts sent to incremental achievements. Per-level best scores live in the
 * "levels" preferences as blocks of twenty "score,stars" entries, and this level's entry is added
 * or raised there. After both writes, the title, info text and buttons are created and passed to
 * the game scene.
 */
package com.dalnera.scene;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.amjedcompany.games2018.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.dalnera.game.GameScene;
import com.dalnera.manager.GameGlobals;

import org.andengine.c.f.b_2;

public final class GameFinishedScene extends org.andengine.c.b.b {
    /**
     * Becomes true on the first showResults call; nothing in this class resets it.
     */
    boolean finished;
    /**
     * Captured once in the constructor, so a client placed in GameGlobals later is not seen here.
     * showResults skips every online submission while this is null or disconnected.
     */
    GoogleApiClient apiClient;
    private float centerX;
    private Activity activity;
    /**
     * The previous stored score for the current level, as text. It is reset to "0" on each
     * showResults call and stays "0" when the level has no record yet.
     */
    private String bestScore;
    private org.andengine.c.e.f menuSprite;

    @SuppressWarnings({"deprecation", "unchecked"})
    public GameFinishedScene(final org.andengine.opengl.d.e vertexBufferObjectManager) {
        super(0, 0, GameGlobals.getInstance().cameraWidth, GameGlobals.getInstance().cameraHeight, vertexBufferObjectManager);
        this.bestScore = "0";
        this.finished = false;
        this.a(org.andengine.g.a.c.a_2.i);
        this.apiClient = GameGlobals.getInstance().googleApiClient;
        this.activity = GameGlobals.getInstance().activity;
        final float cameraWidth = GameGlobals.getInstance().cameraWidth;
        final float cameraHeight = GameGlobals.getInstance().cameraHeight;
        // Horizontal middle of the camera; the texts and the row of buttons are placed at offsets
        // from it.
        this.centerX = cameraWidth / 2.0f;
        final org.andengine.c.b.b pauseBG = new org.andengine.c.b.b(this.B() / 2.0f, this.D() / 2.0f, cameraWidth, cameraHeight, vertexBufferObjectManager);
        pauseBG.a(org.andengine.g.a.c.a_2.b_3);
        pauseBG.h(0.5f);
        this.c(pauseBG);
        this.h(0);
    }

    @SuppressWarnings("deprecation")
    public final void showResults(final GameScene gameScene, final org.andengine.b.a.b gamePauseOverlay, int current_level, final int score_total, final int score_for_3stars, final int coins_total, int enemies_killed, int blocks_destroyed, int hiddenBlocksFound) {
        finished = true;
        GameGlobals.getInstance().resultsShown = true;
        bestScore = "0";

        final SharedPreferences levels_prefs = GameGlobals.getInstance().activity.getSharedPreferences("levels", Context.MODE_PRIVATE);
        String points_string = levels_prefs.getString("points" + (current_level - 1) / 20, "");
        // Splitting an empty record yields one empty string rather than an empty array, which is
        // why the branch below also checks points_array[0]. Trailing separators are dropped, so
        // "120,2;340,3;" gives two entries.
        String[] points_array = points_string.split(";");

        SharedPreferences play_prefs = GameGlobals.getInstance().activity.getSharedPreferences("play_games", Context.MODE_PRIVATE);
        SharedPreferences.Editor play_prefs_editor = play_prefs.edit();

        // Each total is the stored value, or 0 when nothing is stored, plus this run's amount. A
        // stored 1500 and a score_total of 300 give 1800, both for the preference and for the
        // leaderboard.
        int total_score = score_total + play_prefs.getInt("totalScoreGP", 0);
        int enemiesKilledPG = play_prefs.getInt("enemiesKilledGP", 0) + enemies_killed;
        int blocksDestroyedPG = play_prefs.getInt("blocksDestroyedGP", 0) + blocks_destroyed;
        int hiddenBlocksFoundPG = play_prefs.getInt("hiddenBlocksGP", 0) + hiddenBlocksFound;
        int coinsCollectedPG = play_prefs.getInt("coinsCollectedGP", 0) + coins_total;

        // Counts every entry under keys points0 to points3, which covers up to 80 levels; entries
        // under any later key are not counted. The count is taken before this run's record is
        // written below, so a level finished for the first time is not included yet.
        int finishedLevelsCount = 0;
        for (int i = 0; i < 4; i++) {
            String ptstr = levels_prefs.getString("points" + i, "");
            if (!ptstr.equals("")) {
                String[] pts_tabl = ptstr.split(";");
                finishedLevelsCount += pts_tabl.length;
            }
        }

        play_prefs_editor.putInt("levelsFinishedGP", finishedLevelsCount);
        play_prefs_editor.putInt("totalScoreGP", total_score);
        play_prefs_editor.putInt("coinsCollectedGP", coinsCollectedPG);
        play_prefs_editor.putInt("enemiesKilledGP", enemiesKilledPG);
        play_prefs_editor.putInt("blocksDestroyedGP", blocksDestroyedPG);
        play_prefs_editor.putInt("hiddenBlocksGP", hiddenBlocksFoundPG);

        // commit() writes synchronously, so the totals are stored before the network calls and
        // before the level record is touched.
        play_prefs_editor.commit();

        // When the client is absent or disconnected nothing is submitted. The totals above are
        // already saved, so a later connected call sends the leaderboard values including this
        // run.
        if (apiClient != null && apiClient.isConnected()) {

            Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_total_score), total_score);
            Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_collected_coins), coinsCollectedPG);
            Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_destroyed_blocks), blocksDestroyedPG);
            Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_killed_enemies), enemiesKilledPG);
            Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_finished_levels), finishedLevelsCount);
            Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_hidden_blocks_found), hiddenBlocksFoundPG);

            // Achievements get this run's counts, not the totals, and each group is skipped when
            // its count is zero.
            if(coins_total > 0) {
                Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_100_coins_collected), coins_total);
                Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_1000_coins_collected), coins_total);
                Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_10000_coins_collected), coins_total);
            }

            if(enemies_killed > 0) {
                Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_10_enemies_killed), enemies_killed);
                Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_100_enemies_killed), enemies_killed);
                Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_1000_enemies_killed), enemies_killed);
                Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_5000_enemies_killed), enemies_killed);
            }

            if(hiddenBlocksFound > 0) {
                Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_5_hidden_blocks_found), hiddenBlocksFound);
                Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_10_hidden_blocks_found), hiddenBlocksFound);
                Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_25_hidden_blocks_found), hiddenBlocksFound);
                Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_50_hidden_blocks_found), hiddenBlocksFound);
                Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_100_hidden_blocks_found), hiddenBlocksFound);
            }
        }

        int current_score;
        // An existing record is used only if it has a slot for this level and is not the empty
        // record; otherwise the else branch appends.
        if (points_array.length >= (current_level - 1) % 20 + 1 && !points_array[0].equals("")) {
            // A slot holds "score,stars"; the part before the comma is the previous best.
            bestScore = points_array[(current_level - 1) % 20].split(",")[0];
            current_score = Integer.valueOf(this.bestScore);
            // The slot is replaced only on a strictly higher score. On an equal or lower one,
            // points_string keeps the text as read and is written back unchanged.
            if (score_total > current_score) {
                int three_stars;
                // Stars scale with score_for_3stars: at least 80% gives 3, at least 60% gives 2,
                // anything less gives 1. With score_for_3stars 1000, a score of 850 gives 3, 700
                // gives 2 and 500 gives 1.
                if (score_total >= score_for_3stars * 6.0f / 10.0f) {
                    if (score_total >= score_for_3stars * 8.0f / 10.0f) {
                        three_stars = 3;
                    } else {
                        three_stars = 2;
                    }
                } else {
                    three_stars = 1;
                }
                points_array[(current_level - 1) % 20] = score_total + "," + three_stars;
                points_string = "";
                // Rebuilds the record with a ';' after every entry, the same form the append
                // branch produces.
                for (String aPoints_array : points_array) {
                    points_string += aPoints_array + ";";
                }
            }
        } else {
            int three_stars;
            if (score_total >= score_for_3stars * 6.0f / 10.0f) {
                if (score_total >= score_for_3stars * 8.0f / 10.0f) {
                    three_stars = 3;
                } else {
                    three_stars = 2;
                }
            } else {
                three_stars = 1;
            }
            // Appends at the end of the record. The new entry matches this level's slot only when
            // each earlier level of the block already has an entry; with two entries stored, for
            // example, it becomes slot 2, which is level 3 of the block.
            points_string += score_total + "," + three_stars + ";";
        }
        // Written under the same key that was read, the block of twenty that contains
        // current_level.
        levels_prefs.edit().putString("points" + (current_level - 1) / 20, points_string).commit();

        final b_2 title = new b_2(this.centerX, 400.0f, GameGlobals.getInstance().font, GameGlobals.getInstance().activity.getString(R.string.game_finished_title), new org.andengine.c.f.c(org.andengine.g.a.a.a_2.CENTER), GameGlobals.getInstance().vertexBufferObjectManager);
        title.g(0.75f);
        this.c(title);
        final b_2 info = new b_2(this.centerX, 220.0f, GameGlobals.getInstance().font, GameGlobals.getInstance().activity.getString(R.string.game_finished), new org.andengine.c.f.c(org.andengine.g.a.a.a_2.CENTER), GameGlobals.getInstance().vertexBufferObjectManager);
        info.g(0.6f);
        this.c(info);

        final org.andengine.opengl.d.e vertexBufferObjectManager = GameGlobals.getInstance().vertexBufferObjectManager;

        final org.andengine.c.e.c nextLevelSprite = new org.andengine.c.e.c(centerX - 200.0f, GameGlobals.getInstance().nextLevelButtonRegion, vertexBufferObjectManager) {
        };
        final org.andengine.c.e.c repeatLevelSprite = new org.andengine.c.e.c(centerX, GameGlobals.getInstance().repeatLevelButtonRegion, vertexBufferObjectManager) {
        };
        final org.andengine.c.e.c backToMenuSprite = new org.andengine.c.e.c(centerX + 200.0f, GameGlobals.getInstance().backToMenuButtonRegion, vertexBufferObjectManager) {
        };

        float mainMenuX = centerX - 60.0f;
        float leaderboardX = centerX + 60.0f;

        // With store features disabled, the main-menu and leaderboard sprites are still built and
        // passed on, but they are placed at x = -1000, far left of the scene's 0 to cameraWidth
        // span.
        if (GameGlobals.getInstance().storeFeaturesDisabled) {
            mainMenuX = -1000.0f;
            leaderboardX = -1000.0f;
        }

        final org.andengine.c.e.c mainMenuSprite = new org.andengine.c.e.c(mainMenuX, GameGlobals.getInstance().mainMenuButtonRegion, vertexBufferObjectManager) {
        };
        final org.andengine.c.e.c leaderboardSprite = new org.andengine.c.e.c(leaderboardX, GameGlobals.getInstance().leaderboardButtonRegion, vertexBufferObjectManager) {
        };

        this.c(repeatLevelSprite);

        mainMenuSprite.g(0.6f);
        leaderboardSprite.g(0.6f);
        this.c(mainMenuSprite);
        this.c(leaderboardSprite);
        gameScene.a((org.andengine.c.c.d) repeatLevelSprite);
        gameScene.a((org.andengine.c.c.d) mainMenuSprite);
        gameScene.a((org.andengine.c.c.d) leaderboardSprite);
        gamePauseOverlay.a((org.andengine.b.a.a.a_2) null);
        gamePauseOverlay.p = null;
        this.b(gamePauseOverlay.m(), gamePauseOverlay.n() + 80);
        if (this.menuSprite != null) {
            gameScene.a((org.andengine.c.c.d) this.menuSprite);
        }
        gameScene.c(this);
    }
}

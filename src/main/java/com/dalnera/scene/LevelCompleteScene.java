/*
 * Builds the level-complete screen. showResults first passes this scene a listener, built with
 * 2.5f, that may request an ad and then sets delayElapsed. Like the end-of-game screen, it then
 * adds this run's statistics to the running totals in the "play_games" preferences, submits them
 * when the API client is connected, and adds or raises the level's "score,stars" entry in the
 * "levels" preferences. Next it builds the title, a score text that counts up in steps, a
 * high-score line and the button row. As the count passes 60% and 80% of score_for_3stars, the aM
 * value of the second and third star sprites changes from 1 to 0. Last, it may post a rating
 * prompt whose answer is kept in the "levels" preferences.
 */
package com.dalnera.scene;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.amjedcompany.games2018.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.dalnera.game.GameScene;
import com.dalnera.manager.GameGlobals;

import org.andengine.c.f.b_2;

public final class LevelCompleteScene extends org.andengine.c.b.b {
    /**
     * False from the start of each showResults call until the listener built with 2.5f runs; only
     * that listener sets it to true.
     */
    boolean delayElapsed;
    /**
     * Read once at construction, so a client placed in GameGlobals later is ignored. All
     * leaderboard and achievement calls depend on it being non-null and connected.
     */
    GoogleApiClient apiClient;
    private float centerX;
    private Activity activity;
    /**
     * The previous best for the current level, as text. It is read before the record is rewritten,
     * so the count-up listener can tell whether this run beat it. It stays "0" when no record
     * exists.
     */
    private String bestScore;
    private org.andengine.c.e.f starSprite1;
    private org.andengine.c.e.f starSprite2;
    private org.andengine.c.e.f starSprite3;

    @SuppressWarnings("deprecation")
    public LevelCompleteScene(final org.andengine.opengl.d.e vertexBufferObjectManager) {
        super(0, 0, GameGlobals.getInstance().cameraWidth, GameGlobals.getInstance().cameraHeight, vertexBufferObjectManager);
        this.delayElapsed = false;
        this.bestScore = "0";
        this.a(org.andengine.g.a.c.a_2.i);
        this.apiClient = GameGlobals.getInstance().googleApiClient;
        this.activity = GameGlobals.getInstance().activity;
        final float cameraWidth = GameGlobals.getInstance().cameraWidth;
        final float cameraHeight = GameGlobals.getInstance().cameraHeight;
        this.centerX = cameraWidth / 2.0f;
        final org.andengine.c.b.b pauseBG = new org.andengine.c.b.b(this.B() / 2.0f, this.D() / 2.0f, cameraWidth, cameraHeight, vertexBufferObjectManager);
        pauseBG.a(org.andengine.g.a.c.a_2.b_3);
        pauseBG.h(0.5f);
        this.c(pauseBG);
        this.h(0);

        // The three star sprites are created once here at fixed x values of 350, 450 and 550 and y
        // 250, not from centerX, and every showResults call reuses them.
        starSprite1 = new org.andengine.c.e.f(350, 250, GameGlobals.getInstance().starRegion, vertexBufferObjectManager);
        starSprite2 = new org.andengine.c.e.f(450, 250, GameGlobals.getInstance().starRegion, vertexBufferObjectManager);
        starSprite3 = new org.andengine.c.e.f(550, 250, GameGlobals.getInstance().starRegion, vertexBufferObjectManager);

        this.c(starSprite1);
        this.c(starSprite2);
        this.c(starSprite3);
    }

    @SuppressWarnings("deprecation")
    public final void showResults(final GameScene gameScene, final org.andengine.b.a.b gamePauseOverlay, int current_level, final int score_total, final int score_for_3stars, final int coins_total, int enemies_killed, int blocks_destroyed, int hiddenBlocksFound) {
        this.delayElapsed = false;
        // The listener sets delayElapsed only after the optional ad request, so anything polling
        // the flag sees it after the ad call.
        a(new org.andengine.b.b.b.b(2.5f, new org.andengine.b.b.b.a_2() {
            public void a(org.andengine.b.b.b.b pPathModifier) {
                // The ad is requested only when the string resource reads exactly "true"; any
                // other value, including "True", skips it.
                if (GameGlobals.getInstance().activity.getString(R.string.show_ad_in_level_complete_scene).equals("true")) {
                    GameGlobals.getInstance().activity.showAd();
                }
                delayElapsed = true;
            }
        }));

        GameGlobals.getInstance().resultsShown = true;
        bestScore = "0";

        final SharedPreferences levels_prefs = GameGlobals.getInstance().activity.getSharedPreferences("levels", Context.MODE_PRIVATE);
        // Level numbers start at 1. Dividing by 20 picks the key and taking the remainder picks
        // the slot, so level 45 reads "points2", slot 4.
        String points_string = levels_prefs.getString("points" + (current_level - 1) / 20, "");
        // An empty record splits into a single empty string, not an empty array. Trailing ';'
        // separators are dropped, so the length equals the number of stored entries.
        String[] points_array = points_string.split(";");

        SharedPreferences play_prefs = GameGlobals.getInstance().activity.getSharedPreferences("play_games", Context.MODE_PRIVATE);
        SharedPreferences.Editor play_prefs_editor = play_prefs.edit();

        // Each running total is the stored value, 0 if absent, plus this run's amount; a stored
        // 900 coins plus 40 collected gives 940.
        int total_score = score_total + play_prefs.getInt("totalScoreGP", 0);
        int enemiesKilledPG = play_prefs.getInt("enemiesKilledGP", 0) + enemies_killed;
        int blocksDestroyedPG = play_prefs.getInt("blocksDestroyedGP", 0) + blocks_destroyed;
        int hiddenBlocksFoundPG = play_prefs.getInt("hiddenBlocksGP", 0) + hiddenBlocksFound;
        int coinsCollectedPG = play_prefs.getInt("coinsCollectedGP", 0) + coins_total;

        // Sums the entries under keys points0 to points3, up to 80 levels. This happens before
        // this run's record is written, so a first completion of this level is not yet counted.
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

        // Synchronous commit: the new totals are stored even if nothing below reaches the network.
        play_prefs_editor.commit();

        // Offline or signed-out runs submit nothing, but the saved totals carry this run into the
        // next connected submission of leaderboard values.
        if (apiClient != null && apiClient.isConnected()) {

            Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_total_score), total_score);
            Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_collected_coins), coinsCollectedPG);
            Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_destroyed_blocks), blocksDestroyedPG);
            Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_killed_enemies), enemiesKilledPG);
            Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_finished_levels), finishedLevelsCount);
            Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_hidden_blocks_found), hiddenBlocksFoundPG);

            // Achievements are incremented by this run's own counts, not the totals, and a group
            // is skipped when its count is zero.
            if (coins_total > 0) {
                Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_100_coins_collected), coins_total);
                Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_1000_coins_collected), coins_total);
                Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_10000_coins_collected), coins_total);
            }

            if (enemies_killed > 0) {
                Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_10_enemies_killed), enemies_killed);
                Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_100_enemies_killed), enemies_killed);
                Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_1000_enemies_killed), enemies_killed);
                Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_5000_enemies_killed), enemies_killed);
            }

            if (hiddenBlocksFound > 0) {
                Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_5_hidden_blocks_found), hiddenBlocksFound);
                Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_10_hidden_blocks_found), hiddenBlocksFound);
                Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_25_hidden_blocks_found), hiddenBlocksFound);
                Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_50_hidden_blocks_found), hiddenBlocksFound);
                Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_100_hidden_blocks_found), hiddenBlocksFound);
            }
        }

        int current_score;
        // The stored record is used only when it already has a slot for this level and is not the
        // empty record; otherwise the else branch appends a new entry.
        if(points_array.length >= (current_level - 1) % 20 + 1 && !points_array[0].equals("")) {
            bestScore = points_array[(current_level - 1) % 20].split(",")[0];
            current_score = Integer.valueOf(this.bestScore);
            // Only a strictly higher score replaces the slot. Otherwise points_string still holds
            // the text as read, and the write below stores it unchanged.
            if (score_total > current_score) {
                int three_stars;
                // At least 80% of score_for_3stars earns 3 stars, at least 60% earns 2, and less
                // earns 1. With a target of 500, scores of 400, 300 and 200 earn 3, 2 and 1.
                if (score_total >= score_for_3stars * 6f/10f) {
                    if (score_total >= score_for_3stars * 8f/10f) {
                        three_stars = 3;
                    } else {
                        three_stars = 2;
                    }
                } else {
                    three_stars = 1;
                }
                points_array[(current_level - 1) % 20] = score_total + "," + three_stars;
                points_string = "";
                // Rejoins the entries with a trailing ';' after each, matching the append branch.
                for(String aPoints_array : points_array) {
                    points_string += aPoints_array + ";";
                }
            }
        } else {
            int three_stars;
            if(score_total >= score_for_3stars * 6f/10f) {
                if (score_total >= score_for_3stars * 8f/10f) {
                    three_stars = 3;
                } else {
                    three_stars = 2;
                }
            } else {
                three_stars = 1;
            }
            // The entry goes at the end of the record. It matches this level's slot only when each
            // earlier level in the block already has an entry.
            points_string += score_total + "," + three_stars + ";";
        }
        // Same key as the read, so only this level's block of twenty is rewritten.
        levels_prefs.edit().putString("points" + (current_level - 1) / 20, points_string).commit();

        // Before counting starts, the first star sprite has aM 0 and the other two have 1. The
        // count-up listener below moves the other two to 0 as their thresholds are passed.
        starSprite1.aM = 0;
        starSprite2.aM = 1;
        starSprite3.aM = 1;

        final b_2 title = new b_2(this.centerX, 400.0f, GameGlobals.getInstance().font, GameGlobals.getInstance().activity.getString(R.string.levelcomplete), new org.andengine.c.f.c(org.andengine.g.a.a.a_2.CENTER), GameGlobals.getInstance().vertexBufferObjectManager);
        title.g(0.85f);
        this.c(title);
        final b_2 scoretext = new b_2(this.centerX - 150.0f, 260.0f, GameGlobals.getInstance().font, "00000000000000000000", new org.andengine.c.f.c(org.andengine.g.a.a.a_2.LEFT), GameGlobals.getInstance().vertexBufferObjectManager);
        scoretext.g(0.85f);
        scoretext.a("0");
        this.c(scoretext);
        final b_2 highscoreText = new b_2(this.centerX, 130.0f, GameGlobals.getInstance().font, "00000000000000000000", new org.andengine.c.f.c(org.andengine.g.a.a.a_2.LEFT), GameGlobals.getInstance().vertexBufferObjectManager);
        highscoreText.g(0.7f);
        highscoreText.a("");
        this.c(highscoreText);
        // counts the shown score up to the final score, lighting the stars on the way
        scoretext.a(new org.andengine.b.b.b.b(0.05f, true, new org.andengine.b.b.b.a_2() {
            // step is score_total / 40 rounded down but at least 1, so the count takes about 40
            // ticks. With score_total 1000, step is 25: shown equals 1000 after tick 40, and on
            // tick 41 the value 1025 is clamped back to 1000. With score_total 0, step is 1 and
            // the first tick finishes.
            int step = Math.max(1, score_total / 40);
            int shown = 0;
            public void a(org.andengine.b.b.b.b pPathModifier) {
                shown += step;
                // Uses the same 60% and 80% fractions of score_for_3stars as the stored star
                // count.
                if (shown >= score_for_3stars * 6.0f / 10.0f) {
                    starSprite2.aM = 0;
                    if (shown >= score_for_3stars * 8.0f / 10.0f) {
                        starSprite3.aM = 0;
                    }
                }

                // Runs once shown has passed the final score. The value is clamped, the high-score
                // line is set and Q() is called on the score text before its last update.
                if (shown > score_total) {
                    shown = score_total;
                    // bestScore holds the old best, read before this run's record was written.
                    // With no earlier record it is "0", so any positive first score gets the
                    // new-high message. The effect call is skipped when no effect is set.
                    if (score_total > Integer.parseInt(bestScore)) {
                        LevelCompleteScene.this.a(new org.andengine.b.b.b.b(0.5f, new org.andengine.b.b.b.a_2() {
                            public void a(org.andengine.b.b.b.b pPathModifier) {
                                if(GameGlobals.getInstance().highscoreEffect != null) GameGlobals.getInstance().highscoreEffect.e();
                            }
                        }));
                        highscoreText.a(GameGlobals.getInstance().activity.getString(R.string.newhigh));
                    } else {
                        highscoreText.a(GameGlobals.getInstance().activity.getString(R.string.highscore) + " " + Integer.parseInt(bestScore));
                    }
                    scoretext.Q();
                }
                // The label, tab padding and line break put the number on its own line. This runs
                // on every tick, including the clamped one, so the final text shows exactly
                // score_total.
                scoretext.a(GameGlobals.getInstance().activity.getString(R.string.score) + "\t\t\t\n" + shown);
            }
        }));

        final org.andengine.opengl.d.e vertexBufferObjectManager = GameGlobals.getInstance().vertexBufferObjectManager;

        final org.andengine.c.e.c nextLevelSprite = new org.andengine.c.e.c(centerX - 200.0f, GameGlobals.getInstance().nextLevelButtonRegion, vertexBufferObjectManager) {
        };
        final org.andengine.c.e.c repeatLevelSprite = new org.andengine.c.e.c(centerX, GameGlobals.getInstance().repeatLevelButtonRegion, vertexBufferObjectManager) {
        };
        final org.andengine.c.e.c backToMenuSprite = new org.andengine.c.e.c(centerX + 200.0f, GameGlobals.getInstance().backToMenuButtonRegion, vertexBufferObjectManager) {
        };

        float mainMenuX = centerX - 60.0f;
        float leaderboardX = centerX + 60.0f;

        // With store features disabled, the main-menu and leaderboard sprites are still created
        // and passed on, but they are placed at x = -1000, far left of the scene's 0 to
        // cameraWidth span.
        if(GameGlobals.getInstance().storeFeaturesDisabled) {
            mainMenuX = -1000.0f;
            leaderboardX = -1000.0f;
        }

        final org.andengine.c.e.c mainMenuSprite = new org.andengine.c.e.c(mainMenuX, GameGlobals.getInstance().mainMenuButtonRegion, vertexBufferObjectManager) {
        };
        final org.andengine.c.e.c leaderboardSprite = new org.andengine.c.e.c(leaderboardX, GameGlobals.getInstance().leaderboardButtonRegion, vertexBufferObjectManager) {
        };

        this.c(nextLevelSprite);
        this.c(repeatLevelSprite);
        this.c(backToMenuSprite);

        mainMenuSprite.g(0.6f);
        leaderboardSprite.g(0.6f);
        this.c(mainMenuSprite);
        this.c(leaderboardSprite);
        gameScene.a((org.andengine.c.c.d) nextLevelSprite);
        gameScene.a((org.andengine.c.c.d) repeatLevelSprite);
        gameScene.a((org.andengine.c.c.d) backToMenuSprite);
        gameScene.a((org.andengine.c.c.d) mainMenuSprite);
        gameScene.a((org.andengine.c.c.d) leaderboardSprite);
        gamePauseOverlay.a((org.andengine.b.a.a.a_2) null);
        gamePauseOverlay.p = null;
        this.b(gamePauseOverlay.m(), gamePauseOverlay.n() + 80);
        gameScene.a((org.andengine.c.c.d) this.starSprite1);
        gameScene.c(this);

        // The prompt needs three conditions: "gameRated" is unset or false, store features are
        // enabled, and ratePromptPostponed is false. That last flag is a GameGlobals field, not a
        // stored preference, and in this code only Later sets it.
        if (!levels_prefs.getBoolean("gameRated", false) && !GameGlobals.getInstance().storeFeaturesDisabled && !GameGlobals.getInstance().ratePromptPostponed) {
            // AlertDialog has to be built and shown on the UI thread, so the builder is created
            // inside the posted Runnable.
            GameGlobals.getInstance().activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        AlertDialog.Builder rateDialogBuilder = new AlertDialog.Builder(activity);
                        rateDialogBuilder.setMessage(GameGlobals.getInstance().activity.getString(R.string.rate));
                        // Later only sets the in-memory postpone flag. The dialog stays
                        // cancelable, so dismissing it with back sets nothing, and the prompt can
                        // return on the next completed level.
                        rateDialogBuilder.setNegativeButton("Later",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.cancel();
                                        GameGlobals.getInstance().ratePromptPostponed = true;
                                    }
                                });
                        rateDialogBuilder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        // OK and Never both store gameRated as true in the same
                                        // "levels" preferences that hold the scores, which stops
                                        // future prompts. OK also opens this package's store page
                                        // through an ACTION_VIEW intent with a market URI.
                                        levels_prefs.edit().putBoolean("gameRated", true).commit();
                                        GameGlobals.getInstance().activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + GameGlobals.getInstance().activity.getPackageName())));
                                    }
                                });
                        rateDialogBuilder.setNeutralButton("Never",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        levels_prefs.edit().putBoolean("gameRated", true).commit();
                                    }
                                });
                        rateDialogBuilder.show();
                    }
                });
        }
    }
}

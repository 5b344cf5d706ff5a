package com.dalnera.game;

/**
 * the game's scene; the level play attaches to it and the results overlays register their
 * buttons on it
 */
public final class GameScene extends org.andengine.c.c.Scene {
}

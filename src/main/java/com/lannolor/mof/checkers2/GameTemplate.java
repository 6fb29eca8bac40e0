/*
 * Implements IGame by forwarding key presses, pointer presses and drawing to a ChGameScreen
 * supplied through setGameScreen, which must be set before any of those events arrive or the
 * forwarding call fails on null. init stores mode and level and clears the tick counter and the
 * finished and pause flags. think then counts ticks only while pauseGame(false) is in effect. Most
 * query methods return fixed values; isLevelFinished reports _finished, which init resets to
 * false.
 */
package com.lannolor.mof.checkers2;

import com.lannolor.agave.IData;
import com.lannolor.mof.checkers2.screen.game.ChGameScreen;

import javax.microedition.lcdui.Graphics;

public class GameTemplate implements IGame {

	public static final int MODE_PRACTICE = 1;
	public static final int MODE_NORMAL = 2;
	public static final int MODE_PUZZLE = 3;
	private static final int GAME_ITER = 40;
	private static final int LEVEL_ITER = 40;
	private int _mode;
	private int _level;
	private IData _data;
	private int _iter;
	private boolean _finished;
	private boolean _pause = false;
	private boolean _showQuickMenu = false;
	GameLogic gameLogic;
	private ChGameScreen gameScreen;
	boolean sendingScore;

	/**
	 * The screen is not passed here, so the object cannot handle input or drawing until
	 * setGameScreen has been called.
	 */
	public GameTemplate(IData data, GameLogic logic) {
		gameLogic = logic;
		_data = data;
	}

	public String[] getHighNames(int mode) {
		return null;
	}

	public int getActiveLevel(int mode) {
		return 0;
	}

	public int[] getHighPoints(int mode) {
		return null;
	}

	public String[] getLevels(int mode) {
		return null;
	}

	public void keyPressed(int keyCode) {
		gameScreen.onKeyPressed(keyCode);
	}

	public void keyReleased(int keyCode) {
	}

	public void handleKey(int keyCode, int type) {
		// type 0 = pressed, 1 = released
		switch (type) {
			case 0:
				keyPressed(keyCode);
				break;
			case 1:
				keyReleased(keyCode);
				break;
			default:
				break;
		}
	}

	/**
	 * Drawing is left wholly to the screen; this object adds nothing to the Graphics.
	 */
	public void draw(Graphics g) {
		gameScreen.draw(g);
	}

	public void pauseGame(boolean pause) {
		this._pause = pause;
	}

	public void save(int slot, boolean clear) {
		_data.save(slot, slot);
	}

	public void load(int slot, boolean clear) {
	}

	/**
	 * Each call while unpaused adds one to _iter; paused calls leave it unchanged, so the count
	 * measures unpaused ticks since the last init.
	 */
	public void think() {
		if (!_pause) {
			++_iter;
		}
	}

	public void pointerReleased(int x, int y) {
	}

	public void pointerPressed(int x, int y) {
		gameScreen.onPointerPressed(x, y);
	}

	public void pointerDragged(int x, int y) {
	}

	/**
	 * Call before each level; it leaves gameScreen and gameLogic untouched, so the same screen
	 * carries over between levels.
	 */
	public void init(int mode, int level) {
		_mode = mode;
		_level = level;
		_iter = 0;
		_finished = false;
		_pause = false;
	}

	public boolean isGameFinished() {
		return false;
	}

	public int getMode() {
		return 0;
	}

	public int getScore() {
		return 150;
	}

	public boolean isLevelFinished() {
		return _finished;
	}

	public boolean isTutorialActive() {
		return false;
	}

	public boolean canDisplayQuickMenu() {
		return true;
	}

	public void setGameScreen(ChGameScreen gameScreen) {
		this.gameScreen = gameScreen;
	}

	public ChGameScreen getGameScreen() {
		return gameScreen;
	}
}

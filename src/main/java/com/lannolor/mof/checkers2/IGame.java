/*
 * Declares what a game object offers its host: key and pointer callbacks, a per-tick think and a
 * draw, pausing, slot-based save and load, setup by mode and level through init, and queries for
 * finished state, mode, score, menu and tutorial status, and per-mode high scores and levels.
 */
package com.lannolor.mof.checkers2;

import javax.microedition.lcdui.Graphics;

public interface IGame {

	public void keyPressed(int keyCode);

	public void keyReleased(int keyCode);

	public void handleKey(int keyCode, int type);

	public void draw(Graphics g);

	public void pauseGame(boolean pause);

	public void save(int slot, boolean clear);

	public void load(int slot, boolean clear);

	public void think();

	public void pointerReleased(int x, int y);

	public void pointerPressed(int x, int y);

	public void pointerDragged(int x, int y);

	public void init(int mode, int level);

	public boolean isGameFinished();

	public boolean isLevelFinished();

	public int getMode();

	public int getScore();

	public boolean isTutorialActive();

	public boolean canDisplayQuickMenu();

	public String[] getHighNames(int mode);

	public int getActiveLevel(int mode);

	public int[] getHighPoints(int mode);

	public String[] getLevels(int mode);
}

/*
 * Converts between graphical 8x8 coordinates and the 4-column logical array, where rows are shared
 * and columns halve, and turns squares into screen pixels using a game screen that must be set
 * beforehand.
 */
package com.lannolor.mof.checkers2.logic.board;

import com.lannolor.mof.checkers2.screen.game.ChGameScreen;

public class ChBoardMapping {

	private static ChGameScreen gameScreen;

	public static void setGameScreen(ChGameScreen gameScreen) {
		ChBoardMapping.gameScreen = gameScreen;
	}

	public static ChGameScreen getGameScreen() {
		return gameScreen;
	}

	public static int getGFromLRow(int l) {
		return l;
	}

	public static int getLFromGRow(int g) {
		return g;
	}

	/**
	 * Even rows have their playable squares at odd columns: L(0,2) is G(0,5), L(1,2) is G(1,4).
	 */
	public static int getGFromLCol(int rowIndex, int l) {
		if (rowIndex % 2 == 0)
			return (l * 2) + 1;
		else
			return l * 2;
	}

	public static int getLFromGCol(int g) {
		return g / 2;
	}

	public static boolean isGToLEnabled(int rowG, int colG) {
		return !isGToLDisabled(rowG, colG);
	}

	/**
	 * A square is unplayable when row and column have equal parity, e.g. (0,0) or (3,5).
	 */
	public static boolean isGToLDisabled(int rowG, int colG) {
		return (rowG % 2 == 0 && colG % 2 == 0)
				|| (rowG % 2 != 0 && colG % 2 != 0);
	}

	public static int getXForColG(int colG) {
		return gameScreen.getGameBoardX()
				+ (gameScreen.getBoardFieldWidth() * colG);
	}

	public static int getYForRowG(int rowG) {
		return gameScreen.getGameBoardY()
				+ (gameScreen.getBoardFieldHeight() * rowG);
	}

}

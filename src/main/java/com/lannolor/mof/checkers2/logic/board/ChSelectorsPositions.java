/*
 * Tracks two graphical positions: a cursor (unch) moved by keys or a pointer, and a selected
 * checker (ch), where a row of -1 means nothing is selected. Confirming the cursor either selects
 * a checker of the current player or, while a selection is held, asks the board's move handler to
 * try a move. Each frame draws the selection blinking and the cursor wherever it differs, with a
 * three-part sprite sized to the field.
 */
package com.lannolor.mof.checkers2.logic.board;

import com.lannolor.agave.MainLogic;
import com.lannolor.agave.ui.Sprite;
import com.lannolor.mof.checkers2.logic.player.ChPlayer;
import com.lannolor.mof.checkers2.screen.ChDrawn;
import com.lannolor.mof.checkers2.screen.ChSpriteManager;
import com.lannolor.mof.checkers2.screen.game.ChGameScreen;

import javax.microedition.lcdui.Graphics;

public class ChSelectorsPositions implements ChDrawn {

	private int chRowG;

	private int chColG;

	private int unchRowG;

	private int unchColG;

	private ChBoard board;

	/**
	 * The cursor starts where the current player left it, and nothing is selected.
	 */
	public ChSelectorsPositions(ChBoard board) {
		initUnchRowAndColG(board.getPlayersManagement().getCurrentPlayer());
		this.board = board;
		resetSelector();
	}

	private static boolean isRowGCorrect(int rowG) {
		return (rowG >= ChBoard.getMinBoardRowG())
				&& (rowG <= ChBoard.getMaxBoardRowG());
	}

	private static boolean isColGCorrect(int colG) {
		return (colG >= ChBoard.getMinBoardColG())
				&& (colG <= ChBoard.getMaxBoardColG());
	}

	public static boolean isRowAndColCorrect(int rowG, int colG) {
		return isRowGCorrect(rowG) && isColGCorrect(colG);
	}

	/**
	 * Each action has two key codes; cursor moves stop at the board edges instead of wrapping.
	 */
	public void changePosition(int key) {
		switch (key) {
		// up
		case 9:
		case 85:
			if (unchRowG > ChBoard.getMinBoardRowG())
				unchRowG--;
			break;
		// left
		case 11:
		case 88:
			if (unchColG > ChBoard.getMinBoardColG())
				unchColG--;
			break;
		// select
		case 12:
		case 91:
			enterSelector();
			break;
		// right
		case 13:
		case 86:
			if (unchColG < ChBoard.getMaxBoardColG())
				unchColG++;
			break;
		// down
		case 15:
		case 87:
			if (unchRowG < ChBoard.getMaxBoardRowG())
				unchRowG++;
			break;
		}
	}

	/**
	 * A point strictly inside the board picks the field by integer division and confirms it at
	 * once, e.g. boardY 20, field height 30, y 95 gives row 2; points on or outside the border are
	 * ignored.
	 */
	public void changePosition(int x, int y) {
		ChGameScreen gameScreen = ChBoardMapping.getGameScreen();
		int boardX = gameScreen.getGameBoardX();
		int boardY = gameScreen.getGameBoardY();
		int boardWidth = gameScreen.getBoardWidth();
		int boardHeight = gameScreen.getBoardHeight();
		int fieldWidth = gameScreen.getBoardFieldWidth();
		int fieldHeight = gameScreen.getBoardFieldHeight();

		if (x > boardX && x < boardX + boardWidth && y > boardY
				&& y < boardY + boardHeight) {
			unchRowG = (y - boardY) / fieldHeight;
			unchColG = (x - boardX) / fieldWidth;
			enterSelector();
		}
	}

	/**
	 * Choosing another own checker replaces the selection; any other square with nothing selected
	 * does nothing.
	 */
	public void enterSelector() {
		if (board.isCurrentPlayerCheckerG(unchRowG, unchColG)) {
			chRowG = unchRowG;
			chColG = unchColG;
		} else if (isCheckerChecked()) {
			board.getCheckerMove().tryToMove();
		}
	}

	public void resetSelector() {
		chRowG = -1;
	}

	public static int getX(int g) {
		return ChBoardMapping.getXForColG(g);
	}

	public static int getY(int g) {
		return ChBoardMapping.getYForRowG(g);
	}

	public void draw(Graphics g) {
		Sprite gameplaySelectors = ChSpriteManager.getInstance()
				.getGameplaySelector();
		// Blinks: with a non-negative counter the selection shows for counter values 3-7 of every
		// 8.
		if (isCheckerChecked() && MainLogic.counter % 8 > 2) {
			drawGameplaySelector(gameplaySelectors, g, chRowG, chColG);
		}
		if (chRowG != unchRowG || chColG != unchColG)
			drawGameplaySelector(gameplaySelectors, g, unchRowG, unchColG);
	}

	public static void drawGameplaySelector(Sprite gameplaySelectors,
			Graphics g, int rowG, int colG) {
		ChGameScreen gameScreen = ChBoardMapping.getGameScreen();
		// Half of how much taller the sprite is than a field, used as the offset on both axes so
		// the frame surrounds the field; e.g. sprite 36 and field 30 give 3.
		int fieldExtraHeight = (gameplaySelectors.getHeight() - gameScreen
				.getBoardFieldHeight())/2;
		int x = getX(colG) - fieldExtraHeight;
		int y = getY(rowG) - fieldExtraHeight;
		gameplaySelectors.setFrame(0);
		gameplaySelectors.setPosition(x, y);
		gameplaySelectors.paint(g);
		x += gameplaySelectors.getWidth();
		
		gameplaySelectors.setFrame(1);
		// Middle tiles between the caps: with field width 30, tile width 8 and offset 3 the limit
		// is 30-10=20, so tiles start at i=0, 8 and 16.
		for(int i =0;i<(gameScreen.getBoardFieldWidth()-((gameplaySelectors.getWidth() -fieldExtraHeight)*2));i+=gameplaySelectors.getWidth()) {
			gameplaySelectors.setPosition(x, y);
			gameplaySelectors.paint(g);
			x += gameplaySelectors.getWidth();
		}
		// The right cap ends offset pixels past the field's right edge: field x + 30 + 3 - 8 =
		// field x + 25.
		x = getX(colG) + gameScreen.getBoardFieldWidth() + fieldExtraHeight - gameplaySelectors.getWidth() ;
		
		gameplaySelectors.setFrame(2);
		gameplaySelectors.setPosition(x, y);
		gameplaySelectors.paint(g);
	}

	private boolean isCheckerChecked() {
		return chRowG != -1;
	}

	/**
	 * @return the chColG
	 */
	public int getChColG() {
		return chColG;
	}

	/**
	 * @return the chRowG
	 */
	public int getChRowG() {
		return chRowG;
	}

	/**
	 * @return the unchColG
	 */
	public int getUnchColG() {
		return unchColG;
	}

	/**
	 * @return the unchRowG
	 */
	public int getUnchRowG() {
		return unchRowG;
	}

	/**
	 * @param chColG
	 *            the chColG to set
	 */
	public void setChColG(int chColG) {
		this.chColG = chColG;
	}

	/**
	 * @param chRowG
	 *            the chRowG to set
	 */
	public void setChRowG(int chRowG) {
		this.chRowG = chRowG;
	}

	/**
	 * @param unchColG
	 *            the unchColG to set
	 */
	public void setUnchColG(int unchColG) {
		this.unchColG = unchColG;
	}

	/**
	 * @param unchRowG
	 *            the unchRowG to set
	 */
	public void setUnchRowG(int unchRowG) {
		this.unchRowG = unchRowG;
	}

	public void initUnchRowAndColG(ChPlayer player) {
		setUnchRowG(player.getPrevSelectorRowG());
		setUnchColG(player.getPrevSelectorColG());
	} 
}

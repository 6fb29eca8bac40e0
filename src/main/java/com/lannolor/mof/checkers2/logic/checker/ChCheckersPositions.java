/*
 * Draws each checker on the board using one shared pawn sprite. getX and getY turn G coordinates
 * into pixels and centre the sprite inside a board field. For example, a 30-pixel field and a
 * 20-pixel sprite give an offset of 5.
 */
package com.lannolor.mof.checkers2.logic.checker;

import com.lannolor.agave.ui.Sprite;
import com.lannolor.mof.checkers2.logic.board.ChBoard;
import com.lannolor.mof.checkers2.logic.board.ChBoardMapping;
import com.lannolor.mof.checkers2.screen.ChDrawn;
import com.lannolor.mof.checkers2.screen.ChSpriteManager;

import javax.microedition.lcdui.Graphics;

public class ChCheckersPositions implements ChDrawn {

	private ChBoard board;

	public ChCheckersPositions(ChBoard board) {
		this.board = board;
	}

	public static int getX(int colG) {
		return ChBoardMapping.getXForColG(colG) +
				(ChBoardMapping.getGameScreen().getBoardFieldWidth() -
				ChSpriteManager.getInstance().getGameplaySkinPawns().getWidth()) / 2;
	}

	public static int getY(int rowG) {
		return ChBoardMapping.getYForRowG(rowG) +
				(ChBoardMapping.getGameScreen().getBoardFieldHeight() -
				ChSpriteManager.getInstance().getGameplaySkinPawns().getHeight()) / 2;
	}

	public void draw(Graphics g) {
		int checkerNumber;
		Sprite gameplaySkinPawns;
		for (int i = 0; i < ChBoard.BOARD_L_HEIGHT; i++) {
			for (int j = 0; j < ChBoard.BOARD_L_WIDTH; j++) {
				checkerNumber = board.getCheckerNumberForL(i, j);
				// Empty cells are skipped. For other cells, the shared sprite's frame and position
				// are set just before painting, because the same sprite instance is reused for
				// every checker.
				if (!ChChecker.isCheckerUndefined(checkerNumber)) {
					gameplaySkinPawns = ChSpriteManager.getInstance().getGameplaySkinPawns();
					gameplaySkinPawns.setFrame(ChChecker.getCheckerFrame(checkerNumber));
					gameplaySkinPawns.setPosition(
							ChCheckersPositions.getX(ChBoardMapping.getGFromLCol(i, j)),
							ChCheckersPositions.getY(ChBoardMapping.getGFromLRow(i)));
					gameplaySkinPawns.paint(g);
				}
			}
		}
	}
}

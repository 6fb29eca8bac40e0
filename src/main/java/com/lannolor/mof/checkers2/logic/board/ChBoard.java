/*
 * Holds the checkers position as an 8-row by 4-column int array that stores only the playable
 * squares, and answers questions about it in graphical 8x8 coordinates (G) or logical ones (L),
 * converting through ChBoardMapping. The full constructor hands one ChCheckersBeats to both the
 * players management and the ChCheckerMove, so captures, moves and turn switching all work on this
 * same array. Writes go through putChecker and removeChecker, where putCheckerForG also promotes a
 * piece reaching its last row; draw renders the move state and then lets the players management
 * switch turns.
 */
package com.lannolor.mof.checkers2.logic.board;

import com.lannolor.agave.IData;
import com.lannolor.mof.checkers2.logic.checker.ChChecker;
import com.lannolor.mof.checkers2.logic.checker.ChCheckerMove;
import com.lannolor.mof.checkers2.logic.checker.ChCheckersBeats;
import com.lannolor.mof.checkers2.logic.player.ChPlayer;
import com.lannolor.mof.checkers2.logic.player.ChPlayersManagement;
import com.lannolor.mof.checkers2.screen.ChDrawn;
import com.lannolor.mof.checkers2.screen.game.ChSkins;
import com.lannolor.mof.checkers2.screen.game.report.ChReportManagement;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ChBoard implements ChDrawn {

	/* logical board keeps only the playable fields of each row */
	public static final int BOARD_L_WIDTH = 4;

	public static final int BOARD_L_HEIGHT = 8;

	private static final int BOARD_G_WIDH = 8;

	private static final int BOARD_G_HEIGHT = 8;

	/**
	 * Indexed [row][column] in L coordinates; each cell holds a ChChecker code for colour and king
	 * state, or the empty code.
	 */
	private int[][] board;

	private ChPlayersManagement playersManagement;

	private ChCheckerMove checkerMove;

	public final static int BOARD_UP_DIRECTION = 1;

	public final static int BOARD_DOWN_DIRECTION = 2;

	/**
	 * Order matters: the beats helper is shared by both collaborators, and ChCheckerMove needs the
	 * animation report, which exists only once the players management is built.
	 */
	public ChBoard(int singlePlayerType, ChSkins skins, IData gData,
			ChTimer timer) {
		ChCheckersBeats checkersBeats = new ChCheckersBeats(this);
		playersManagement = new ChPlayersManagement(this, checkersBeats,
				singlePlayerType, gData, timer);
		this.checkerMove = new ChCheckerMove(this, checkersBeats, skins,
				playersManagement.getAnimationReport());
		ChReportManagement.setPlayersManagement(playersManagement);

		// The array is allocated only here, after the collaborators are built, so their
		// constructors must not read board cells.
		initBoardForGameStart();
	}

	/**
	 * Only fills the array; methods that consult players, moves or turns need the other
	 * constructor.
	 */
	public ChBoard() {
		initBoardForGameStart();
	}

	private void initBoardForGameStart() {
		this.board = new int[BOARD_G_HEIGHT][BOARD_L_WIDTH];

		// Rows 0-2 and 5-7 fill all four playable squares, giving 12 pieces per side, with rows
		// 3-4 empty.
		initBoard(0, 2, ChChecker.getPlayer2NormalChecker());
		initBoard(3, 4, ChChecker.getPlayerUndefinedChecker());
		initBoard(5, 7, ChChecker.getPlayer1NormalChecker());
	}

	private void initBoardForTest() {
		// Without the players management from the full constructor the board is left unchanged.
		if (playersManagement != null) {
			this.board = new int[BOARD_G_HEIGHT][BOARD_L_WIDTH];
			initBoard(0, 7, ChChecker.getPlayerUndefinedChecker());

			board[3][2] = ChChecker.getPlayer2NormalChecker();
			board[5][2] = ChChecker.getPlayer2NormalChecker();
			board[4][1] = ChChecker.getPlayer1NormalChecker();
			board[6][1] = ChChecker.getPlayer1NormalChecker();
			playersManagement
					.getPlayer(ChPlayer.PLAYER_1)
					.decCheckerCount(10);
			playersManagement
					.getPlayer(ChPlayer.PLAYER_2)
					.decCheckerCount(10);

			playersManagement
					.setCurrentPlayerNumber(1);
			// Capture lists are recomputed after the position and the current player change, so
			// forced beats match the new layout.
			checkerMove.getCheckersBeats()
					.findAllAndNecessaryCheckersBeats();
		}
	}

	private void initBoard(int firstRowIndex, int lastRowIndex,
			int checkerWithColor) {
		for (int i = firstRowIndex; i <= lastRowIndex; i++) {
			for (int j = 0; j < BOARD_L_WIDTH; j++) {
				board[i][j] = checkerWithColor;
			}
		}
	}

	/**
	 * Runs every frame: the move state is drawn first, then the players management decides whether
	 * the turn passes.
	 */
	public void draw(Graphics g) {
		checkerMove.draw(g);
		thinkAboutSwitchPlayer();
	}

	/**
	 * The G variants accept any square, including off-board and unplayable ones, because they read
	 * through getCheckerNumberForG; the L variants index the array directly and need rows 0-7 and
	 * columns 0-3.
	 */
	public boolean isOpponentPlayerCheckerG(ChPlayer player, int rowIndexG,
			int colIndexG) {
		return isSpecificPlayerCheckerG(playersManagement
				.getOpponentPlayer(player), rowIndexG, colIndexG);
	}

	public boolean isOpponentPlayerCheckerG(int rowIndexG, int colIndexG) {
		return isSpecificPlayerCheckerG(playersManagement
				.getOpponentPlayer(), rowIndexG, colIndexG);
	}

	public boolean isOpponentPlayerCheckerL(int rowIndexL, int colIndexL) {
		return ChChecker.isCheckerWithColor(getCheckerNumberForL(rowIndexL,
				colIndexL), playersManagement.getOpponentPlayer()
				.getCheckerColor());
	}

	public boolean isCurrentPlayerCheckerG(int rowIndexG, int colIndexG) {
		return isSpecificPlayerCheckerG(playersManagement.getCurrentPlayer(),
				rowIndexG, colIndexG);
	}

	public boolean isCurrentPlayerCheckerL(int rowIndexL, int colIndexL) {
		return ChChecker.isCheckerWithColor(getCheckerNumberForL(rowIndexL,
				colIndexL), playersManagement.getCurrentPlayer()
				.getCheckerColor());
	}

	public boolean isSpecificPlayerCheckerG(ChPlayer playerColor,
			int rowIndexG, int colIndexG) {
		return ChChecker.isCheckerWithColor(getCheckerNumberForG(rowIndexG,
				colIndexG), playerColor.getCheckerColor());
	}

	public boolean isSpecificPlayerCheckerL(ChPlayer playerColor,
			int rowIndexL, int colIndexL) {
		return ChChecker.isCheckerWithColor(getCheckerNumberForL(rowIndexL,
				colIndexL), playerColor.getCheckerColor());
	}

	/**
	 * Unplayable and off-board squares yield the empty-field code instead of indexing the array;
	 * e.g. (2,3) reads L(2,1), (2,2) is unplayable, (8,1) is off the board.
	 */
	public int getCheckerNumberForG(int rowIndexG, int colIndexG) {
		if (!ChBoardMapping.isGToLDisabled(rowIndexG, colIndexG)
				&& !isOutOfBoard(rowIndexG, colIndexG)) {
			int rowIndexL = ChBoardMapping.getLFromGRow(rowIndexG);
			int colIndexL = ChBoardMapping.getLFromGCol(colIndexG);
			return getCheckerNumberForL(rowIndexL, colIndexL);
		} else
			return ChChecker.getPlayerUndefinedCheckerField();
	}

	public boolean hasKingChecker(ChPlayer player) {
		for (int i = 0; i < BOARD_L_HEIGHT; i++) {
			for (int j = 0; j < BOARD_L_WIDTH; j++)
				if (isSpecificPlayerCheckerL(player, i, j))
					if (ChChecker.isKingChecker(getCheckerNumberForL(i, j)))
						return true;
		}
		return false;
	}

	public int getCheckerNumberForL(int rowIndexL, int colIndexL) {
		return board[rowIndexL][colIndexL];
	}

	/**
	 * No bounds or parity check: an unplayable column is halved onto a neighbouring playable cell,
	 * e.g. (2,2) clears L(2,1), the same cell as (2,3), so callers must pass playable squares.
	 */
	public void removeCheckerForG(int rowIndexG, int colIndexG) {
		int rowIndexL = ChBoardMapping.getLFromGRow(rowIndexG);
		int colIndexL = ChBoardMapping.getLFromGCol(colIndexG);
		removeCheckerForL(rowIndexL, colIndexL);
	}

	public void removeCheckerForL(int rowIndexL, int colIndexL) {
		this.board[rowIndexL][colIndexL] = ChChecker
				.getPlayerUndefinedChecker();
	}

	public void putCheckerForG(int rowIndexG, int colIndexG,
			int checkerWithColor) {
		putCheckerForG(playersManagement.getCurrentPlayer(), rowIndexG,
				colIndexG, checkerWithColor);
	}
	
	/**
	 * A plain checker placed on the far row for the player's direction is stored as its king;
	 * kings keep their code. The square is not checked for being playable.
	 */
	public void putCheckerForG(ChPlayer player, int rowIndexG,
			int colIndexG, int checkerWithColor) {
		int checkerWithColorCorrected = checkerWithColor;
		if (ChChecker.isNotKingChecker(checkerWithColor)
				&& isAbleToBeKing(player, rowIndexG))
			checkerWithColorCorrected = ChChecker
					.getKingForChecker(checkerWithColor);
		int rowIndexL = ChBoardMapping.getLFromGRow(rowIndexG);
		int colIndexL = ChBoardMapping.getLFromGCol(colIndexG);
		putCheckerForL(rowIndexL, colIndexL, checkerWithColorCorrected);
	}

	private boolean isUpDirectionalAbleToBeKing(ChPlayer player,
			int rowIndexG) {
		return player.isUpDirection() && isMinBoardRowG(rowIndexG);
	}

	private boolean isDownDirectionalAbleToBeKing(ChPlayer player,
			int rowIndexG) {
		return player.isDownDirection() && isMaxBoardRowG(rowIndexG);
	}

	/**
	 * An up-moving player promotes on row 0, a down-moving one on row 7.
	 */
	public boolean isAbleToBeKing(ChPlayer player, int rowIndexG) {
		return isUpDirectionalAbleToBeKing(player, rowIndexG)
				|| isDownDirectionalAbleToBeKing(player, rowIndexG);
	}

	private boolean isMaxBoardRowG(int rowG) {
		return getMaxBoardRowG() == rowG;
	}

	private boolean isMinBoardRowG(int rowG) {
		return getMinBoardRowG() == rowG;
	}

	public static int getMaxBoardRowG() {
		return BOARD_G_HEIGHT - 1;
	}

	public static int getMinBoardRowG() {
		return 0;
	}

	public static int getMaxBoardColG() {
		return BOARD_G_WIDH - 1;
	}

	public static int getMinBoardColG() {
		return 0;
	}

	public boolean isOutOfBoard(int rowG, int colG) {
		return rowG > getMaxBoardRowG() || rowG < getMinBoardRowG()
				|| colG > getMaxBoardColG() || colG < getMinBoardColG();
	}

	public void putCheckerForL(int rowIndexL, int colIndexL, int checkerWithColor) {
		this.board[rowIndexL][colIndexL] = checkerWithColor;
	}

	public boolean isEmptyField(int rowG, int colG) {
		return ChChecker.isCheckerUndefined(getCheckerNumberForG(rowG, colG));
	}

	/**
	 * @return the checkerMove
	 */
	public ChCheckerMove getCheckerMove() {
		return checkerMove;
	}

	/**
	 * @return the playersManagement
	 */
	public ChPlayersManagement getPlayersManagement() {
		return playersManagement;
	}

	/**
	 * Stops at the first piece of the player with a non-empty list of enabled moves; e.g. L(0,0)
	 * is G(0,1) and L(1,0) is G(1,0).
	 */
	public boolean isMoveForPlayer(ChPlayer player) {

		for (int i = 0; i < BOARD_L_HEIGHT; i++) {
			for (int j = 0; j < BOARD_L_WIDTH; j++) {

				if (isSpecificPlayerCheckerL(player, i, j)) {
					int iG = ChBoardMapping.getGFromLRow(i);
					int jG = ChBoardMapping.getGFromLCol(i, j);

					Vector result = getCheckerMove().getEnableMoves(player, iG,
							jG, getCheckerNumberForL(i, j));
					if (!result.isEmpty())
						return true;
				}
			}
		}
		return false;
	}

	public void thinkAboutSwitchPlayer() {
		playersManagement.switchPlayerIfNeed();
	}

	/**
	 * Each row goes into a fresh array, so later changes to the board do not reach the copy, nor
	 * the reverse.
	 */
	public int[][] copyBoard() {
		int result[][] = new int[BOARD_L_HEIGHT][BOARD_L_WIDTH];

		for (int i = 0; i < BOARD_L_HEIGHT; i++) {
			System.arraycopy(board[i], 0, result[i], 0, BOARD_L_WIDTH);
		}
		return result;
	}

	/**
	 * A field that holds CHECKER_UNDEFINED on either side is treated as matching whatever the other
	 * holds; any other difference is printed and stops the comparison.
	 */
	public boolean compare(int[][] result) {
		for (int i = 0; i < BOARD_L_HEIGHT; i++) {
			for (int j = 0; j < BOARD_L_WIDTH; j++) {
				// Returns at the first mismatch, so only that one is printed; result needs at
				// least 8 rows of 4.
				if ((board[i][j] != result[i][j])
						&& ((board[i][j] != ChChecker.CHECKER_UNDEFINED)
								&& result[i][j] != ChChecker.CHECKER_UNDEFINED)) {
					System.out.println("board[" + i + "][" + j
							+ "] != result[" + i + "][" + j + "], "
							+ board[i][j] + " != " + result[i][j]);
					return false;
				}
			}
		}
		return true;
	}
}

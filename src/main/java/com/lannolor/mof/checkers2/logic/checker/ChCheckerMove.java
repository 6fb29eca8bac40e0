/*
 * Carries out a checkers move chosen through the board selectors, enforces the compulsory-capture
 * rule and draws the board with its animations. tryToMove reads the from and to squares from
 * ChSelectorsPositions and picks one of three outcomes: a plain move, a capture, or a move that
 * breaks the capture rule. A checker that moves but skips its own compulsory capture is flagged
 * with selfDestroy and removed on the following call or through makeSelfBeat. When a different
 * checker moves while a capture is compulsory, missedMove and the toBeat square are set, and
 * beatCurrentPlayer later removes the checker that should have captured. The make* methods load
 * the selectors and then call tryToMove, and the static helpers translate between direction codes,
 * table indexes and row or column steps.
 */
package com.lannolor.mof.checkers2.logic.checker;

import com.lannolor.mof.checkers2.logic.animation.ChAnimationBeat;
import com.lannolor.mof.checkers2.logic.animation.ChAnimationMove;
import com.lannolor.mof.checkers2.logic.board.ChBoard;
import com.lannolor.mof.checkers2.logic.board.ChSelectorsPositions;
import com.lannolor.mof.checkers2.logic.player.ChPlayer;
import com.lannolor.mof.checkers2.screen.ChDrawn;
import com.lannolor.mof.checkers2.screen.game.ChSkins;
import com.lannolor.mof.checkers2.screen.game.report.ChAnimationReport;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ChCheckerMove implements ChDrawn {

	/**
	 * Number of diagonal directions, which is the row count of moveDirections; getOpposite* adds
	 * half of it to an index.
	 */
	public static final int MOVE_ARRAY_LENGTH = 4;
	public static final int MOVE_DIRECTION_UNDEFINED = -1;

	/**
	 * Direction codes run clockwise from 1 to 4, and each code minus one is its row index in
	 * moveDirections.
	 */
	private static final int MOVE_UP_RIGHT_DIRECTION = 1;
	private static final int MOVE_BOTTOM_RIGHT_DIRECTION = 2;
	private static final int MOVE_BOTTOM_LEFT_DIRECTION = 3;
	private static final int MOVE_UP_LEFT_DIRECTION = 4;
	/*
	 * moveDirections[x][]:
	 * moveDirections[x][0] = MOVE_xxxxxxx_DIRECTION
	 * moveDirections[x][1] = row_increment
	 * moveDirections[x][2] = col_increment 		 
	 */
	private static int[][] moveDirections = {
		{MOVE_UP_RIGHT_DIRECTION, getRowIncForUpMove(), 1},
		{MOVE_BOTTOM_RIGHT_DIRECTION, getRowIncForDownMove(), 1},
		{MOVE_BOTTOM_LEFT_DIRECTION, getRowIncForDownMove(), -1},
		{MOVE_UP_LEFT_DIRECTION, getRowIncForUpMove(), -1},		
	};
	/**
	 * Index subsets of moveDirections: up rows 0 and 3 step the row by -1, down rows 1 and 2 step
	 * it by +1.
	 */
	private static int[] allMoveDirectionIndexes = {0,1,2,3};
	private static int[] upMoveDirectionIndexes = {0,3};
	private static int[] downMoveDirectionIndexes = {1,2};
	
	private ChBoard board;
	private ChSelectorsPositions selectorsPositions;
	private ChCheckersPositions checkersPositions;
	private ChCheckersBeats checkersBeats;
	private ChAnimationBeat animationBeat;
	private ChAnimationMove animationMove;
	private ChAnimationReport animationReport;
	/**
	 * Set when the moved checker had a compulsory capture but did something else; the next
	 * tryToMove, or makeSelfBeat, removes it from the landing square.
	 */
	private boolean selfDestroy;
	/**
	 * Set only when that rule-breaking action was a plain move, not a non-compulsory capture.
	 */
	private boolean selfDestroyWhileMove;
	/**
	 * Square of the checker that skipped its compulsory capture, stored by setToBeat and consumed
	 * by beatCurrentPlayer().
	 */
	private int toBeatRowG;
	private int toBeatColG;
	/**
	 * True after another checker moved while a capture was compulsory; beatCurrentPlayer() clears
	 * it.
	 */
	private boolean missedMove;

	public ChCheckerMove(ChBoard board, ChCheckersBeats checkersBeats, ChSkins skins, ChAnimationReport animationReport) {
		this.board = board;
		this.checkersBeats = checkersBeats;
		selectorsPositions = new ChSelectorsPositions(board);
		checkersPositions = new ChCheckersPositions(board);
		animationBeat = new ChAnimationBeat(board, skins);
		animationMove = new ChAnimationMove(board, animationBeat);
		this.animationReport = animationReport;
	}

	public static int getRowIncInProperDirection(int fromRow, int toRow) {
		return getIncInProperDirection(fromRow, toRow);
	}
	
	public static int getColIncInProperDirection(int fromCol, int toCol) {
		return getIncInProperDirection(fromCol, toCol);
	}

	/**
	 * Only the sign matters: a target behind the origin gives -1, and an equal or later one gives
	 * 1.
	 */
	private static int getIncInProperDirection(int fromRowOrCol, int toRowOrCol) {
		return (toRowOrCol - fromRowOrCol) < 0 ? -1 : 1;
	}
	
	public boolean isSelfDestroyWhileMove() {
		return selfDestroyWhileMove;
	}

	/**
	 * The selector "Ch" coordinates are the origin and the "Unch" coordinates are the target, so
	 * callers must set both before calling.
	 */
	public void tryToMove() {
		int fromRowG = selectorsPositions.getChRowG();
		int fromColG = selectorsPositions.getChColG();
		int toRowG = selectorsPositions.getUnchRowG();
		int toColG = selectorsPositions.getUnchColG();
		int checkerNumberToMove = board.getCheckerNumberForG(fromRowG, fromColG);
		// Follow-up to a selfDestroy move: the origin is now empty and the offending checker
		// stands on the target, so it is removed there and the current player loses it.
		if (selfDestroy && ChChecker.isCheckerUndefined(checkerNumberToMove)) {
			selfDestroy = false;
			int checkerToBeat = removeCheckerToMove(toRowG, toColG);
			beatCurrentPlayer(toRowG, toColG, checkerToBeat, true);
			ChAnimationReport.setReportMiss(true);
		}
		else if (checkersBeats.isAtLeastOneNecessaryBeat()) {
			int[] necessaryCheckerBeat = 
				checkersBeats.getNecessaryCheckerBeat(fromRowG, fromColG, toRowG, toColG);
			// The chosen from/to pair is itself a compulsory capture; the pending selfDestroy
			// value is passed as selfBeat, so a set flag stops the turn passing.
			if (checkersBeats.isOneOfNecessaryBeats(necessaryCheckerBeat))
				tryToMoveBeat(fromRowG, fromColG, necessaryCheckerBeat, checkerNumberToMove, selfDestroy);
			else if (checkersBeats.isOneOfNecessaryBeat(fromRowG, fromColG)) {
				int[] notNecessaryCheckerBeat = 
					checkersBeats.getCheckerBeat(fromRowG, fromColG, toRowG, toColG); 
				ChPlayer currentPlayer = board.getPlayersManagement().getCurrentPlayer();
				// A non-compulsory capture is still carried out, with selfBeat true so the turn
				// does not pass and the penalty follows.
				if (notNecessaryCheckerBeat.length > 0) {
					selfDestroy = true;
					necessaryCheckerBeat = checkersBeats.getNecessaryBeat(fromRowG, fromColG);
					// The skipped compulsory capture is passed to the report together with the
					// target square so it can be shown.
					ChAnimationReport.setToBeatParams(necessaryCheckerBeat, 
														board.getCheckerNumberForG(necessaryCheckerBeat[0], 
																				   necessaryCheckerBeat[1]),
														toRowG, toColG);
					tryToMoveBeat(fromRowG, fromColG, notNecessaryCheckerBeat, checkerNumberToMove, selfDestroy);
				}
				else if (isToMoveFieldIsEmpty() && 
						 isMoveEnabled(currentPlayer, 
							fromRowG, fromColG, toRowG, toColG, checkerNumberToMove)) {
					selfDestroy = true;
					selfDestroyWhileMove = true;
					necessaryCheckerBeat = checkersBeats.getNecessaryBeat(fromRowG, fromColG);
					ChAnimationReport.setToBeatParams(necessaryCheckerBeat, 
														board.getCheckerNumberForG(necessaryCheckerBeat[0], 
																				   necessaryCheckerBeat[1]),
														toRowG, toColG);
					moveWithoutBeat(fromRowG, fromColG, toRowG, toColG);
				}								
			}
			else {
				necessaryCheckerBeat = checkersBeats.getNecessaryCheckerBeat();
				ChPlayer currentPlayer = board.getPlayersManagement().getCurrentPlayer();
				if (checkersBeats.isOneOfNotNecessaryBeat(fromRowG, fromColG, toRowG, toColG)) {
					setMissedMove(true);
					int[] beat = checkersBeats.getOneOfBeat(fromRowG, fromColG, toRowG, toColG);
                    int checkerToMove= board.getCheckerNumberForG(fromRowG, fromColG);
					tryToMoveBeat(fromRowG, fromColG, beat, checkerToMove, true);
					ChAnimationReport.setToBeatParams(necessaryCheckerBeat, 
							board.getCheckerNumberForG(necessaryCheckerBeat[0], 
													   necessaryCheckerBeat[1]));
					setToBeat(necessaryCheckerBeat[0], necessaryCheckerBeat[1]);
				}
				else if (isToMoveFieldIsEmpty() && 
						 isMoveEnabled(currentPlayer, 
						fromRowG, fromColG, toRowG, toColG, checkerNumberToMove)) {
					setMissedMove(true);
					boolean needBeat = 
						(necessaryCheckerBeat[0] == fromRowG && necessaryCheckerBeat[1] == fromColG);
					if (!needBeat)
						moveWithoutBeat(fromRowG, fromColG, toRowG, toColG, false);
					ChAnimationReport.setToBeatParams(necessaryCheckerBeat, 
													  board.getCheckerNumberForG(necessaryCheckerBeat[0],
													  							 necessaryCheckerBeat[1]));
					setToBeat(necessaryCheckerBeat[0], necessaryCheckerBeat[1]);
				}									
			}
		}
		else {
			// No capture is compulsory, so only a legal plain move onto an empty square is
			// accepted.
			ChPlayer currentPlayer = board.getPlayersManagement().getCurrentPlayer();
			if (isToMoveFieldIsEmpty() && 
				isMoveEnabled(currentPlayer, fromRowG, fromColG, toRowG, toColG, checkerNumberToMove))
				moveWithoutBeat(fromRowG, fromColG, toRowG, toColG);
		}
	}
	
	/**
	 * Removes the capturing checker from its origin, starts the animation to the landing square
	 * over the captured one, and updates both players' counters; beat is decoded only through
	 * ChCheckersBeats accessors.
	 */
	private void tryToMoveBeat(int fromRowG, int fromColG, int[] beat, int checkerToMove, 
							   boolean selfBeat) {
		// The turn passes only when ChCheckersBeats allows it and this is not a penalised capture.
		boolean nextPlayer = (checkersBeats.isNextPlayer(beat) && !selfBeat);
		removeCheckerToMove(fromRowG, fromColG);
		board.getPlayersManagement().getCurrentPlayer().incCurrentlyBeaten();
		animationReport.defineToDisplay(true, ChAnimationReport.REPORT_BEAT);
		animationMove.startWithBeat(fromRowG, fromColG, 
									checkersBeats.getBeatToNextRowG(beat), checkersBeats.getBeatToNextColG(beat),
									checkersBeats.getBeatToBeatRowG(beat), checkersBeats.getBeatToBeatColG(beat),
									checkerToMove, nextPlayer);
		board.getPlayersManagement().getOpponentPlayer().decCheckerCount();
		checkersBeats.limitNecessaryCheckersBeats(beat);
		board.getPlayersManagement().resetMovesWithoutBeating();
	}	
	
	/**
	 * Penalty for a missed compulsory capture: removes the checker stored by setToBeat and charges
	 * it to the current player, and it must follow a tryToMove that set missedMove.
	 */
	public void beatCurrentPlayer() {
		setMissedMove(false);
		beatCurrentPlayer(toBeatRowG, toBeatColG, removeCheckerToMove(toBeatRowG, toBeatColG), true);
		ChAnimationReport.setReportMiss(true);
	}

	/**
	 * Removal as a penalty: the miss report is shown, the beat animation runs on the given square
	 * and the current player, not the opponent, loses a checker.
	 */
	private void beatCurrentPlayer(int toRowG, int toColG, int checkerToBeat, 
								   boolean nextPlayer) {
		animationReport.defineToDisplay(true, ChAnimationReport.REPORT_MISS);
		animationBeat.startBeatCurrentPlayer(toRowG, toColG, checkerToBeat,
																						 nextPlayer);			
		board.getPlayersManagement().getCurrentPlayer().decCheckerCount();
		board.getPlayersManagement().resetMovesWithoutBeating();
	}

	private boolean isBeatEqualMoveChecker(int beatRowG, int beatColG, int moveRowG, int moveColG) {
		return beatRowG == moveRowG && beatColG == moveColG;
	}
	
	/**
	 * Lifts the checker off the board before animating it so the animation owns it in transit, and
	 * counts one more move without capture.
	 */
	private void moveWithoutBeat(int fromRowG, int fromColG, int toRowG, int toColG, boolean nextPlayer) {
		int checkerNumberToMove = removeCheckerToMove(fromRowG, fromColG);
		animationMove.startWithoutBeat(fromRowG, fromColG, toRowG, toColG, 
									   checkerNumberToMove, nextPlayer);
		board.getPlayersManagement().incMovesWithoutBeating();
	}
	
	private void moveWithoutBeat(int fromRowG, int fromColG, int toRowG, int toColG) {
		moveWithoutBeat(fromRowG, fromColG, toRowG, toColG, true);
	}

	/**
	 * The checker number is read before the square is cleared, because afterwards the square would
	 * read as empty; the selector is reset as well.
	 */
	private int removeCheckerToMove(int fromRowG, int fromColG) {
		selectorsPositions.resetSelector();		
		int checker = board.getCheckerNumberForG(fromRowG, fromColG);					
		board.removeCheckerForG(fromRowG, fromColG);
		return checker;
	}

	/**
	 * Checks the selector target, which tryToMove has already read into its own locals.
	 */
	private boolean isToMoveFieldIsEmpty() {
		int toRowG = selectorsPositions.getUnchRowG();
		int toColG = selectorsPositions.getUnchColG();
		return board.isEmptyField(toRowG, toColG);
	}

	/**
	 * Legal plain move: a normal checker one step diagonally in its player's direction, or a king
	 * along a clear diagonal; the caller checks that the target is empty, and evaluates that check
	 * first.
	 */
	private boolean isMoveEnabled(ChPlayer currentPlayer, 
								  int fromRowG, int fromColG, int toRowG, int toColG, 
								  int checkerNumberToMove) {		
		return isNormalMoveEnabled(currentPlayer, 
								fromRowG, fromColG, toRowG, toColG, checkerNumberToMove) ||
		   	   isKingMoveEnabled(fromRowG, fromColG, toRowG, toColG, checkerNumberToMove);
	}

	private boolean isNormalMoveEnabled(ChPlayer currentPlayer, 
										int fromRowG, int fromColG, 
										int toRowG, int toColG, 
										int checkerNumberToMove) {		
		return ChChecker.isNormalChecker(checkerNumberToMove) &&
			   (isMoveForUpDirection(currentPlayer, fromRowG, fromColG, toRowG, toColG) ||
			   	isMoveForDownDirection(currentPlayer, fromRowG, fromColG, toRowG, toColG));
	}

	private boolean isMoveForUpDirection(ChPlayer currentPlayer, 
										 int fromRowG, int fromColG, 
										 int toRowG, int toColG) {
		// Up players decrease the row: from row 5 col 3, only row 4 with col 2 or 4 passes.
		return currentPlayer.isUpDirection() && 
			   toRowG == fromRowG -1 &&
			   isToColCorrect(toColG, fromColG);		
	}

	private boolean isMoveForDownDirection(ChPlayer currentPlayer, 
										   int fromRowG, int fromColG, 
										   int toRowG, int toColG) {
		return currentPlayer.isDownDirection() && 
			   toRowG == fromRowG + 1 &&
			   isToColCorrect(toColG, fromColG);		
	}

	private boolean isToColCorrect(int toColG, int fromColG) {
		return toColG == fromColG - 1 || toColG == fromColG + 1;
	}

	private boolean isKingMoveEnabled(int fromRowG, int fromColG, int toRowG, int toColG, 
									  int checkerNumberToMove) {
		return isKingPath(fromRowG, fromColG, toRowG, toColG, checkerNumberToMove) &&
			   !isCheckerOnTrack(fromRowG, fromColG, toRowG, toColG);
	}

	private boolean isKingPath(int fromRowG, int fromColG, int toRowG, int toColG, 
							   int checkerNumberToMove) {
		return ChChecker.isKingChecker(checkerNumberToMove) &&
				isKingPathCorrect(fromRowG, fromColG, toRowG, toColG); 		
	}

	/**
	 * Equal row and column distances mean a diagonal, e.g. (5,2) to (2,5) gives 3 and 3.
	 */
	private boolean isKingPathCorrect(int fromRowG, int fromColG, int toRowG, int toColG) {
		int xDistance = getDistance(fromRowG, toRowG);
		int yDistance = getDistance(fromColG, toColG);
		return xDistance == yDistance;
	}

	public static int getDistance(int firstNumber, int secondNumber) {
		return Math.abs(firstNumber - secondNumber);
	}

	/**
	 * Walks the squares strictly between origin and target; for (5,2) to (2,5) it steps -1,+1 and
	 * checks (4,3) and (3,4), never the target.
	 */
	private boolean isCheckerOnTrack(int fromRowG, int fromColG, int toRowG, int toColG) {
		int rowInc = getRowIncInProperDirection(fromRowG, toRowG);
		int colInc = getColIncInProperDirection(fromColG, toColG);
		int rowG = fromRowG + rowInc;
		int colG = fromColG + colInc;
		while (rowG != toRowG) {
			int checker = board.getCheckerNumberForG(rowG, colG);
			if (!ChChecker.isCheckerUndefined(checker))
				return true;
			rowG += rowInc;
			colG += colInc;
		}
		return false;
	}

	@Override
	public void draw(Graphics g) {
		// While a miss report is flagged, selectors and move or beat animations are hidden;
		// otherwise layers are painted in order, so later calls draw on top.
		if (ChAnimationReport.isReportMiss()) {
			checkersPositions.draw(g);
			animationReport.draw(g);
		}
		else {
			selectorsPositions.draw(g);
			checkersPositions.draw(g);
			animationBeat.draw(g);
			animationMove.draw(g);
			animationReport.draw(g);
		}
	}
	
	public ChSelectorsPositions getSelectorsPositions() {
		return selectorsPositions;
	}

	public ChCheckersBeats getCheckersBeats() {
		return checkersBeats;
	}

	private int getRowGForNormalCheckerMove(ChPlayer currentPlayer, int rowG) {
		return currentPlayer.isUpDirection() ? rowG - 1 : rowG + 1; 
	}

	/**
	 * Returns int[]{row, col} targets: a normal checker gets up to two empty diagonal squares one
	 * row ahead, and a king gets every empty square along each diagonal.
	 */
	public Vector getEnableMoves(ChPlayer currentPlayer, 
								 int rowG, int colG, int checkerNumber) {
		Vector result = new Vector();
		if (ChChecker.isNormalChecker(checkerNumber))
			addEnableMovesForNormalChecker(result, 
										   getRowGForNormalCheckerMove(currentPlayer, rowG), 
										   colG);
		else
			addEnableMovesForKingChecker(result, rowG, colG);
		return result;
	}
	
	private void addEnableMovesForNormalChecker(Vector result, int toRowG, int colG) {
		int toColG1 = colG - 1;
		int toColG2 = colG + 1;
		if (board.isEmptyField(toRowG, toColG1))
			result.addElement(new int[]{toRowG, toColG1});
		if (board.isEmptyField(toRowG, toColG2))
			result.addElement(new int[]{toRowG, toColG2});
	}

	private void addEnableMovesForKingChecker(Vector result, int rowG, int colG) {
		for (int i = 0; i < getNumberOfMoveDirections(); ++i)
			addEnableMovesForKingCheckerWithDirection(result, rowG, colG, i);
	}

	private void addEnableMovesForKingCheckerWithDirection(Vector result, 
														   int fromRowG, int fromColG, int moveDirectionIndex) {
		addEnableMovesForKingCheckerWithDirection(result, fromRowG, fromColG,
												  getRowIncByIndex(moveDirectionIndex), 
												  getColIncByIndex(moveDirectionIndex));
	}

	private void addEnableMovesForKingCheckerWithDirection(Vector result, int row, int col,
														   int rowInc, int colInc) {
		// Stops at the first square that is off the board or occupied, so a king's list never
		// jumps over a checker or includes captures.
		while (isMovePossible(row + rowInc, col + colInc)) {
			row += rowInc;
			col += colInc;
			result.addElement(new int[]{row, col});
		}
	}

	private boolean isMovePossible(int rowG, int colG) {
		return ChSelectorsPositions.isRowAndColCorrect(rowG, colG) &&
			   board.isEmptyField(rowG, colG);			
	}

	public static int getNumberOfMoveDirections() {
		return moveDirections.length;
	}

	public static int getMoveDirectionByIndex(int moveDirectionIndex) {
		return moveDirections[moveDirectionIndex][0];
	}

	public static int getRowIncByIndex(int moveDirectionIndex) {
		return moveDirections[moveDirectionIndex][1];
	}

	public static int getColIncByIndex(int moveDirectionIndex) {
		return moveDirections[moveDirectionIndex][2];
	}
	
	public static int getOppositeMoveDirectionIndexByIndex(int moveDirectionIndex) {
		// Opposite is two rows further modulo 4, e.g. index 0 (up-right) gives 2 (bottom-left) and
		// 3 (up-left) gives 1 (bottom-right).
		return (moveDirectionIndex + (MOVE_ARRAY_LENGTH / 2)) % MOVE_ARRAY_LENGTH; 
	}

	private static int getMoveDirectionIndexFromMoveDirection(int moveDirection) {
		return moveDirection - 1;
	}

	/**
	 * Maps a code to its index and back, so it returns the same code for any code from 1 to 4.
	 */
	public static int getMoveDirectionByDirection(int moveDirection) {
		return getMoveDirectionByIndex(getMoveDirectionIndexFromMoveDirection(moveDirection));
	}
	
	public static int getRowIncByDirection(int moveDirection) {
		return getRowIncByIndex(getMoveDirectionIndexFromMoveDirection(moveDirection));
	}

	public static int getColIncByDirection(int moveDirection) {
		return getColIncByIndex(getMoveDirectionIndexFromMoveDirection(moveDirection));
	}

	public static int getOppositeMoveDirectionByDirection(int moveDirection) {
		return getMoveDirectionByIndex(getOppositeMoveDirectionIndexByDirection(moveDirection));
	}
	
	/**
	 * Same rotation as the index version, applied after converting the code, e.g. code 4 gives
	 * index (3+2)%4 = 1, which is code 2.
	 */
	private static int getOppositeMoveDirectionIndexByDirection(int moveDirection) {
		return (getMoveDirectionIndexFromMoveDirection(moveDirection) + 
					(MOVE_ARRAY_LENGTH / 2)) % MOVE_ARRAY_LENGTH;
	}
	
	public static int getRowIncForUpMove() {
		return -1;
	}
	
	public static int getRowIncForDownMove() {
		return 1;
	}

	public static boolean areMovesEnabled(Vector moves) {
		return !moves.isEmpty();
	}
	
	public static int[] getAllMoveDirectionIndexes() {
		return allMoveDirectionIndexes;
	}

	/**
	 * Normal checkers only move forward, so an up player gets the two rows whose row step is -1.
	 */
	public static int[] getMoveDirectionIndexes(ChPlayer currentPlayer) {
		return currentPlayer.isUpDirection() ? upMoveDirectionIndexes : downMoveDirectionIndexes;
	}
	
	public ChAnimationReport getAnimationReport() {
		return animationReport;
	}	

	/**
	 * Ends a pending selfDestroy: clears both flags, rewinds the given animation and removes the
	 * checker now on the selector target from the current player.
	 */
	public void makeSelfBeat(ChAnimationMove animationMove) {
		selfDestroy = false;
		selfDestroyWhileMove = false;
		animationMove.resetFrameNumber();
		int toRowG = selectorsPositions.getUnchRowG();
		int toColG = selectorsPositions.getUnchColG();
		beatCurrentPlayer(toRowG, toColG, removeCheckerToMove(toRowG, toColG), true);
		ChAnimationReport.setReportMiss(true);
	}

	/**
	 * Continues a capture chain with the next compulsory capture; if selfDestroy is set and its
	 * origin is already empty, the animation is rewound and tryToMove takes its removal branch.
	 */
	public void makeNextBeatMove(ChAnimationMove animationMove) {
		int[] necessaryBeat = checkersBeats.getNecessaryCheckerBeat();
		int fromRowG = checkersBeats.getBeatFromRowG(necessaryBeat);
		int fromColG = checkersBeats.getBeatFromColG(necessaryBeat);
		int checkerNumberToMove = board.getCheckerNumberForG(fromRowG, fromColG);
		if (selfDestroy && ChChecker.isCheckerUndefined(checkerNumberToMove))
			animationMove.resetFrameNumber();
		makeMove(fromRowG, fromColG, 
				 checkersBeats.getBeatToRowG(necessaryBeat), checkersBeats.getBeatToColG(necessaryBeat));
	}
	
	/**
	 * All four selector coordinates must be written before tryToMove, which reads its input only
	 * from the selectors.
	 */
	private void makeMove(int fromRowG, int fromColG, int toRowG, int toColG) {
		selectorsPositions.setChRowG(fromRowG);
		selectorsPositions.setChColG(fromColG);
		selectorsPositions.setUnchRowG(toRowG);
		selectorsPositions.setUnchColG(toColG);
		tryToMove();		
	}

	public void makeBeatMove(int[] necessaryBeat) {
		makeMove(checkersBeats.getBeatFromRowG(necessaryBeat), checkersBeats.getBeatFromColG(necessaryBeat),
				 checkersBeats.getBeatToRowG(necessaryBeat), checkersBeats.getBeatToColG(necessaryBeat));	
	}

	/**
	 * move holds fromRow, fromCol, toRow and toCol in that order.
	 */
	public void makeNormalMove(int[] move) {
		makeMove(move[0], move[1], move[2], move[3]);	
	}

	private void setMissedMove(boolean missedMove) {
		this.missedMove = missedMove;
	}

	public boolean isMissedMove() {
		return missedMove;
	}

	public void setToBeat(int rowG, int colG) {
		toBeatRowG = rowG;
		toBeatColG = colG;	
	}

}

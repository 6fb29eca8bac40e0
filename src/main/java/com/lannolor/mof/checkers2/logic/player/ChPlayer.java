package com.lannolor.mof.checkers2.logic.player;

import com.lannolor.mof.checkers2.logic.board.ChBoard;
import com.lannolor.mof.checkers2.logic.board.ChSelectorsPositions;
import com.lannolor.mof.checkers2.logic.checker.ChChecker;

public class ChPlayer {

	public static final int PLAYER_UNDEFINED = 0;
	public static final int PLAYER_1 = 1;
	public static final int PLAYER_2 = 2;
	public static final int PLAYER_COUNT = 2;	
	
	private int playerNumber;
	private int checkerColor;
	private int checkerCount;
	private int moveDirection;
	private int currentlyBeaten;
	private int prevSelectorRowG;
	private int prevSelectorColG;
	
	
	/**
	 * Constructor.
	 */
	public ChPlayer(int playerNumber, int checkerColor, int moveDirection) {
		this.playerNumber = playerNumber;
		this.checkerColor = checkerColor;
		// Every player starts with 12 checkers; the count only changes through the dec/inc methods
		// and reaches zero when hasNoChecker() is true.
		checkerCount = ChChecker.CHECKER_INIT_COUNT;
		this.moveDirection = moveDirection;
		currentlyBeaten = 0;
		
		initSelectorPositions(playerNumber);
	}	
	
	
	/**
	 * Init selector positions.
	 * @param playerNumber player number
	 */
	private void initSelectorPositions(int playerNumber) {
		// Any number other than PLAYER_1 gets the player 2 start, so PLAYER_UNDEFINED would too.
		if (playerNumber == PLAYER_1) {
			prevSelectorRowG = 5;
			prevSelectorColG = 0;
		} else {
			prevSelectorRowG = 2;
			prevSelectorColG = 7;
		}		
	}
	
	
	/**
	 * Dec checker count.
	 */
	public void decCheckerCount() {
		checkerCount--;
	}
	
	
	/**
	 * Dec checker count.
	 * @param dec
	 */
	public void decCheckerCount(int dec) {
		checkerCount -= dec;
	}
	

	/**
	 * Inc checker count.
	 */
	public void incCheckerCount(int inc) {
		checkerCount +=inc;
	}
	
	
	/**
	 * Get formated checker count.
	 * @return formated checker count
	 */
	private String getCheckerCountString(){
		// Pads to at least two digits, so 7 becomes "07" and 12 stays "12"; a negative count would
		// come out as "0-1".
		return checkerCount < 10 ? "0" + checkerCount : "" + checkerCount;
	}
	
	
	/**
	 * Get checker count for in-game gui.
	 * @return checker count string
	 */
	public String getCheckerCountForGui() {
		return "X" + getCheckerCountString();
	}
	
	
	/**
	 * Is up direction.
	 * @return true if direction is up
	 */
	public boolean isUpDirection() {
		// Only the two board directions are recognised; any other moveDirection makes both
		// isUpDirection() and isDownDirection() false.
		return moveDirection == ChBoard.BOARD_UP_DIRECTION;
	}
	
	
	/**
	 * Is down direction.
	 * @return true if direction is down
	 */
	public boolean isDownDirection() {
		return moveDirection == ChBoard.BOARD_DOWN_DIRECTION;
	}

	
	/**
	 * Get checker color.
	 * @return checker color
	 */
	public int getCheckerColor() {
		return checkerColor;
	}
	
	
	/**
	 * Get move direction. 
	 * @return move direction move direction
	 */
	public int getMoveDirection() {
		return moveDirection;
	}
	
	
	/**
	 * Get checker count.
	 * @return checker count
	 */
	public int getCheckerCount() {
		return checkerCount;
	}
	
	
	/**
	 * Get currently beaten (one time count).
	 * @return
	 */
	public int getCurrentlyBeaten() {
		return currentlyBeaten;
	}
	
	
	/**
	 * Set currently beaten (one time count).
	 * @param currentlyBeaten
	 */
	public void setCurrentlyBeaten(int currentlyBeaten) {
		this.currentlyBeaten = currentlyBeaten;
	}
	
	
	/**
	 * Inc currently beaten.
	 */
	public void incCurrentlyBeaten() {
		currentlyBeaten++;
	}


	/**
	 * Get player number.
	 * @return player number
	 */
	public int getPlayerNumber() {
		return playerNumber;
	}
	
	
	/**
	 * Has no checker.
	 * @return true if player has no checker
	 */
	public boolean hasNoChecker() {
		return checkerCount == 0;
	}
	

	/**
	 * @return the prevSelectorColG
	 */
	public int getPrevSelectorColG() {
		return prevSelectorColG;
	}


	/**
	 * @return the prevSelectorRowG
	 */
	public int getPrevSelectorRowG() {
		return prevSelectorRowG;
	}


	/**
	 * Set prev selector positions.
	 * @param selectorsPositions
	 */
	public void setPrevSelectorPositions(ChSelectorsPositions selectorsPositions) {
		// Stores where the selector was left so it can be restored on this player's next turn.
		prevSelectorRowG = selectorsPositions.getUnchRowG();
		prevSelectorColG = selectorsPositions.getUnchColG();
	}
	
	
}

package com.lannolor.mof.checkers2.logic.player;

import com.lannolor.agave.IData;
import com.lannolor.mof.checkers2.GameLogic;
import com.lannolor.mof.checkers2.algorithm.ChAlgorithms;
import com.lannolor.mof.checkers2.algorithm.ChMinMaxAlgorithm;
import com.lannolor.mof.checkers2.logic.board.ChBoard;
import com.lannolor.mof.checkers2.logic.board.ChTimer;
import com.lannolor.mof.checkers2.logic.checker.ChChecker;
import com.lannolor.mof.checkers2.logic.checker.ChCheckersBeats;
import com.lannolor.mof.checkers2.screen.game.ChReportWindow;
import com.lannolor.mof.checkers2.screen.game.report.ChAnimationReport;
import com.lannolor.mof.checkers2.screen.game.report.ChReportManagement;

/**
 * Class for management of players.
 *
 */
public class ChPlayersManagement {
	
	public static final int MODE_ONE_PLAYER = 1;
	public static final int MODE_TWO_PLAYERS = 2;

	/** Mode for always forward check-beat direction */
	public static final int ATTACK_MODE_FORWARD = 0;
	/** Mode for always backward check-beat direction */
	public static final int ATTACK_MODE_BACKWARD = 1;
	
	/** Frame delay for switching to next player (opponent) */
	private static final int NEXT_PLAYER_SWITCH_FRAME_DELAY = 2;
	
	/** Checker attack mode (forward or backward) */
	private static int attackMode = ATTACK_MODE_FORWARD;
	
	/** Players data */
	private static IData gData;
	
	private ChBoard board;
	private ChMinMaxAlgorithm minMaxAlgorithm;
	private ChAlgorithms algorithms;
	private int currentMode;
	
	private ChPlayer[] players;
	private int currentPlayerNumber;
	
	private boolean nextPlayerTurn;
	private int currentFrameDelay;
	/** Count of moves without beating of checker (uses for end of match by drawn) */
	private int movesWithoutBeating;
	
	private ChReportWindow reportWindow;
	private ChCheckersBeats checkersBeats;
	private ChAnimationReport animationReport;
	
	private int winner;
	
	
	/**
	 * Constructor.
	 * 
	 * @param board board object
	 * @param checkersBeats checkers beats management object
	 * @param currentMode 1 player or 2 players mode
	 * @param gData players data
	 * @param timer timer reference
	 */
	public ChPlayersManagement(ChBoard board, ChCheckersBeats checkersBeats, int currentMode, IData gData, ChTimer timer) {
		this.board = board;
		this.checkersBeats = checkersBeats;
		this.currentMode = currentMode;
		
		algorithms = new ChAlgorithms(board);
		minMaxAlgorithm = new ChMinMaxAlgorithm(board, this, gData, timer);
		animationReport = new ChAnimationReport(this);
		
		players = new ChPlayer[ChPlayer.PLAYER_COUNT];
		// Player 1 moves up and player 2 down, matching ChPlayer.isUpDirection/isDownDirection.
		players[ChPlayer.PLAYER_1 - 1] = 
			new ChPlayer(ChPlayer.PLAYER_1, 
					ChChecker.getCheckerColorForPlayer(ChPlayer.PLAYER_1),
					ChBoard.BOARD_UP_DIRECTION);
		players[ChPlayer.PLAYER_2 - 1] = 
			new ChPlayer(ChPlayer.PLAYER_2, 
					ChChecker.getCheckerColorForPlayer(ChPlayer.PLAYER_2),
					ChBoard.BOARD_DOWN_DIRECTION);		
		
		currentPlayerNumber = ChPlayer.PLAYER_1;
		winner = ChPlayer.PLAYER_UNDEFINED;
		
		nextPlayerTurn = false;
		currentFrameDelay = 0;
		
		movesWithoutBeating = 0;
		
		// Set this object to static report management reference 
		ChReportManagement.setPlayersManagement(this);
	}
	
	
	/**
	 * Read attack mode from store.
	 * @param gData store stream
	 */
	public static void readAttackMode(IData gData) {
		ChPlayersManagement.gData = gData;
		
		try {
			// Slot 14 holds the attack mode; -1 is read as unset and falls back to forward. If the
			// slot is out of range, the previous value is kept.
			attackMode = gData.loadAsInt(14);
			attackMode = attackMode == -1 ? ATTACK_MODE_FORWARD : attackMode;
		} catch (IndexOutOfBoundsException e) {}
	}
	
	
	/**
	 * Get current player.
	 * @return current player
	 */
	public ChPlayer getCurrentPlayer() {
		return getPlayer(getCurrentPlayerNumber());
	}
	
	
	/**
	 * Get opponent player. 
	 * @return opponent player.
	 */
	public ChPlayer getOpponentPlayer() {
		return getPlayer(getOpponentPlayerNumber());
	}
	
	
	/**
	 * Get opponent player.
	 * @return opponent player
	 */
	public ChPlayer getOpponentPlayer(ChPlayer currentPlayer) {
		return getPlayer(getOpponentPlayerNumber(currentPlayer.getPlayerNumber()));
	}

	
	/**
	 * Get player by player number. 
	 * @return player by player number
	 */
	public ChPlayer getPlayer(int playerNumber) {
		// Player numbers are 1-based while the array is 0-based; PLAYER_UNDEFINED (0) or any value
		// outside 1..2 throws ArrayIndexOutOfBoundsException.
		return players[playerNumber - 1];
	}
	
	
	/**
	 * Get current player number.
	 * @return current player number 
	 */
	public int getCurrentPlayerNumber() {
		return currentPlayerNumber;
	}
	
	
	/**
	 * Get opponent player number.
	 * @return opponent player number
	 */
	public int getOpponentPlayerNumber() {
		return getOpponentPlayerNumber(currentPlayerNumber);
	}
	
	
	/**
	 * Get opponent player number (by 'current' player number).
	 * @param currentPlayerNumber current player number
	 * @return opponent player number according current player number
	 */
	public int getOpponentPlayerNumber(int currentPlayerNumber) {
		// Anything that is not PLAYER_1, including PLAYER_UNDEFINED, maps to PLAYER_1.
		return (currentPlayerNumber == ChPlayer.PLAYER_1 ? ChPlayer.PLAYER_2 : ChPlayer.PLAYER_1);
	}
	
	
	/**
	 * Call next player.
	 */
	public void nextPlayer() {
		if (isTwoPlayersMode()) {
			nextPlayerFor2PlayersMode();
		} else {
			nextPlayerFor1PlayerMode();
		}
	}
	
	
	/**
	 * Call next player for two players mode. 
	 */
	private void nextPlayerFor2PlayersMode() {
		// Checked in this order: a loss ends the match, then a draw, and only otherwise does the
		// turn pass.
		if (algorithms.isAnyLost()) {
			reportWindow.notifyToDisplay(true);
		} else if (algorithms.canBeDrawn()) {
			resetMovesWithoutBeating();
			// The counter is reset before the state change so a later match does not start already
			// counting toward a draw.
			reportWindow.getGameLogic().changeState(GameLogic.STATE_REPORT, GameLogic.SUB_DRAWN, 1, false);
		} else {
			// The outgoing player's selector is saved before the number switches; after the switch
			// getCurrentPlayer() already returns the opponent.
			getCurrentPlayer().setPrevSelectorPositions(board.getCheckerMove().getSelectorsPositions());
			setCurrentPlayerNumber(getOpponentPlayerNumber());
			// Places the selector at the new current player's remembered position.
			board.getCheckerMove().getSelectorsPositions().initUnchRowAndColG(getCurrentPlayer());
			
			checkersBeats.findAllAndNecessaryCheckersBeats();
			
			reportWindow.notifyToDisplay();
		}
	}
	
	
	/**
	 * Call next player for one player mode.  
	 */
	private void nextPlayerFor1PlayerMode() {
		if (algorithms.isAnyLost()) {
			// The timer is stopped before the result report so the finished match is not timed
			// further.
			minMaxAlgorithm.getDifficultyLevel().getTimer().stopTimer();
			
			// In one-player mode player 1 is the human, so winning advances the match number and
			// losing moves it back.
			if (getWinner() == ChPlayer.PLAYER_1) {
				reportWindow.notifyToDisplay(4);
				
				minMaxAlgorithm.getDifficultyLevel().incCurrentMatchNumber();
			} else {
				reportWindow.notifyToDisplay(6);
				
				minMaxAlgorithm.getDifficultyLevel().decCurrentMatchNumber();
			}
		} else if (algorithms.canBeDrawn()) {
			resetMovesWithoutBeating();
			reportWindow.getGameLogic().changeState(GameLogic.STATE_REPORT, GameLogic.SUB_DRAWN, 1, false);
		} else {
			getCurrentPlayer().setPrevSelectorPositions(board.getCheckerMove().getSelectorsPositions());
			setCurrentPlayerNumber(getOpponentPlayerNumber());
			board.getCheckerMove().getSelectorsPositions().initUnchRowAndColG(getCurrentPlayer());
			
			// When the new current player is the computer (player 2), the AI moves instead of
			// waiting for input.
			if (isKeyPressingDisabled()) {
				minMaxAlgorithm.aiThink();
			} else {
				checkersBeats.findAllAndNecessaryCheckersBeats();
			}
		}
	}
	
	
	/**
	 * Is AI to opposite player.
	 * @return true if AI to opposite player.
	 */
	public boolean isAIOpponentPlayer() {
		// True when the player not to move is player 2; the AI-think report in switchPlayerIfNeed
		// relies on this.
		return getOpponentPlayerNumber() == ChPlayer.PLAYER_2;
	}
	
	
	/**
	 * Is someone winner.
	 * @return true if somebody is winner
	 */
	public boolean isWinner() {
		return winner != ChPlayer.PLAYER_UNDEFINED;
	}
	
	
	/**
	 * Set winner.
	 * @param winner winner. 
	 */
	public void setWinner(int winner) {
		this.winner = winner;
	}
	
	
	/**
	 * Get winner.
	 * @return winner
	 */
	public int getWinner() {
		return winner;
	}
	
	
	/**
	 * Set current player number and set current beaten player
	 * object count to zero.
	 * 
	 * @param currentPlayerNumber current player number
	 */
	public void setCurrentPlayerNumber(int currentPlayerNumber) {
		this.currentPlayerNumber = currentPlayerNumber;
		
		// Every turn change clears the new player's per-turn beaten count.
		getCurrentPlayer().setCurrentlyBeaten(0);
	}
	
	
	/**
	 * Set report window. 
	 * @param reportWindow report window reference
	 */
	public void setReportWindow(ChReportWindow reportWindow) {
		this.reportWindow = reportWindow;
	}
	
	
	/**
	 * Get game logic reference.
	 * @return game logic reference
	 */
	public GameLogic getGameLogic() {
		return reportWindow.getGameLogic();
	}
	
	
	/**
	 * Get current mode. 
	 * @return current mode
	 */
	public int getCurrentMode() {
		return currentMode;
	}
	
	
	/**
	 * Is one player mode.
	 * @return true if one player mode
	 */
	public boolean isOnePlayerMode() {
		return currentMode == MODE_ONE_PLAYER;
	}
	
	
	/**
	 * Is two players mode.
	 * @return true if two players mode
	 */
	public boolean isTwoPlayersMode() {
		return currentMode == MODE_TWO_PLAYERS;
	}
	
	
	/**
	 * Is key pressing disabled.
	 * @return true if key is disabled
	 */
	public boolean isKeyPressingDisabled() {
		// Input is blocked only while the computer (player 2) moves in one-player mode.
		return currentMode == MODE_ONE_PLAYER && currentPlayerNumber == ChPlayer.PLAYER_2;
	}
	
	
	/**
	 * Get minmax algorithm reference.  
	 * @return minmax algorithm reference
	 */
	public ChMinMaxAlgorithm getMinMaxAlgorithm() {
		return minMaxAlgorithm;
	}
	
	
	/**
	 * Get checkers beats management reference.  
	 * @return checkers beats management reference
	 */
	public ChCheckersBeats getCheckersBeats() {
		return checkersBeats;
	}
	
	
	/**
	 * Get animation report reference. 
	 * @return animation report reference
	 */
	public ChAnimationReport getAnimationReport() {
		return animationReport;
	}
	
	
	/**
	 * Flag for next player turn. 
	 * @param nextPlayerTurn flag for next player turn
	 */
	public void setNextPlayerTurn(boolean nextPlayerTurn) {
		// Get side report window. back to default state
		animationReport.defineToDisplay(false);
		
		this.nextPlayerTurn = nextPlayerTurn;
	}
	
	
	/**
	 * Switch player if need. 
	 */
	public void switchPlayerIfNeed() {
		// The switch runs on the call after the delay counter reaches 2, so nextPlayer() fires on
		// the third call after setNextPlayerTurn(true).
		if (nextPlayerTurn && currentFrameDelay == NEXT_PLAYER_SWITCH_FRAME_DELAY) {
			currentFrameDelay = 0;
			nextPlayerTurn = false;
			
			nextPlayer();
		} else if (nextPlayerTurn) {
			currentFrameDelay++;
		}
		
		/**
		 * Display computer think report window
		 */
		if (nextPlayerTurn && isOnePlayerMode() && isAIOpponentPlayer() 
				&& !algorithms.isAnyLost()) {
			animationReport.defineToDisplay(true, ChAnimationReport.REPORT_THINK);
		}
		
		
	}
	
	
	/**
	 * Is backward attack mode.
	 * @return true if current attack mode is backward
	 */
	public static boolean isBackwardAttackMode() {
		return attackMode == ATTACK_MODE_BACKWARD;
	}
	
	
	/**
	 * Is forward attack mode.
	 * @return true if current attack mode is forward.
	 */
	public static boolean isForwardAttackMode() {
		return attackMode == ATTACK_MODE_FORWARD;
	}
	

	/**
	 * Set attack mode.
	 */
	public static void setAttackMode(int attackMode) {
		ChPlayersManagement.attackMode = attackMode;
	}


	/**
	 * Set opposite attack mode.
	 */
	public static void setOppositeAttackMode() {
		attackMode = (attackMode == ATTACK_MODE_BACKWARD ? ATTACK_MODE_FORWARD : ATTACK_MODE_BACKWARD);
		// Persists to slot 14, so readAttackMode must have run first to set gData, otherwise this
		// throws NullPointerException.
		gData.save(attackMode, 14);
	}


	/**
	 * Save default (forward) attack mode.
	 */
	public static void saveDefaultAttackMode() {
		attackMode = ATTACK_MODE_FORWARD;
		gData.save(attackMode, 14);
	}


	/** 
	 * Reset moving without beating counter.
	 */
	public void resetMovesWithoutBeating() {
		movesWithoutBeating = 0;
	}
	
	
	/**
	 * Increment movements without beating. 
	 */
	public void incMovesWithoutBeating() {
		movesWithoutBeating++;
	}
	
	
	/**
	 * Get count of moving without beating.
	 * @return count of moving without beating
	 */
	public int getMovesWithoutBeating() {
		return movesWithoutBeating;
	}
	
	
}

/*
 * Decides whether a checkers game has ended, using the board's players management for checker
 * counts and move counters. isAnyLost first checks whether either side has run out of checkers,
 * and only then whether the opponent has no plain move and no beat. Both loss checks record the
 * winner in players management as they run, so calling isAnyLost changes game state. canBeDrawn
 * compares the count of moves without beating with two fixed limits: a general one, and a shorter
 * one used when each side has a single checker and both sides hold a king.
 */
package com.lannolor.mof.checkers2.algorithm;

import com.lannolor.mof.checkers2.logic.board.ChBoard;
import com.lannolor.mof.checkers2.logic.player.ChPlayer;
import com.lannolor.mof.checkers2.logic.player.ChPlayersManagement;

public class ChAlgorithms {

    /**
     * A draw is reported only on the call where the count of moves without beating equals exactly
     * 20.
     */
    private static final int DRAWN_MOVES = 20;
    private static final int DRAWN_MOVES_FOR_BOTH_KINGS = 6;


    private ChBoard board;


    public ChAlgorithms(ChBoard board) {
		this.board = board;
    }


    public int getWinnerPlayerNumber() {
		int winnerPlayerNumber = -1;

		return winnerPlayerNumber;
    }

    public boolean isAnyLost() {
		return isAnyPlayerHasNoChecker() || isAnyPlayerHasNoMove();
    }

    public boolean isAnyPlayerHasNoChecker() {
		boolean isLost = false;

		ChPlayersManagement playersManagement = board.getPlayersManagement();

		int currentCheckerCount = playersManagement.getCurrentPlayer().getCheckerCount();
		int opponentCheckerCount = playersManagement.getOpponentPlayer().getCheckerCount();

		if (currentCheckerCount == 0) {
		    isLost = true;
		    playersManagement.setWinner(playersManagement.getOpponentPlayerNumber());
		    // When the current player has lost, both the win and the turn pass to the opponent.
		    playersManagement.setCurrentPlayerNumber(playersManagement.getOpponentPlayerNumber());
	      
		} else if (opponentCheckerCount == 0) {
		    isLost = true;
		    playersManagement.setWinner(playersManagement.getCurrentPlayerNumber());
		}

		return isLost;
    }

    public boolean isAnyPlayerHasNoMove() {
		return isPlayerHasNoMove(board.getPlayersManagement().getOpponentPlayer());
    }

    private boolean isPlayerHasNoMove(ChPlayer player) {
		boolean hasNoMove = false;
		if (!board.isMoveForPlayer(player) && board.getCheckerMove().getCheckersBeats().findAllCheckersBeats(player).isEmpty()) {
		    hasNoMove = true;
		    // Only the opponent is ever tested here, so the winner recorded is always the current
		    // player.
		    board.getPlayersManagement().setWinner(board.getPlayersManagement().getCurrentPlayerNumber());
		}
		return hasNoMove;
    }

    public boolean canBeDrawn() {
	
		boolean canBeDrawn = false;
		ChPlayersManagement playersManagement = board.getPlayersManagement();

		if (playersManagement.getMovesWithoutBeating() == DRAWN_MOVES) {
		    canBeDrawn = true;

		} else if (playersManagement.getCurrentPlayer().getCheckerCount() == 1
			&& playersManagement.getOpponentPlayer().getCheckerCount() == 1
			&& board.hasKingChecker(playersManagement.getCurrentPlayer())
			&& board.hasKingChecker(playersManagement.getOpponentPlayer())) {
	
		    // With one king each, a count above 6 is reset so that it can climb back to exactly 6
		    // and produce a draw.
		    if (playersManagement.getMovesWithoutBeating() > DRAWN_MOVES_FOR_BOTH_KINGS) {
				playersManagement.resetMovesWithoutBeating();
	
		    } else if (playersManagement.getMovesWithoutBeating() == DRAWN_MOVES_FOR_BOTH_KINGS) {
				canBeDrawn = true;
		    }
		}
		return canBeDrawn;
    }

}

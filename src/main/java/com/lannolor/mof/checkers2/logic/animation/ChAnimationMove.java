/*
 * Slides a checker sprite across the board from one field to another, moving a set number of
 * pixels per draw call and optionally taking a checker on the way. The sprite keeps the checker's
 * frame throughout, so the base animation stays started until stop. On arrival the checker is put
 * on the board at the target, and ChCheckerMove decides what follows: a further capture, a
 * self-beat, a beatCurrentPlayer call or a plain stop. When the sprite passes the beaten checker,
 * that checker is removed and ChAnimationBeat plays over its field.
 */
package com.lannolor.mof.checkers2.logic.animation;

import com.lannolor.mof.checkers2.logic.board.ChBoard;
import com.lannolor.mof.checkers2.logic.checker.ChChecker;
import com.lannolor.mof.checkers2.logic.checker.ChCheckerMove;
import com.lannolor.mof.checkers2.logic.checker.ChCheckersPositions;
import com.lannolor.mof.checkers2.screen.ChSpriteManager;

import javax.microedition.lcdui.Graphics;

public class ChAnimationMove extends ChAnimation {
	
	private int checkerToMove;
	
	private int incX;
	private int incY;
	
	private int[] movementOffsets;
	
	private int toX;
	private int toRowG;
	private int toColG;
	
	private int toBeatX;
	private int toBeatRowG;
	private int toBeatColG;
	private int checkerToBeat;
	
	private ChAnimationBeat animationBeat;
	
	/**
	 * Steps per field of distance.
	 */
	private static final int MOVES_NUMBER = 10;
	
	private int step;
	
	public ChAnimationMove( ChBoard board , ChAnimationBeat animationBeat ) {
		super( board );
		this.animationBeat = animationBeat;
	}
	
	/**
	 * In the self-beat and next-beat branches the base stop is not called, so the frame stays set,
	 * the turn is not changed here, and this object is handed on.
	 */
	protected void stop() {
		getBoard().putCheckerForG( toRowG , toColG , checkerToMove );
		getBoard().getCheckerMove().getAnimationReport().defineToDisplay( false );
		if( getBoard().getCheckerMove().isMissedMove() ) {
			super.stop();
			getBoard().getCheckerMove().beatCurrentPlayer();
		} else if( getBoard().getCheckerMove().isSelfDestroyWhileMove() ) {
			getBoard().getCheckerMove().makeSelfBeat( this );
		} else if( !isNextPlayer() ) {
			getBoard().getCheckerMove().makeNextBeatMove( this );
		} else {
			super.stop();
		}
	}
	
	protected void reset() {
		super.reset();
		resetToBeat();
	}
	
	/**
	 * A toBeatX of -1 marks that no capture is pending.
	 */
	private void resetToBeat() {
		toBeatX = -1;
	}
	
	private void init( int fromRowG , int fromColG , int toRowG , int toColG , int checkerNumber , boolean nextPlayer ) {
		incX = ChCheckerMove.getColIncInProperDirection( fromColG , toColG );
		incY = ChCheckerMove.getRowIncInProperDirection( fromRowG , toRowG );
		
		toX = ChCheckersPositions.getX( toColG );
		this.toRowG = toRowG;
		this.toColG = toColG;
		
		this.checkerToMove = checkerNumber; 
	
		step = 0;
		
		setNextPlayer( nextPlayer );
		
		setSpriteX( ChCheckersPositions.getX( fromColG ) );
		setSpriteY( ChCheckersPositions.getY( fromRowG ) );
		setFrameNumber( ChChecker.getCheckerFrame( checkerNumber ) );
		
		countMovementOffsets( ChCheckerMove.getDistance( fromRowG , toRowG ) );
	}
	
	/**
	 * Splits the horizontal pixel distance into per-step offsets that add up to it exactly, since
	 * stopping requires x to equal toX. With distance 1 and 34 pixels there are 10 steps of 3 with
	 * 4 pixels left over, so steps 3 to 6 take 4: 3,3,3,4,4,4,4,3,3,3. With fewer pixels than
	 * steps each step moves 1 pixel, and the slide ends after that many steps.
	 */
	private void countMovementOffsets( int distance ) {
		int movesNumber = distance*MOVES_NUMBER;
		
		int maxOffset = Math.abs( toX - getSpriteX() );
		int minOffset = maxOffset / movesNumber;
		
		if( minOffset == 0 ) {
			fillMovementOffsets( maxOffset*distance , 1 );
		} else if( maxOffset % movesNumber == 0 ) {
			fillMovementOffsets( movesNumber , minOffset );
		} else {
			movementOffsets = new int[movesNumber];
			
			int rest = maxOffset % movesNumber;
			int halfMovesNumber = movesNumber / 2;
			int halfRest = rest / 2;
			for( int i=0 ; i<movementOffsets.length ; i++ ) {
				if( i == (halfMovesNumber - halfRest) ) {
					for( int j=0 ; j<rest ; j++ ) {
						// Writes the larger offsets in a row; the i-- undoes the last increment
						// before the outer loop adds its own.
						movementOffsets[i++] = minOffset+1;
					}
					i--;
				} else {
					movementOffsets[i] = minOffset;
				}
			}
		}
	}
	
	private void fillMovementOffsets( int size , int value ) {
		movementOffsets = new int[size];
		
		for( int i=0 ; i<movementOffsets.length ; i++ ) {
			movementOffsets[i] = value;
		}
	}
	
	public void startWithoutBeat( int fromRowG , int fromColG , int toRowG , int toColG , int checkerNumber , boolean nextPlayer ) {
		init( fromRowG , fromColG , toRowG , toColG , checkerNumber , nextPlayer );
	}
	
	public void startWithBeat( int fromRowG , int fromColG , int toRowG , int toColG , int toBeatRowG , int toBeatColG , int checkerNumber , boolean nextPlayer ) {
		init( fromRowG , fromColG , toRowG , toColG , checkerNumber , nextPlayer );
		
		this.toBeatRowG = toBeatRowG;
		this.toBeatColG = toBeatColG;
		
		toBeatX = ChCheckersPositions.getX( toBeatColG );
		// Read now, before the checker is removed from the board during the slide.
		checkerToBeat = getBoard().getCheckerNumberForG( toBeatRowG , toBeatColG );
	}
	
	public boolean isToBeat() {
		return toBeatX != -1;
	}

	protected boolean isStopShouldBeDone() {
		return getSpriteX() == toX;
	}
	
	protected void nextStep() {
		// y moves by the same per-step offset as x, each signed by its own direction.
		incSpriteX( incX*movementOffsets[step] );
		incSpriteY( incY*movementOffsets[step] );
		
		step++;
		
		if( isToBeat() ){
			// The capture fires once the sprite is no farther from the target than the beaten
			// checker, as measured by ChCheckerMove.getDistance; resetToBeat then clears it, so it
			// fires at most once per move.
			if( ChCheckerMove.getDistance( getSpriteX() , toX ) <= ChCheckerMove.getDistance( toBeatX , toX )  ) {
				getBoard().removeCheckerForG( toBeatRowG , toBeatColG );
				// Passed false, so the beat animation's own stop never changes the turn.
				animationBeat.startBeatOpponentPlayer( toBeatRowG , toBeatColG , checkerToBeat , false );
				resetToBeat();
			}
		}
		
		super.nextStep();
	}
	
	public void draw( Graphics g ) {
		super.draw( g , ChSpriteManager.getInstance().getGameplaySkinPawns() );
	}

}

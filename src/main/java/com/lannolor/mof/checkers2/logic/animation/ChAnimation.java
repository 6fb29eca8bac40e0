/*
 * Base for board animations driven by draw calls: each draw paints the sprite at the stored
 * position and frame, then advances one step, and the subclass decides when it ends. A frame
 * number of -1 marks the animation as idle. On stopping, the board's players management can be
 * told to pass the turn.
 */
package com.lannolor.mof.checkers2.logic.animation;

import com.lannolor.agave.ui.Sprite;
import com.lannolor.mof.checkers2.logic.board.ChBoard;

import javax.microedition.lcdui.Graphics;

public abstract class ChAnimation {
	
	private int frameNumber;
	
	private ChBoard board;
	
	private int spriteX;
	private int spriteY;
	
	private boolean nextPlayer;
	
	/**
	 * reset is overridable, so a subclass override runs here, before that subclass's constructor
	 * body.
	 */
	public ChAnimation( ChBoard board ) {
		this.board = board;
		reset();
	}
	
	protected void reset() {
		resetFrameNumber();
	}
	
	protected boolean isStarted() {
		return getFrameNumber() != -1;
	}
	
	protected void stop() {
		reset();
		
		// The turn is handed on only when the animation was started with nextPlayer true.
		if( nextPlayer ) {
			board.getPlayersManagement().setNextPlayerTurn( true );
		}
	}
	
	protected void nextStep() {
		if( isStopShouldBeDone() ) {
			stop();
		}
	}
	
	protected abstract boolean isStopShouldBeDone();
	
	/**
	 * Painting comes before the step, so the frame and position drawn are those set by the
	 * previous step or by the start call.
	 */
	protected void draw( Graphics g, Sprite sprite ) {
		if( isStarted() ) {
			sprite.setFrame( frameNumber );
			sprite.setPosition( getSpriteX() , getSpriteY() );
			sprite.paint( g );
			
			nextStep();
		}
	}
	
	protected void setSpriteX( int spriteX ) {
		this.spriteX = spriteX;
	}

	protected void setSpriteY( int spriteY ) {
		this.spriteY = spriteY;
	}

	public void setNextPlayer( boolean nextPlayer ) {
		this.nextPlayer = nextPlayer;
	}

	protected void incSpriteX( int inc ) {
		this.spriteX += inc;
	}

	protected void incSpriteY( int inc ) {
		this.spriteY += inc;
	}
	
	protected void incFrameNumber() {
		this.frameNumber += 1;
	}
	
	public void resetFrameNumber() {
		setFrameNumber( -1 );
	}
	
	protected void setFrameNumber( int frameNumber ) {
		this.frameNumber = frameNumber;
	}
	
	protected int getFrameNumber() {
		return frameNumber;
	}
	
	protected ChBoard getBoard() {
		return board;
	}

	public int getSpriteX() {
		return spriteX;
	}

	public int getSpriteY() {
		return spriteY;
	}

	public boolean isNextPlayer() {
		return nextPlayer;
	}

}

/*
 * Plays the capture animation over a beaten checker's field. A start call picks the animation
 * sprite from the checker's frame, centres the animation over the field and sets the frame to 0.
 * Each draw then paints one frame and counts on until the sequence ends. ChAnimationMove starts it
 * when a moving checker passes the checker it takes.
 */
package com.lannolor.mof.checkers2.logic.animation;

import com.lannolor.agave.ui.Sprite;
import com.lannolor.mof.checkers2.logic.board.ChBoard;
import com.lannolor.mof.checkers2.logic.board.ChBoardMapping;
import com.lannolor.mof.checkers2.logic.checker.ChChecker;
import com.lannolor.mof.checkers2.screen.ChDrawn;
import com.lannolor.mof.checkers2.screen.ChSpriteManager;
import com.lannolor.mof.checkers2.screen.game.ChGameScreen;
import com.lannolor.mof.checkers2.screen.game.ChSkins;

import javax.microedition.lcdui.Graphics;

public class ChAnimationBeat extends ChAnimation implements ChDrawn {
	
	private int explosionFrameNumber;
	
	private ChSkins skins;
	
	public ChAnimationBeat( ChBoard board , ChSkins skins ) {
		super( board );
		this.skins = skins;
	}
	
	public void startBeatCurrentPlayer( int toBeatRowG , int toBeatColG , int checkerNumber , boolean nextPlayer ) {
		startBeat( toBeatRowG , toBeatColG , checkerNumber, nextPlayer );
	}
	
	public void startBeatOpponentPlayer( int toBeatRowG , int toBeatColG , int checkerNumber , boolean nextPlayer ) {
		startBeat( toBeatRowG , toBeatColG , checkerNumber , nextPlayer );
	}
	
	private void startBeat( int toBeatRowG , int toBeatColG , int checkerNumber , boolean nextPlayer ) {
		// The checker's frame selects which sprite from skins is played.
		explosionFrameNumber = ChChecker.getCheckerFrame( checkerNumber );
		
		setNextPlayer( nextPlayer );
		
		ChSpriteManager spriteManager = ChSpriteManager.getInstance();
		ChGameScreen gameScreen = ChBoardMapping.getGameScreen();
		
		// Centres the larger animation on the field: an animation 40 wide over a field 30 wide
		// starts 5 pixels left of the field.
		int animDisplacementX = ( spriteManager.getGameplaySkinBAnim().getWidth() - gameScreen.getBoardFieldWidth() ) / 2;
		int animDisplacementY = ( spriteManager.getGameplaySkinBAnim().getHeight() - gameScreen.getBoardFieldHeight() ) / 2;
		
		setSpriteX( ChBoardMapping.getXForColG( toBeatColG ) - animDisplacementX );
		setSpriteY( ChBoardMapping.getYForRowG( toBeatRowG ) - animDisplacementY );
		
		setFrameNumber( 0 );
	}
	
	private int getFrameSequenceLength() {
		return skins.getCurrentAnim( 0 ).getFrameSequenceLength();
	}
	
	/**
	 * The length comes from the sprite at index 0 of skins, whichever sprite is playing.
	 */
	protected boolean isStopShouldBeDone() {
		return getFrameNumber() == getFrameSequenceLength();
	}
	
	/**
	 * The frame is counted up before the stop test, so with a sequence of 6 frames, frames 0 to 5
	 * are painted and the animation stops once the count reaches 6.
	 */
	protected void nextStep() {
		incFrameNumber();
		super.nextStep();
	}
	
	public Sprite getSprite() {
		return skins.getCurrentAnim( explosionFrameNumber );
	}
	
	public void draw( Graphics g ) {
		super.draw( g , getSprite() );
	}

}

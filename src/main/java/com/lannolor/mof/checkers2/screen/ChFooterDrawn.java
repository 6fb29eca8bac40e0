package com.lannolor.mof.checkers2.screen;

import javax.microedition.lcdui.Graphics;

/**
 * Like ChDrawn, but the caller supplies the drawing position.
 */
public interface ChFooterDrawn {

	/**
	 * Drawing method.
	 * @param g graphics object
	 * @param xPos x position
	 * @param yPos y position
	 */
	public void draw(Graphics g, int xPos, int yPos);	
	
	
}

package com.lannolor.mof.checkers2.screen;

import javax.microedition.lcdui.Graphics;

/**
 * Implemented by screen elements that draw themselves onto the given Graphics.
 */
public interface ChDrawn {

	/**
	 * Drawing method.
	 * @param g graphics object
	 */
	public void draw(Graphics g);	
	
	
}

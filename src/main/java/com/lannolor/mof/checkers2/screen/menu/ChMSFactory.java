/*
 * Declares the font-based steps ChMS uses to build its footer and header parts.
 */
package com.lannolor.mof.checkers2.screen.menu;

import javax.microedition.lcdui.Font;

public interface ChMSFactory {
	
  public void createFooter( Font font);
  
  public void createHeaderMenuTitle( Font font);
  
  public void createHeaderMenuContent( Font font);  

}

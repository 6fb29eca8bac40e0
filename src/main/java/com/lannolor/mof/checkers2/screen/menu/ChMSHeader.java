/*
 * Holds the menu's title and content parts and drives them. initHeaderParameters recolours options
 * only when the skin menu is off, since recolouring casts every cell to TextLabel, and then
 * positions title and content. draw paints the content first, so the title lies over it. Both
 * parts must be set before any of these calls.
 */
package com.lannolor.mof.checkers2.screen.menu;

import com.lannolor.agave.menu.Container;

import javax.microedition.lcdui.Graphics;

public class ChMSHeader {
	
  private ChMSHeaderMenuTitle title;
  private ChMSHeaderMenuContent content;
  
  public ChMSHeader() {
    
  }
  
  public void setTitle(ChMSHeaderMenuTitle title) {
	this.title = title;  
  }
  
  public ChMSHeaderMenuTitle getTitle() {
	return title;	  
  }
  
  public void setContent(ChMSHeaderMenuContent content) {
	this.content = content;	  
  }
  
  public ChMSHeaderMenuContent getContent() {
    return content;	  
  }
  
  public void initHeaderParameters(Container menu, String menuTitle) {
	  
    if (!content.getMenuScreen().isSkinMenuEnabled()) {	
      ChMSHeaderMenuContent.changeMenuOptionsColor(menu);
    }
    calcPositions(menu, menuTitle);	  
  }
  
  public void calcPositions(Container menu, String menuTitle) {
	title.calcHeaderTitlePosition(menu, menuTitle); 
	content.calcMenuOptionsPositions(menu);
  }
  
  public void draw(Graphics g, int state) {
	content.draw(g);  
	title.draw(g, state);  
  }
	
}

/*
 * Positions and paints the menu title over the header sprite, centred horizontally at the top of
 * the content window. The constructor registers this title with the content part, which reads its
 * header height for layout.
 */
package com.lannolor.mof.checkers2.screen.menu;

import com.lannolor.agave.MainLogic;
import com.lannolor.agave.menu.Container;
import com.lannolor.agave.menu.Row;
import com.lannolor.mof.checkers2.screen.ChSpriteManager;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ChMSHeaderMenuTitle {

  private String menuTitle = "";
  private int menuTitleX;
  private int menuTitleY;
  private Font sFont;
  
  private ChMSHeaderMenuContent content;
  
  public ChMSHeaderMenuTitle( Font font,
                              ChMSHeaderMenuContent content) {
    this.sFont = font;
    
    this.content = content;
    content.setTitle(this);
  }

  /**
   * The menu's header row is moved to screen centre X and the window's Y, the same point the title
   * text is drawn at.
   */
  public void calcHeaderTitlePosition(Container menu, String menuTitle) {
    this.menuTitle = menuTitle;
    Row headerTitle = menu.getHeader();
    
    menuTitleY = content.getContentWindowY();
    menuTitleX = ChSpriteManager.getProperWidth() / 2;
    headerTitle.setPosition( menuTitleX, menuTitleY);
  }
  
  public void draw(Graphics g, int state) {
    ChSpriteManager.getInstance().getMenuHeader().paint(g);
      
    // In state 46 only the header sprite is painted, with no title text.
    if ( state != 46 ) {
      // these languages use the system font instead of the graphic font
      if( MainLogic.currLang == 8 ||
          MainLogic.currLang == 14 ||
          MainLogic.currLang == 11 ) {
        // With the system font, the text top is raised by half the font height so it centres on
        // menuTitleY, matching the VCENTER anchor of the graphic font below. That branch needs
        // ChMS.reloadFontWrapper to have run.
        g.setFont( sFont);
        g.setColor( -1);

        g.drawString( menuTitle,
                      menuTitleX,
                      menuTitleY  - sFont.getHeight() / 2,
                      Graphics.HCENTER | Graphics.TOP);
      } else {
        ChMS.getFontWrapper().drawString( g,
                                          menuTitle,
                                          menuTitleX,
                                          menuTitleY,
                                          Graphics.HCENTER | Graphics.VCENTER);
      }
    }    
  }
  
  public int getHeaderHeight() {
    return ChSpriteManager.getInstance().getMenuHeader().getHeight();
  }
  
  public int getHeaderX() {
	return ChSpriteManager.getInstance().getMenuHeader().getX();  
  }

  public void setMenuTitle(String menuTitle) {
    this.menuTitle = menuTitle;
  }

}

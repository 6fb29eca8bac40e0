/*
 * Paints the menu footer: an optional bar with the current skin name, then up to three icons taken
 * as frames 0, 1 and 2 of one shared icon sprite. Which icons appear depends on the state and
 * substate passed to draw and on the smsSending, summary and drawn flags set by callers. Nothing
 * is drawn unless a game, main menu or buy-skin screen is loaded.
 */
package com.lannolor.mof.checkers2.screen.menu;

import com.lannolor.agave.ui.Sprite;
import com.lannolor.mof.checkers2.GameLogic;
import com.lannolor.mof.checkers2.screen.ChFooterDrawn;
import com.lannolor.mof.checkers2.screen.ChSpriteManager;
import com.lannolor.mof.checkers2.screen.game.ChSkins;
import com.lannolor.mof.checkers2.screen.game.report.ChReportManagement;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ChMSFooter implements ChFooterDrawn {
	
  private int iconVHSpace;
  
  private Font font;
  private ChSkins skins;
  private String skinName;	
  
  private boolean smsSending = false;
  private boolean summary  = false;
  private boolean drawn = false;
  
  private ChMS menuScreen;
  
  public ChMSFooter(Font font, ChMS menuScreen) {
	this.menuScreen = menuScreen;  
	this.font = font;
  }  
	  
  public void draw(Graphics g, int state, int subState) {
    ChSpriteManager s = ChSpriteManager.getInstance(); 
	  
    if ( ChSpriteManager.isBuySkinMenuLoaded()
    || ChSpriteManager.isGameLoaded()
    || ChSpriteManager.isMainMenuLoaded()  ) {

	  // The skin name is drawn in white, centred at the skin text position, so setSkinName should
	  // be called before the skin menu is shown.
	  if (menuScreen.isSkinMenuEnabled()) {
		//Nazwa skinka na pasku
        Sprite skinMenuTxtBar = s.getSkinMenuTxtBar();
        skinMenuTxtBar.paint( g);

        // -1 is opaque white.
        g.setColor( -1);
        g.setFont( font);
        g.drawString( skinName,
                      s.getSkinMenuTxtX(),
                      s.getSkinMenuTxtY(),
                      Graphics.HCENTER | Graphics.TOP);
      }

      drawFirstMenuIcon( g, state, subState);
	  
      drawSecondMenuIcon( g, state);	  
	  
      drawThirdMenuIcon(g, state);                
    }   
  }
  
  /**
   * Icon frame 0 is hidden during SMS sending and in states 34, 35, STATE_RATINGS and
   * STATE_REPORT, except that the report's new-profile, summary and drawn substates always show it.
   */
  private void drawFirstMenuIcon( Graphics g,  int state, int subState) {
	    if ( ( !smsSending
	                   && state != 35 
	                   && state != 34 
	                   && state != GameLogic.STATE_RATINGS 
	                   && state != GameLogic.STATE_REPORT )
	                || ( state == GameLogic.STATE_REPORT
	                     && subState == GameLogic.SUB_SUMMARY )
	                || ( state == GameLogic.STATE_REPORT
	                     && subState == GameLogic.SUB_DRAWN )  
	                || ( state == GameLogic.STATE_REPORT
	                     && subState == GameLogic.SUB_NEW_PROFILE ) ) {
	    	ChSpriteManager s = ChSpriteManager.getInstance(); 
	      
	        drawMenuIcon( g,
	                      0,
	                      s.getFirstMenuIconsX(),
	                      s.getMenuIconsY());
	    }
  }
  
  /**
   * Frame 1 appears only in the options and question states and does not depend on the SMS flag.
   */
  private void drawSecondMenuIcon( Graphics g, int state) {
    if ( state == GameLogic.STATE_OPTIONS
         || state == GameLogic.STATE_QUESTION ) {
      ChSpriteManager s = ChSpriteManager.getInstance(); 
      
      drawMenuIcon( g,
                    1,
                    s.getSecondMenuIconsX(),
                    s.getMenuIconsY());
    }
  }
  
  /**
   * Frame 2 is drawn at the second icon's X when no SMS is being sent and one of these holds: the
   * state is outside the five listed ones and the current skin is not bought, the drawn flag is
   * set, or the summary flag is set while the score is unsent. skins is read only in the first
   * branch, so setSkins must be called before draw reaches a state outside those five.
   */
  private void drawThirdMenuIcon( Graphics g, int state) {
	if ( !smsSending
             && ( ( state != GameLogic.STATE_GAME_MENU
                    && state != GameLogic.STATE_REPORT
                    && state != GameLogic.STATE_OPTIONS
                    && state != GameLogic.STATE_QUESTION
                    && state != GameLogic.STATE_MAIN_MENU
                    && !skins.isBought() )
                  || drawn
                  || ( summary 
                       && !ChReportManagement.getDifficultyLevel().isScoreSent() ) ) ) {
     	ChSpriteManager s = ChSpriteManager.getInstance();
     	 
        drawMenuIcon( g,
                      2,
                      s.getSecondMenuIconsX(),
                      s.getMenuIconsY());
        }
  }
	 
  /**
   * The icon sprite is shared, so its frame and position are set again right before each paint,
   * and the three draw calls can run in any order.
   */
  private void drawMenuIcon( Graphics g, int number, int x, int y) {
    Sprite menuIcons = ChSpriteManager.getInstance().getMenuIcons();
	
	menuIcons.setFrame( number);
	menuIcons.setPosition( x, y);
	menuIcons.paint( g);
  }
  
  /**
   * Icon height plus iconVHSpace above and below, e.g. 20 + 2 * 3 = 26.
   */
  public int getHeight() {
    return ChSpriteManager.getInstance().getMenuIcons().getHeight() + 2 * iconVHSpace;
  }
  
  public int getMenuIconWidth() {
	return ChSpriteManager.getInstance().getMenuIcons().getWidth();  
  } 

  public void setSkins(ChSkins skins) {
	this.skins = skins;  
  }

  public void setSkinName(String skinName) {
	this.skinName = skinName;  
  }
  
  public String getSkinName() {
    return skinName;	  
  }

  public void setSummary(boolean summary) {
    this.summary = summary;  
  }
  
  public void setDrawn(boolean drawn) {
    this.drawn = drawn;  
  }

  public void setSmsSending(boolean smsSending) {
    this.smsSending = smsSending;  
  }

  public boolean isSmsSending() {
    return smsSending;
  }

}

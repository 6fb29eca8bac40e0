/*
 * Paints the menu screen as a black fill followed, when a game, main menu or buy-skin screen is
 * loaded, by the header and then the footer, so the footer lies on top. Its factory methods build
 * the parts from a font. createHeaderMenuContent must run before createHeaderMenuTitle, because
 * the title is built around the header's current content. createFooter must run before draw. A
 * static FontWrapper, shared by all instances, is rebuilt for each language by reloadFontWrapper.
 */
package com.lannolor.mof.checkers2.screen.menu;

import com.lannolor.mof.checkers2.gfont.FontWrapper;
import com.lannolor.mof.checkers2.screen.ChDrawn;
import com.lannolor.mof.checkers2.screen.ChFooterDrawn;
import com.lannolor.mof.checkers2.screen.ChSpriteManager;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ChMS implements ChDrawn, ChFooterDrawn, ChMSFactory {	
	
  private static FontWrapper fontWrapper;
  private ChMSHeader header = new ChMSHeader();
  private ChMSFooter footer;
  
  private boolean skinMenuEnabled;
  
  /**
   * The background is opaque black.
   */
  public void draw(Graphics g, int state, int subState) {
     g.setColor(0xFF000000);	    
     g.fillRect( 0,
   		         0,
                 ChSpriteManager.getProperWidth(),
                 ChSpriteManager.getProperHeight());
    
	 //Najpierw rysowanie menu w menu
	 if ( ChSpriteManager.isBuySkinMenuLoaded()
			  || ChSpriteManager.isGameLoaded()
	    || ChSpriteManager.isMainMenuLoaded()) {
	   // The no-argument overload has an empty body here, so this call paints nothing before the
	   // header and footer.
	   draw( g);	
	   
       //Rysowanie headera
	   header.draw(g, state);
		
	
	   //Rysowanie stopki
	   footer.draw( g, state, subState);	   
	 } 
  }
  
  public void draw(Graphics g) {
  }
  
  public ChMSHeader getHeader() {
	return header;
  }


 public ChMSFooter getFooter() {
	return footer;
 }

  public void createFooter( Font font) {
    footer = new ChMSFooter(font, this);
  }
  
  public void createHeaderMenuTitle( Font font) {
    ChMSHeaderMenuTitle headerMenuTitle = 
      new ChMSHeaderMenuTitle( font, header.getContent());
    header.setTitle(headerMenuTitle);	  
  }
  
  public void createHeaderMenuContent( Font font) {
	ChMSHeaderMenuContent headerMenuContent = 
      new ChMSHeaderMenuContent(font, this);  
	header.setContent(headerMenuContent);
  }
  
  public void setSkinMenuEnable(boolean skinMenuEnable) {
	skinMenuEnabled = skinMenuEnable;  
  }
  
  public boolean isSkinMenuEnabled() {
	return skinMenuEnabled;
  }
  
  public static FontWrapper getFontWrapper() {
	return fontWrapper;  
  }
  
  /**
   * Every language uses the base graphic font; only de, fr, es and it add a second font file for
   * their special characters, and any other signature, including en, leaves both extra names null.
   * A null signature throws NullPointerException at the first equals.
   */
  public static void reloadFontWrapper( String langSignature) {
	String fontFileDesc = "g_graphicfont.ch";
	String dFontFileDesc = null;
	String dFontFileName = null;
	
	String fontFileName = "g_graphicfont_126x120.png";
	
	//Dodatkowy font ze znakami specjalnymi dla wybranych jezykow
	
	if (!langSignature.equals("en")) {  
      if (langSignature.equals("de")) {
    	dFontFileDesc = "g_graphicfontde.ch";  
    	dFontFileName = "g_graphicfontde_80x20.png";
      }
      else if (langSignature.equals("fr")) {
      	dFontFileDesc = "g_graphicfontfr.ch";
      	dFontFileName = "g_graphicfontfr_120x60.png";
      }
      else if (langSignature.equals("es")) {
        dFontFileDesc = "g_graphicfontes.ch"; 
        dFontFileName = "g_graphicfontes_126x20.png";
      } 
      else if (langSignature.equals("it")) {
        dFontFileDesc = "g_graphicfontit.ch"; 
        dFontFileName = "g_graphicfontit_125x40.png";  
      }
	}
    
    fontWrapper = new FontWrapper(fontFileName, dFontFileName, fontFileDesc, dFontFileDesc, 1);
  }
  
}

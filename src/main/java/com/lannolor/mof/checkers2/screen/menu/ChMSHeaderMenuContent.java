/*
 * Lays out and paints the window behind the menu options, the selection bar under the chosen row
 * and padlocks over locked skins, switching between a text menu and a skin menu. enableSkinMenu
 * and disableSkinMenu set the skin flag on ChMS and pick the bar sprite, so one of them must run
 * before rows are positioned or the bar is drawn. The ratings, report, summary, drawn and buy
 * variants fit the Container into the background window, and their disable partners return it to
 * full screen. title, menu and skins are set from outside and must be present before the methods
 * that read them.
 */
package com.lannolor.mof.checkers2.screen.menu;

import com.lannolor.agave.menu.Cell;
import com.lannolor.agave.menu.Container;
import com.lannolor.agave.menu.ImageLabel;
import com.lannolor.agave.menu.Row;
import com.lannolor.agave.menu.TextLabel;
import com.lannolor.agave.ui.Sprite;
import com.lannolor.mof.checkers2.Resources;
import com.lannolor.mof.checkers2.screen.ChDrawn;
import com.lannolor.mof.checkers2.screen.ChSpriteManager;
import com.lannolor.mof.checkers2.screen.game.ChSkins;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ChMSHeaderMenuContent implements ChDrawn {
	
  public static final int MAX_OPTION_NUMBER = 6;
  
  private int currentSelectBarX;
  //Obiekt reprezentujacy aktualnie wybrana opcje
  private Sprite currentSelectBar;
  
  //Tablica z wierszami w menu zawierajacymi skinki
  private Row menuSkinRows[];

  private ChSkins skins;
  private ChMS menuScreen;
  private ChMSHeaderMenuTitle title;
  private Container menu;
  
  private Font font;
  
  public ChMSHeaderMenuContent( Font font,
                                ChMS menuScreen) {
	this.menuScreen = menuScreen;
    this.font = font;  
    initMenuSkinContent();
  }
  
  //Init Menu SKin Content
  private void initMenuSkinContent() {
	//Kazdy wiersz menu ze skinkami zawiera jeden obiekt ImageLabel
	ImageLabel imageLabels[] = { new ImageLabel( Resources.SKIN1,100),
                                 new ImageLabel( Resources.SKIN2,100),
                                 new ImageLabel( Resources.SKIN3,100),
                                 new ImageLabel( Resources.SKIN4,100) };
	
	//Wypelnianie tablicy wiersz w menu
	menuSkinRows = new Row [imageLabels.length];
	for (int i=0; i<menuSkinRows.length; i++) {
      imageLabels[i].setAnchor( Graphics.HCENTER | Graphics.BASELINE);
	  
      //Szerokosc wiersza, jest ustawiana zgodnie z szerokoscia ImageLabel
	  menuSkinRows[i] = new Row( imageLabels[i].getWidth(),
                                 new Cell[] {imageLabels[i]});
	}
  }
  
  //Oblicza pozycje obiektow w menu (wierszy)  
  public void calcMenuOptionsPositions(Container menu) {
	//Pobranie wierszy z menu  
	Row[] rows = menu.getRows();  
	int rowY;
	int rowX;
	int rowYInc;
	
	// Skin mode centres all rows on the first row's width and stacks them one bar height apart,
	// centred in the window and moved down by a third of a bar. With window Y 40, height 200, 4
	// rows, bar 40 and row 30, rowY = 40 + 20 + 5 + 13 = 78, giving rows at 78, 118, 158 and 198.
	// An empty menu throws here on rows[0].
	if (menuScreen.isSkinMenuEnabled()) {
	  rowX = (ChSpriteManager.getProperWidth() - rows[0].getWidth()) / 2;
	  rowY = getContentWindowY() + 
	         (getContentWindowHeight() - rows.length * currentSelectBar.getHeight()) / 2 + 
	         (currentSelectBar.getHeight() - rows[0].getHeight()) / 2 + 
	         currentSelectBar.getHeight() / 3;
	  rowYInc = currentSelectBar.getHeight();
	}
	else {
	  //X bedzie calkowiciej zalezny od tego jaki byl w menu
      rowX = -1;
      rowY = getContentWindowY() + title.getHeaderHeight() / 2 +
             ( getContentWindowHeight() - 
               title.getHeaderHeight() -
               rows.length * 
               ChSpriteManager.getInstance().getMenuOptionSpaceWithFont() +  
               ChSpriteManager.getInstance().getMenuOptionSpace()) / 2 + 
             ChSpriteManager.getInstance().getMenuOptionSpace();
      rowYInc = ChSpriteManager.getInstance().getMenuOptionSpaceWithFont();
	}
	initRowsPositions(rows, rowX, rowY, rowYInc);
  }
  
  public void initRowsPositions(Row[] rows, int rowX, int rowY, int rowYInc) {
	//Pozycje wierszy w menu  
	int i;
	int jY;
	int jX;
	  
	for (i=0, jY=rowY; i<rows.length; i++, jY+=rowYInc) {
	  //Jesli aktualna pozycja X jest okreslona, to podstawiana jest dla X_wiersza
	  //Jesli aktualna pozycja X ma byc zalezna od poprzedniego ustawienia (czyli -1),
	  //to podstawiana jest ta sama wspolrzedna X co byla juz ustawiona w wierszu
      jX = rowX == -1 ? rows[i].getX() : rowX;
	  rows[i].setPosition(jX, jY);
    }
  }
  
  //Zmiana kolory aktywnej i nieaktywnej opcji menu
  public static void changeMenuOptionsColor(Container menu) {
	//Zmiana kolorow
	Row[] rows = menu.getRows();
	
    // Every cell is cast to TextLabel, so a row holding another cell type throws
    // ClassCastException. Active and inactive colours both become -1, so the select bar alone
    // marks the current choice.
    for (int i=0; i<rows.length; i++) {
      for (int j=0; j<rows[i].getCells().length; j++) {
    	((TextLabel)rows[i].getCellAt(j)).setColor(-1, TextLabel.FONT_COLOR_ACTIVE);
    	((TextLabel)rows[i].getCellAt(j)).setColor(-1, TextLabel.FONT_COLOR_INACTIVE);
      }
    }
  }
  
  public void draw(Graphics g) {
	  ChSpriteManager s = ChSpriteManager.getInstance();
	  
    s.getMenuBackgroundWindowUp().paint(g);
	
    s.getMenuBackgroundWindow().paint( g);
  }

  public void drawPadLocks(Graphics g) {
	// Padlocks are drawn only in the main menu's skin mode; row i is checked as skin i, and the
	// padlock is placed at that row's own X and Y.
	if (ChSpriteManager.isMainMenuLoaded()) {
      if (menuScreen.isSkinMenuEnabled()) {
		Row row;
		Sprite skinMenuPadlock;
	        
        for (int i=0; i<menu.getRows().length; i++) {
		  if (skins.isSkinLocked(i)) {
            row = menu.getRowAt(i);
                
            skinMenuPadlock = ChSpriteManager.getInstance().getSkinMenuPadlock();
	        
            skinMenuPadlock.setPosition( row.getX(),
                                         row.getY());
            skinMenuPadlock.paint(g);      
	      }
        }
      }
    }	  
  }
  
  //Pod spodem obecnie wybranej opcji, rysowany jest pasek wyboru
  public void drawSelection(Graphics g, Container menu) {
    Row row = menu.getRowAt(menu.getSelectedIndex());
    int currentSelectBarY = getCurrentSelectBarY( row);
    currentSelectBar.setPosition( currentSelectBarX, currentSelectBarY);
	currentSelectBar.paint( g);
  }
  
  /**
   * Skin rows are shorter than the bar, so the bar is raised by half the difference plus 2: row Y
   * 78, bar 40 and row 30 give 78 - 5 - 2 = 71. Text rows use the font height and add an eighth of
   * the difference back: row Y 104, bar 30 and font 14 give 104 - 8 + 2 = 98.
   */
  public int getCurrentSelectBarY(Row row) {
	//W menu ze skinkami row jest mniejszy niz bar dlatego musimy wyrownac to kalkulacja.
	if (menuScreen.isSkinMenuEnabled()) {
	   return row.getY()-(currentSelectBar.getHeight() - row.getHeight())/2-2;
	}
    else {
      return row.getY() - (currentSelectBar.getHeight() - font.getHeight())/2 + (currentSelectBar.getHeight() - font.getHeight())/8;  
    }
  }
  
  public int getContentWindowY() {
	return ChSpriteManager.getInstance().getMenuBackgroundWindow().getY();  
  }
  
  public int getContentWindowHeight() {
	return ChSpriteManager.getInstance().getMenuBackgroundWindow().getHeight();  
  }
  
  public int getCurrentSelectBarHeight() {
	return currentSelectBar.getHeight();	  
  }
  
  public void setTitle(ChMSHeaderMenuTitle title) {
	this.title = title;  
  }
  
  //Zwraca tablice z wierszami menu zawierajacymi ImageLabel do skinkow
  public Row[] getMenuSkinRows() {
	return menuSkinRows;  
  }
   
  public void enableSkinMenu() {
	menuScreen.setSkinMenuEnable(true);
	//Ustawienie odpowiedniego obrazka jako currentSelectBar
    setCurrentSelectBar(ChSpriteManager.getInstance().getSkinMenuSelectBar());
    calcCurrentSelectBarX();	  
  }
  
  public void disableSkinMenu() {
	menuScreen.setSkinMenuEnable(false);
	//Ustawienie odpowiedniego obrazka jako currentSelectBar
	setCurrentSelectBar(ChSpriteManager.getInstance().getMenuSelectBar());  
	calcCurrentSelectBarX();
  }
  
  public void setCurrentSelectBar( Sprite currentSelectBar) {
	this.currentSelectBar = currentSelectBar;  
  }
  
  /**
   * Centres the current bar, e.g. screen width 240 and bar width 200 give X 20; it must be
   * recomputed whenever the bar sprite changes.
   */
  public void calcCurrentSelectBarX() {
	currentSelectBarX = (ChSpriteManager.getProperWidth() - currentSelectBar.getWidth()) / 2;  
  }
  
  //RATINGS
  public void enableRatingsMenu(Container menu) {
	// Fits the menu inside the background window: X starts half an arrow width in and the width is
	// two arrow widths narrower. The height expression reduces to window Y plus window height
	// minus a quarter of the header height, e.g. 40 + 200 - 5 = 235.
	menu.setTitleSpace(getContentWindowY() - menu.getHeader().getHeight() + title.getHeaderHeight()/2);  
	
	Sprite menuBackgroundWindow = ChSpriteManager.getInstance().getMenuBackgroundWindow();
	Sprite menuArrows = ChSpriteManager.getInstance().getMenuArrows();
	
	menu.setPosition( menuBackgroundWindow.getX()+menuArrows.getWidth()/2  , 0);
	
	menu.setSize( menuBackgroundWindow.getWidth()-2*menuArrows.getWidth(),
                  ChSpriteManager.getProperHeight()-
                  (ChSpriteManager.getProperHeight()-
                  (getContentWindowY()+getContentWindowHeight()))-
                  title.getHeaderHeight()/4);
  } 

  public void disableRatingsMenu(Container menu) {
	// Restores the full-screen placement with no title space; the report, summary, drawn and buy
	// disable methods all end here.
	menu.setTitleSpace(0);	  
	menu.setPosition( 0,0);
	menu.setSize( ChSpriteManager.getProperWidth(),
                  ChSpriteManager.getProperHeight());
  }
  
  //REPORT 
  public void enableReportMenu(Container menu) {
	enableRatingsMenu(menu);
  }

  public void disableReportMenu(Container menu) {
	disableRatingsMenu(menu);  
  }
  
  //SUMMARY REPORT
  public void enableSummaryReportMenu(Container menu) {
	enableRatingsMenu(menu);
	// Summary layouts get one arrow width back, so their width is the window width minus one arrow
	// width.
	menu.setSize(menu.getWidth()+ChSpriteManager.getInstance().getMenuArrows().getWidth(), menu.getHeight());
  }

  public void disableSummaryReportMenu(Container menu) {
	disableRatingsMenu(menu);  
  }
  
  //DRAWN REPORT
  public void enableDrawnReportMenu(Container menu) {
	enableSummaryReportMenu(menu);
  }

  public void disableDrawnReportMenu(Container menu) {
	disableSummaryReportMenu(menu);
  }
  
  //BUY SKIN REPORT
  public void enableBuyReportMenu(Container menu) {
    // Refreshes the skins' bought state on entering the buy report and again on leaving it, so
    // skins must be set first.
    skins.initSkinBought();
    enableSummaryReportMenu(menu);
  }

  public void disableBuyReportMenu(Container menu) {
    skins.initSkinBought();
    disableSummaryReportMenu(menu);
  }

  public void setMenu(Container menu) {
	this.menu = menu;	  
  }

  public void setSkins(ChSkins skins) {
     this.skins = skins;
  }
  
  public ChMS getMenuScreen() {
    return menuScreen;	  
  }

}

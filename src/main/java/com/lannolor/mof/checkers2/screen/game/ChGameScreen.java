package com.lannolor.mof.checkers2.screen.game;

import com.lannolor.agave.IData;
import com.lannolor.agave.menu.Container;
import com.lannolor.agave.ui.Sprite;
import com.lannolor.mof.checkers2.GameLogic;
import com.lannolor.mof.checkers2.logic.board.ChBoard;
import com.lannolor.mof.checkers2.logic.board.ChTimer;
import com.lannolor.mof.checkers2.logic.checker.ChCheckersPositions;
import com.lannolor.mof.checkers2.logic.player.ChPlayer;
import com.lannolor.mof.checkers2.logic.player.ChPlayersManagement;
import com.lannolor.mof.checkers2.screen.ChDrawn;
import com.lannolor.mof.checkers2.screen.ChSpriteManager;
import com.lannolor.mof.checkers2.screen.game.report.ChAnimationReport;
import com.lannolor.mof.checkers2.screen.menu.ChMSHeaderMenuContent;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Game screen: owns the board logic, report window, skins and timer, draws the in-game HUD and
 * sends input either to the open report or to the board selector.
 */
public class ChGameScreen implements ChDrawn {

	private static final int CHECKBOARD_DISPLACEMENT = 17;
	
	private static final int TURNSELECTOR_DISPLACEMENT_X = 6;
	
	private ChSkins skins;
	private ChTimer timer;
	private ChReportWindow reportWindow; 
	/** 
	 * logiczna reprezentacja planszy i pionkow
	 */
	private ChBoard gameBoardLogic;
	private GameLogic gameLogic;
	private IData gData;
	private Font font;
	private ChCheckersPositions checkersPositionsForBuySkin;
	private int gCCColor = 0xffffffff;

    public ChGameScreen(Font font, IData gData, GameLogic gameLogic) {
    	this.gameLogic = gameLogic;
        this.gData = gData;
    	skins = new ChSkins(gData);
    	timer = new ChTimer();
    	this.font = font;
    }
    /**
     * uruchamianie gry w miedzyczasie => w juz istniejacym trybie
     */
    public void startGameInCurrentMode() {
    	// Restarts in the mode of the board being replaced, so gameBoardLogic must already exist.
    	// Calling this before startGame throws NullPointerException.
    	startNewGame(gameBoardLogic.getPlayersManagement().getCurrentMode());
    	// In one-player mode the start-of-game report set up by startNewGame is hidden and the queue is
    	// told to display again, so the opening message is not shown a second time.
    	if ( gameBoardLogic.getPlayersManagement().getCurrentMode() == ChPlayersManagement.MODE_ONE_PLAYER ) {
    		//wylaczenie wyswietlenia komunikatu o rozpoczeciu gry
    		reportWindow.getReportsQueue().getCurrentReport().setReportToDisplay(false);
    		reportWindow.notifyToDisplay();
    	}    	
    }
    /**
     * parametrem wskazujemy tryb gry -> nowy tryb
     * @param gameMode
     */
    public void startGame(int gameMode) {
    	startNewGame(gameMode);
    } 
    
    /**
     * Board and report window are rebuilt on every start. The ChReportWindow constructor reads
     * getGameBoardLogic(), so the board must be assigned first.
     */
    private void startNewGame(int gameMode) {
    	//czyszczenie flagi obrazujacej ze ruszylismy pionkiem nie dokonujac bicia
    	ChAnimationReport.setReportMiss(false);
    	//dodaje informacje statystyczna o zagranej grze
    	gameLogic.incGamesPlayed();
    	//inicjalizacja parametrow gry -> zalezy od trybu gry
    	gameBoardLogic = new ChBoard(gameMode, skins, gData, timer);
    	// Must come after the new ChBoard: the report window registers itself with that board's
    	// players management.
    	reportWindow = new ChReportWindow(this, font, gameMode, gameLogic);
    	//domyslne ustawienie paska informacyjnego ->nie trzeba nigdy ustawiac recznie 
    	gameBoardLogic.getCheckerMove().getAnimationReport().setReportY(ChSpriteManager.getInstance().getGameplayBarUp().getHeight());
    	//na poczatek gry informator o ruchu
    	reportWindow.notifyToDisplay();
    	// Clears the kind/type ids of the first report so that it carries no extra action.
    	reportWindow.getReportsQueue().getCurrentReport().setReportIdKindTypes(new int[] {-1, -1});
    	// The timer object is shared with the new board, so it is reset here instead of being
    	// replaced.
    	timer.resetTimer();
    }

    
    public void setSkinMenuText( String text ) {
        ChSpriteManager spriteManager = ChSpriteManager.getInstance();
        Container txtWindowContainer = spriteManager.getTxtWindowContainer();
        txtWindowContainer.setText(text, null, 1, font, null, Graphics.BASELINE|Graphics.HCENTER);
        ChMSHeaderMenuContent.changeMenuOptionsColor(txtWindowContainer);
    }
    
    public void createCheckersPositionsForBuySkin() {
    	// A separate board used only to show the piece layout in the skin purchase menu. draw uses
    	// it, so it must exist before drawBuySkinMenu runs.
    	checkersPositionsForBuySkin = new ChCheckersPositions(new ChBoard());
    }
    
    public void disposeCheckersPositionsForBuySkin() {
    	// After this call, drawBuySkinMenu throws NullPointerException until the positions are
    	// created again.
    	checkersPositionsForBuySkin = null;
    }
    
    public void drawBuySkinMenu(Graphics g) {
       	// The screen is cleared first, so even when the menu sprites are not loaded yet the frame
       	// is black.
       	g.setColor(0xff000000);
    	g.fillRect(0, 0, ChSpriteManager.getProperWidth(), ChSpriteManager.getProperHeight());
        if (!ChSpriteManager.isBuySkinMenuLoaded() || !ChSpriteManager.isMainMenuLoaded()) return;
        ChSpriteManager spriteManager = ChSpriteManager.getInstance();
        if(spriteManager.getGameplaySkinCheckboard()==null){
        	System.out.println("spriteManager.getGameplaySkinCheckboard() is null");
        }
        // This is still reached when the checkboard is null; the message above is only logged
        // before the call throws.
        spriteManager.getGameplaySkinCheckboard().paint(g);
        checkersPositionsForBuySkin.draw(g);
        spriteManager.paintGameplayTxtWindow(g);
        Container txtWindowContainer = spriteManager.getTxtWindowContainer();
        // The scroll bar is positioned before drawing so that it matches text set by
        // setSkinMenuText.
        txtWindowContainer.setScrollBarPosition();
        txtWindowContainer.draw(g);
    }

    @Override
    public void draw(Graphics g) {
        ChSpriteManager spriteManager = ChSpriteManager.getInstance();
    	//czyszczenie ekranu sa domyslnym kolorze - moze byc zmieniony w spriteach
    	g.setColor(0xff000000);
		g.fillRect(0, 0, ChSpriteManager.getProperWidth(), ChSpriteManager.getProperHeight());
		//rysowanie sprite'ow dla trybu gry 
        if (ChSpriteManager.isGameLoaded()) {
			//zaczynamy od gornego paska
			Sprite gameplayBarUp = spriteManager.getGameplayBarUp();
			// The bar sprite is tiled across the whole width. A sprite of width 0 would make this
			// loop endless.
			for ( int i=0; i < ChSpriteManager.getProperWidth(); i+=gameplayBarUp.getWidth() ) {
				gameplayBarUp.setPosition(i, gameplayBarUp.getY());
				gameplayBarUp.paint(g);
			}

			//a teraz dolny pasek
			Sprite gameplayBarDown = spriteManager.getGameplayBarDown();
			for ( int i=0; i < ChSpriteManager.getProperWidth(); i+=gameplayBarDown.getWidth() ) {
				gameplayBarDown.setPosition(i, gameplayBarDown.getY());
				gameplayBarDown.paint(g);
			}

			//ikonka informacji o grze
			spriteManager.getGameplayMenuIcon().paint(g);
			//ikonka informacji o czasie
			//timer bedzie pokazywany tylko dla gry dla jednego gracza
	        if ( gameBoardLogic.getPlayersManagement().isOnePlayerMode() ) {
	            spriteManager.getGameplayTimerIcon().paint(g);
	        }
			//ikonki pionkow sa zalezne od wybranego skina
			//rysowanie lewego pionka
	        skins.getCurrentCheckerIcon().setFrame(1);//bialy = 1
	        skins.getCurrentCheckerIcon().setPosition(spriteManager.getGameplayCIBottomFirstX(), spriteManager.getGameplayCIBottomY());
			skins.getCurrentCheckerIcon().paint(g);
			//rysowanie ilosci pionkow obok lewej ikonki
			g.setColor(gCCColor);
			g.setFont(font);
			g.drawString(	gameBoardLogic.getPlayersManagement().getPlayer(ChPlayer.PLAYER_1).getCheckerCountForGui(), 
							spriteManager.getGameplayCCBottomFirstX(), spriteManager.getGameplayTimerY(), 
							Graphics.TOP|Graphics.LEFT);
			//rysowanie prawego pionka
	        skins.getCurrentCheckerIcon().setFrame(0);//czarny = 0
	        skins.getCurrentCheckerIcon().setPosition(spriteManager.getGameplayCIBottomSecondX(), spriteManager.getGameplayCIBottomY());
			skins.getCurrentCheckerIcon().paint(g);
			//rysowanie ilosci pionkow obok prawej ikonki
			g.setFont(font);
			g.drawString(	gameBoardLogic.getPlayersManagement().getPlayer(ChPlayer.PLAYER_2).getCheckerCountForGui(), 
							spriteManager.getGameplayCCBottomSecondX(), spriteManager.getGameplayTimerY(), 
							Graphics.TOP|Graphics.LEFT);
			//rysowanie timera
	        if ( gameBoardLogic.getPlayersManagement().isOnePlayerMode() ) {
	            g.setFont(font);
	            g.drawString(timer.getStringTimer(), spriteManager.getGameplayTimerX(), 
	            			spriteManager.getGameplayTimerY(), Graphics.TOP|Graphics.LEFT);
	        }
			//sprawdzam czyj to ruch
			//wybor przesuwamy o 6pix w lewo zeby pokrywalo ikonki
			int turnSelectorX = 0;
			if ( gameBoardLogic.getPlayersManagement().getCurrentPlayer().getPlayerNumber() == ChPlayer.PLAYER_1 ) {
				turnSelectorX =	spriteManager.getGameplayCIBottomFirstX();
			} else {
				turnSelectorX =	spriteManager.getGameplayCIBottomSecondX();
			}
			// Moves the selector left by 6 px so that its left edge sits outside the icon.
			turnSelectorX -= TURNSELECTOR_DISPLACEMENT_X; 
			// The selector spans the distance between the two icon X positions, so it covers
			// either icon whatever its horizontal position.
			int turnSelectorWidth = spriteManager.getGameplayCIBottomSecondX() - spriteManager.getGameplayCIBottomFirstX();
			//wyglad selektora
			Sprite gameplayTurnSelector = spriteManager.getGameplaySelector();
			//lewy frame
			gameplayTurnSelector.setFrame(0);
			gameplayTurnSelector.setPosition(turnSelectorX, spriteManager.getGameplayCIBottomSelectorY());
			gameplayTurnSelector.paint(g);
			//srodkowy frame powtarzany co piksel
			gameplayTurnSelector.setFrame(1);
			// The middle frame is painted once per pixel, starting just after the left cap. The
			// right cap ends up at turnSelectorX + 1 + width.
			turnSelectorX++;
			for (int i=0; i < turnSelectorWidth; i++) {
				gameplayTurnSelector.setPosition(turnSelectorX, spriteManager.getGameplayCIBottomSelectorY());
				gameplayTurnSelector.paint(g);
				turnSelectorX++;
			}
			//prawy frame
			gameplayTurnSelector.setFrame(2);
			gameplayTurnSelector.setPosition(turnSelectorX, spriteManager.getGameplayCIBottomSelectorY());
			gameplayTurnSelector.paint(g);
			//rysowanie planszy gry
			skins.getCurrentCheckboard().paint(g);
			// rysowanie sprite'ow zwiazanych z pionkami, animacjami ruchow pionkami itp.... 'w srodku' planszy
	        gameBoardLogic.draw(g);
			// rysowanie okna z tekstem informacyjnym
			reportWindow.draw(g);
        }
	}    

	public void onKeyPressed( int key ) {
	    //jezeli jest widoczny response logiczny to daj mu znac
	    //o nacisnieciu klawisza
	    if ( reportWindow.getReportsQueue().isDisplay() ) {
	        reportWindow.onKeyPressed(key);
	    } else if (!gameBoardLogic.getPlayersManagement().isKeyPressingDisabled()) {//klawisze sa ignorowane gdy ich obsluga jest wylaczona
   	        // While the miss flag is set, only keys 12 and 91 clear it. Every other key is
   	        // dropped, and the selector does not move.
   	        if(ChAnimationReport.isReportMiss()) {
	            switch (key) {
	            case 12:
	            case 91:
	                ChAnimationReport.setReportMiss(false);
	                break;
	            }
	        } else {
		        gameBoardLogic.getCheckerMove().getSelectorsPositions().changePosition(key);	            
	        }
		}
	 }

    public void onPointerPressed(int x, int y) {
        //jezeli jest widoczny response logiczny to daj mu znac
    	//o nacisnieciu klawisza
    	if (reportWindow.getReportsQueue() .isDisplay()) {
    		reportWindow.onPointerPressed(x, y);
    	} else if (!gameBoardLogic.getPlayersManagement().isKeyPressingDisabled()) {
	   	 	// A tap only clears the miss flag and is not also used as a move.
	   	 	if(ChAnimationReport.isReportMiss()) 
	    		ChAnimationReport.setReportMiss(false);
	    	else gameBoardLogic.getCheckerMove().getSelectorsPositions().changePosition(x, y);
    	}
    }

    //metody sluzace podawaniu koordynatow dla 
    //dla getSelectorPositions

    public int getGameBoardX() {
        // The playable fields start 17 px inside the checkboard sprite on every side.
        return skins.getCurrentCheckboard().getX()+CHECKBOARD_DISPLACEMENT;
    }
    
    public int getGameBoardY() {
        return skins.getCurrentCheckboard().getY()+CHECKBOARD_DISPLACEMENT; 
    }
    
    public int getBoardHeight() {
        // Example: a 206 px high sprite gives 206 - 34 = 172 px. getBoardFieldHeight then gives
        // 172 / 8 = 21, and integer division drops the remainder.
        return (skins.getCurrentCheckboard().getHeight()-2*CHECKBOARD_DISPLACEMENT);
    }
    
    public int getBoardFieldHeight() {
        return getBoardHeight() / 8; 
    }
    
    public int getBoardWidth() {
        return (skins.getCurrentCheckboard().getWidth()-2*CHECKBOARD_DISPLACEMENT);
    }
    
    public int getBoardFieldWidth() {
        return getBoardWidth() / 8;
    }

    public ChBoard getGameBoardLogic() {
		return gameBoardLogic;
	}

	public ChReportWindow getReportWindow() {
		return reportWindow;
	}

	public ChSkins getSkins() {
	    return skins;
	}
	
	public ChTimer getTimer() {
	    return timer;
	}
}

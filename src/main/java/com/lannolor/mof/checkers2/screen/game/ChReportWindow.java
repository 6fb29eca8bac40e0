package com.lannolor.mof.checkers2.screen.game;

import com.lannolor.agave.menu.Container;
import com.lannolor.agave.ui.Sprite;
import com.lannolor.mof.checkers2.GameLogic;
import com.lannolor.mof.checkers2.logic.player.ChPlayersManagement;
import com.lannolor.mof.checkers2.screen.ChDrawn;
import com.lannolor.mof.checkers2.screen.ChSpriteManager;
import com.lannolor.mof.checkers2.screen.game.report.ChReportManagement;
import com.lannolor.mof.checkers2.screen.game.report.ChReportsQueue;
import com.lannolor.mof.checkers2.screen.menu.ChMSHeaderMenuContent;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Shows the current report from the queue in the shared text window and turns confirm, scroll and
 * tap input into game-state changes.
 */
public class ChReportWindow implements ChDrawn {
	private ChReportsQueue reportsQueue;
	private ChGameScreen gameScreen;
    private Font reportFont;
    private GameLogic gameLogic;
	/**
	 * stworzenie okna z komunikatami (raportami)
	 * gameMode - podajemy tryb, zeby stworzyc mozliwe warianty raportow
	 */
	public ChReportWindow(ChGameScreen gScreen, Font font, int gameMode, GameLogic gameLogic) {
		this.gameLogic = gameLogic;
		this.gameScreen = gScreen;
        reportFont = font;
		//tworze kolejke komunikatow zaleznie od trybu gry
		createReportsQueue(gameMode);
		//i odpowiednie ustawienie wskaznika
		gameScreen.getGameBoardLogic().getPlayersManagement().setReportWindow(this);
	}
	
	/**
	 * @param reportString - tekst komunikatu do wyswietlenia
	 */
	public void setReportString( String reportString ) {
        ChSpriteManager spriteManager = ChSpriteManager.getInstance();
        Container txtWindowContainer = spriteManager.getTxtWindowContainer();
        // The text container is a shared sprite-manager singleton, and the skin menu text uses it
        // too. Setting a report overwrites that text.
        txtWindowContainer.setText(reportString, null, 1, reportFont, null, Graphics.TOP |Graphics.HCENTER);
        ChMSHeaderMenuContent.changeMenuOptionsColor(txtWindowContainer);
	}
	
	@Override
	public void draw( Graphics g ) {
		//mam okno komunikatu
        if ( reportsQueue.isDisplay() ) {
            ChSpriteManager.getInstance().paintGameplayTxtWindow(g);
            
            Container txtWindowContainer = ChSpriteManager.getInstance().getTxtWindowContainer();
            txtWindowContainer.setScrollBarPosition();
            txtWindowContainer.draw(g);
        }
	}

	public void onKeyPressed( int key ) {
		switch( key ) {
			//wcisnieto ok lub lewy klawisz funkcyjny
			//usun komunikat z ekranu
		    case 12:
            case 91:
                // Keys 12 and 91 both confirm. A won game leaves to another state when there is
                // one player and restarts in the same mode when there are two.
                ChPlayersManagement playersManagement = gameScreen.getGameBoardLogic().getPlayersManagement();
                
                if (playersManagement.isWinner()) {
                    if (playersManagement.isOnePlayerMode()) {
                        gameLogic.changeState(GameLogic.STATE_REPORT, GameLogic.SUB_SUMMARY, 1, false);
                    } else {
                        gameScreen.startGameInCurrentMode();
                    }
                } else if(playersManagement.isOnePlayerMode() && reportsQueue.isCurrentFirstReport()) {
                    // In one-player mode, confirming the first report moves on to the next report
                    // instead of closing.
                    notifyToDisplay();                  
                } else if(playersManagement.isOnePlayerMode() && reportsQueue.isCurrentSkillReport()) {
                   	// The timer starts again only when a skill report is closed in one-player
                   	// mode.
                   	gameScreen.getTimer().startTimer();
                    reportsQueue.setAsNotToDisplay();
                } else {
	                //tutaj timer nie jest wznawiany
	                reportsQueue.setAsNotToDisplay();
                }
                break;
            //przewijanie tekstu komunikatu
            case 9: 
            case 15: 
            case 85: 
            case 87:
                // Keys 9, 15, 85 and 87 are passed on to scroll the text container.
                ChSpriteManager.getInstance().getTxtWindowContainer().keyPressed(key);
                break;
		}
	}

    public void onPointerPressed(int x, int y) {
        ChSpriteManager spriteManager = ChSpriteManager.getInstance();
        Sprite txtWindow = spriteManager.getGameplayTxtWindow();
        
        int txtWindowX = spriteManager.getGameplayTxtWindowX();
        int txtWindowY = spriteManager.getGameplayTxtWindowY();
        // The bounds include the edges. A tap inside the window works the same as key 91, and a
        // tap outside is ignored.
        if ( x >= txtWindowX && x <= txtWindowX + spriteManager.getGameplayTxtWindowWidth() &&
                y >= txtWindowY && y <= txtWindowY + txtWindow.getHeight()) {
            onKeyPressed(91);
        }
    }
	
	private ChReportsQueue createReportsQueue(int gameMode) {
		// Any mode other than MODE_ONE_PLAYER gets the two-player queue.
		return (gameMode==ChPlayersManagement.MODE_ONE_PLAYER) ? createReportsQueueFor1Player() : createReportsQueueFor2Players();
	}

	private ChReportsQueue createReportsQueueFor2Players() {
		//id raportow, ktore rodzaje musza byc wyslane do raportow, w jaki sposob z nich korzystamy
		int reportIds[] = {
				36,	//1
				39,	//2
				40	//3
		};
		//kind oznacza co mozna zrobic 
		//(bez) -> oczywiscie wyswietlenie
		//czyli {} mowi o tym ze reportKind=0
		int reportKinds[][] = {
				{	ChReportManagement.KIND_PLAYER_NUMBER, 	ChReportManagement.KIND_PLAY_CHECKER_COLOR},//1
				{	ChReportManagement.KIND_PLAYER_NUMBER},//2
				{	ChReportManagement.KIND_PLAYER_NUMBER},//3
		};		
		//reportType oznacza typ raportu
		int reportTypes[] = {
				ChReportsQueue.REPORT_BY_DISPLAY_COUNT_2_TYPE,
				ChReportsQueue.REPORT_BY_NOTIFICATION_TYPE,
				ChReportsQueue.REPORT_BY_DISPLAY_COUNT_1_TYPE
		};
		reportsQueue = new ChReportsQueue(this, reportIds, reportKinds, reportTypes, gameScreen.getGameBoardLogic().getPlayersManagement());
		return reportsQueue;
	}
	
	private ChReportsQueue createReportsQueueFor1Player() {
		//id raportow, ktore rodzaje musza byc wyslane do raportow, w jaki sposob z nich korzystamy
		//reportIdKind oznacza co mozna zrobic 
		int reportIds[] = {	41, 			//0
							42,				//1
							43,				//2
							56,				//3
							65,				//4
							66,				//5
							69				//6
		};
		//kind oznacza co mozna zrobic 
		//(bez) -> oczywiscie wyswietlenie
		//czyli {} mowi o tym ze reportKind=0
		int reportKinds[][] = {	{},		//	0
								{	ChReportManagement.KIND_MATCH_NUMBER},		//	1
								{	ChReportManagement.KIND_OPPONENT},		//	2
								{	ChReportManagement.KIND_RANK},		//	3
								{},		//	4
								{	ChReportManagement.KIND_WIN_CHECKER_COLOR},		//	5
								{},		//	6
								
		};		
		//reportType oznacza typ raportu
		int reportTypes[] = {	ChReportsQueue.REPORT_BY_DISPLAY_COUNT_1_TYPE,	//0
								ChReportsQueue.REPORT_BY_DISPLAY_COUNT_1_TYPE,	//1
								ChReportsQueue.REPORT_BY_DISPLAY_COUNT_1_TYPE,	//2
								ChReportsQueue.REPORT_BY_DISPLAY_COUNT_1_TYPE,	//3
								ChReportsQueue.REPORT_BY_DISPLAY_COUNT_1_TYPE,	//4
								ChReportsQueue.REPORT_BY_DISPLAY_COUNT_1_TYPE,	//5
								ChReportsQueue.REPORT_BY_DISPLAY_COUNT_1_TYPE	//6
		};
		reportsQueue = new ChReportsQueue(this, reportIds, reportKinds, reportTypes, gameScreen.getGameBoardLogic().getPlayersManagement());
		return reportsQueue;
	}

	/**
	 * The no-argument overload is the same as notifyToDisplay(false).
	 */
	public void notifyToDisplay(int idToChange) {
		reportsQueue.configToDisplay(idToChange);
	}

	public void notifyToDisplay() {
		reportsQueue.configToDisplay(false);
	}

	public void notifyToDisplay(boolean doSwitch) {
		reportsQueue.configToDisplay(doSwitch);
	}
	
	public ChReportsQueue getReportsQueue() {
		return reportsQueue;
	}
	
	public GameLogic getGameLogic() {
		return gameLogic;
	}
	
}

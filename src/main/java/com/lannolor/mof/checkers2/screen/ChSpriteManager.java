/*
 * Loads, positions and frees the sprites for four screens of a checkers game: a splash image, the
 * menus (including the skin menu), the gameplay screen and a skin-purchase preview. One lazily
 * created instance holds the sprites and the coordinates worked out for them. Each load method
 * fetches images through GameLogic.loadSprite and then lays them out against the portrait-oriented
 * size from getProperWidth and getProperHeight. The matching dispose method releases the same
 * Resources indexes through MainLogic.disposeImage and nulls the fields. Static flags record which
 * screen is loaded, and a screen's getters are only meaningful after its load method has run.
 */
package com.lannolor.mof.checkers2.screen;

import com.lannolor.agave.MainLogic;
import com.lannolor.agave.menu.Container;
import com.lannolor.agave.ui.GameImage;
import com.lannolor.agave.ui.Sprite;
import com.lannolor.mof.checkers2.GameLogic;
import com.lannolor.mof.checkers2.Resources;
import com.lannolor.mof.checkers2.screen.menu.ChMSHeaderMenuContent;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ChSpriteManager {
	/**
	 * Screen-loaded flags are static so other code can test them through the static isXxxLoaded
	 * methods without touching the instance; each is set at the end of its load method and cleared
	 * at the start of its dispose method.
	 */
	private static boolean splashScreenLoaded;
	private static boolean mainMenuLoaded;
	private static boolean gameLoaded;
	private static boolean buySkinMenuLoaded;
	
	private static ChSpriteManager spriteManager;

	/**
	 * Lazy singleton: the flags are reset to false only when the instance is first created, so
	 * later calls return the same object with its flags untouched.
	 */
	public static ChSpriteManager getInstance() {
		if (spriteManager == null) {
			spriteManager =  new ChSpriteManager();
			splashScreenLoaded = false;
			mainMenuLoaded = false;
			gameLoaded = false;
			buySkinMenuLoaded = false;
		}
		return spriteManager;
	}
	
	/** Main menu **/
	private Sprite menuBackgroundWindow;
	private Sprite menuBackgroundWindowUp;
	private Sprite menuArrows;
	private Sprite menuSelectBar;
	private Sprite menuIcons;
	private int firstMenuIconsX;
	private int secondMenuIconsX;
	private int menuIconsY;
	/**
	 * Gap in pixels between menu option lines, set by calcMenuPositions; menuOptionSpaceWithFont
	 * adds one font height to it to give the step from one option's top to the next.
	 */
	private int menuOptionSpace;
	private int menuOptionSpaceWithFont;
	/**
	 * Instance-level guard separate from the static mainMenuLoaded; loadMenu and disposeMenu check
	 * it so a repeated call neither reloads nor disposes the menu images twice.
	 */
	private boolean menuLoaded;
	
	private Sprite menuHeader;
	
	public Sprite getMenuHeader() {
		return menuHeader;
	}

	/** skin menu **/
	private Sprite skinMenuTxtBar;
	private int skinMenuTxtX;
	private int skinMenuTxtY;
	private Sprite skinMenuPadlock;
	private Sprite skinMenuSelectBar;
	
	/** Game menu **/
	private Sprite gameplayBarUp;
	private Sprite gameplayBarDown;
	private Sprite gameplayMenuIcon;
	private Sprite gameplaySkinWAnim;
	private Sprite gameplaySkinWKingAnim;
	private Sprite gameplaySkinBAnim;
	private Sprite gameplaySkinBKingAnim;
	private Sprite gameplaySkinPawns;
	private Sprite gameplaySkinCheckboard;
	private Sprite gameplayTimerIcon;
	private Sprite gameplayTxtWindow;
	private Sprite gameplaySelector;
	
	private int gameplayTxtWindowX;
	private int gameplayTxtWindowY;
	
	
	/**
	 * Built from the text window's size and position, either by calcBuySkinMenu or by
	 * calcGamePositions when absent; disposeGame(false) keeps it across a game reload.
	 */
	private Container txtWindowContainer;
	
	public Container getTxtWindowContainer() {
		return txtWindowContainer;
	}

	/**
	 * CI x values place the pawns sprite in the bottom bar, and each CC x sits one pixel right of
	 * that sprite with room for a string as wide as "X00"; all are set by calcGamePositions.
	 */
	private int gameplayCIBottomFirstX;
	private int gameplayCCBottomFirstX;
	private int gameplayCIBottomSecondX;
	private int gameplayCCBottomSecondX;
	
	private int gameplayCIBottomY;
	private int gameplayCIBottomSelectorY;
	
	private int gameplayTimerX;
	private int gameplayTimerY;
	
	/** Splash screen **/
	private Sprite splashScreen;
	
	public Sprite getSplashScreen() {
		return splashScreen;
	}

	public Sprite getGameplayBarDown() {
		return gameplayBarDown;
	}
	
	public Sprite getGameplayBarUp() {
		return gameplayBarUp;
	}
	
	public Sprite getGameplayMenuIcon() {
		return gameplayMenuIcon;
	}
	
	
	public Sprite getGameplaySelector() {
		return gameplaySelector;
	}
	
	public Sprite getGameplaySkinBAnim() {
		return gameplaySkinBAnim;
	}
	
	public Sprite getGameplaySkinBKingAnim() {
		return gameplaySkinBKingAnim;
	}
	
	public Sprite getGameplaySkinCheckboard() {
		return gameplaySkinCheckboard;
	}
	
	public Sprite getGameplaySkinPawns() {
		return gameplaySkinPawns;
	}
	
	public Sprite getGameplaySkinWAnim() {
		return gameplaySkinWAnim;
	}
	
	public Sprite getGameplaySkinWKingAnim() {
		return gameplaySkinWKingAnim;
	}
	
	public Sprite getGameplayTimerIcon() {
		return gameplayTimerIcon;
	}
	
	public Sprite getGameplayTxtWindow() {
		return gameplayTxtWindow;
	}
	
	public Sprite getMenuArrows() {
		return menuArrows;
	}
	
	public Sprite getMenuBackgroundWindow() {
		return menuBackgroundWindow;
	}
	
	public Sprite getMenuBackgroundWindowUp() {
		return menuBackgroundWindowUp;
	}
	
	public Sprite getMenuIcons() {
		return menuIcons;
	}
	
	public Sprite getMenuSelectBar() {
		return menuSelectBar;
	}
	
	public Sprite getSkinMenuPadlock() {
		return skinMenuPadlock;
	}
	
	public Sprite getSkinMenuSelectBar() {
		return skinMenuSelectBar;
	}
	
	public Sprite getSkinMenuTxtBar() {
		return skinMenuTxtBar;
	}
	
	private ChSpriteManager() {
	}
	
	public void loadSplashScreen() {
		System.out.println("loadSplashScreen()");
		// Each Resources index selects an image through GameLogic.loadSprite; the same indexes are
		// passed to MainLogic.disposeImage when freeing, so load and dispose lists must stay in step.
		splashScreen = GameLogic.loadSprite(Resources.SPLASH);
		splashScreenLoaded = true;
		System.out.println("after loadSplashScreen()");
		printLoadedGameImages();
	}
	
	/**
	 * The select bar is handed to content before calcMenuPositions runs, so content computes its
	 * own x from the sprite's size, not from positions set here.
	 */
	public void loadMenu(ChMSHeaderMenuContent content, Font font) {
		if (!menuLoaded) {
			System.out.println("loadMenu(...)");
			menuLoaded = true;
			menuBackgroundWindow = GameLogic.loadSprite(Resources.WINDOW);
			menuSelectBar = GameLogic.loadSprite(Resources.SELECTBAR);
			menuBackgroundWindowUp = GameLogic.loadSprite(Resources.WINDOWUP);
			menuHeader = GameLogic.loadSprite(Resources.HEADER);
			// Skin-menu sprites (text bar, skin select bar, padlock) are loaded with the main menu
			// and freed by disposeMenu, so the skin menu relies on loadMenu having run.
			skinMenuTxtBar = GameLogic.loadSprite(Resources.TXTBAR);
			skinMenuSelectBar = GameLogic.loadSprite(Resources.SELECTSKINBAR);
			menuIcons = GameLogic.loadSprite(Resources.ICONS);
			skinMenuPadlock = GameLogic.loadSprite(Resources.PADLOCK);
			menuArrows = GameLogic.loadSprite(Resources.STRZ);
			
			content.setCurrentSelectBar(menuSelectBar);
			content.calcCurrentSelectBarX();
			
			calcMenuPositions(font);
			
			mainMenuLoaded = true;
			
			System.out.println("after loadMenu()");
			printLoadedGameImages();
		}
	}
	
	/**
	 * Lays out the menu for the portrait size, e.g. 240x320: a 200-wide text bar gets x 20, and
	 * with 40-high icons and a 20-high bar y is 320-40+10 = 290, centring it in the icon strip at
	 * the bottom.
	 */
	private void calcMenuPositions(Font font) {
		int txtBarX = (getProperWidth() - skinMenuTxtBar.getWidth()) / 2;
		int txtBarY = getProperHeight() - menuIcons.getHeight() + (menuIcons.getHeight() - skinMenuTxtBar.getHeight()) / 2;
		skinMenuTxtBar.setPosition(txtBarX, txtBarY);
		
		skinMenuTxtX = getProperWidth() / 2;
		// Centres one font line vertically in the text bar; skinMenuTxtX is the screen's
		// horizontal centre, so text drawn there is expected to be anchored at its centre.
		skinMenuTxtY = skinMenuTxtBar.getY() + (skinMenuTxtBar.getHeight() - font.getHeight()) / 2;
		
		calcMenuIcons();
		
		int windowX = (getProperWidth() - menuBackgroundWindow.getWidth()) / 2;
		// Multiplying by 11/20 puts the window a little below centre: with 320 high and a 200-high
		// window, (320-200)*11/20 = 66 instead of 60.
		int windowY = (getProperHeight() - menuBackgroundWindow.getHeight()) * 11  / 20;
		menuBackgroundWindow.setPosition(windowX, windowY);
		
		int windowUpX = (getProperWidth() - menuBackgroundWindowUp.getWidth()) / 2;
		int windowUpY = windowY - menuBackgroundWindowUp.getHeight();
		menuBackgroundWindowUp.setPosition(windowUpX, windowUpY);
		
		int headerX = (getProperWidth() - menuHeader.getWidth()) / 2;
		// The header straddles the window's top edge, half above it, while windowUp sits fully
		// above that edge.
		int headerY = windowY - menuHeader.getHeight() / 2;
		menuHeader.setPosition(headerX, headerY);
		
		// Room for six font lines and the header is taken out of the window height and the rest is
		// split into five gaps, e.g. 200-30-6*16 = 74, so 74/5 = 14 (integer division drops 4) and
		// the step is 16+14 = 30; the gap goes negative if the window is too short.
		int spaceToDivide = menuBackgroundWindow.getHeight() - menuHeader.getHeight() - font.getHeight() * 6;
		menuOptionSpace = spaceToDivide / 5;
		menuOptionSpaceWithFont = font.getHeight() + menuOptionSpace;
		
	}
	
	/**
	 * Two copies of the icons sprite share the bottom row: one flush with the left edge, the other
	 * flush with the right edge.
	 */
	private void calcMenuIcons() {
		menuIconsY = getProperHeight() - menuIcons.getHeight();
		firstMenuIconsX = 0;
		secondMenuIconsX = getProperWidth() - menuIcons.getWidth();
	}
	
	public void loadGame(Font font, int skinNumber) {
		
		System.out.println("loadGame(...)");
		
		// The skin must be loaded first, because calcGamePositions reads the board and pawn sprite
		// sizes; a skinNumber outside 0 to 3 matches no case and leaves those fields as they were.
		loadSkin(skinNumber);
		
		gameplayTxtWindow = GameLogic.loadSprite(Resources.TXTWINDOW);

		gameplayBarUp = GameLogic.loadSprite(Resources.BARUP);
			
		gameplayBarDown = GameLogic.loadSprite(Resources.BARDOWN);
	
		gameplayMenuIcon = GameLogic.loadSprite(Resources.MENU);
	
		gameplayTimerIcon = GameLogic.loadSprite(Resources.ICOTIME);
		
		gameplaySelector = GameLogic.loadSprite(Resources.SELECTOR);
		
		calcGamePositions(font);
		
		gameLoaded = true;
		
		System.out.println("after loadGame()");
		printLoadedGameImages();
		
	}
	
	/**
	 * Each case assigns the board, pawn and four animation sprites for one skin; disposeGame frees
	 * the images of every skin, so which case ran need not be remembered.
	 */
	private void loadSkin(int skinNumber) {
		switch (skinNumber) {
		case 0:
			gameplaySkinCheckboard = GameLogic.loadSprite(Resources.CHECKBOARD0);
			
			gameplaySkinWKingAnim = GameLogic.loadSprite(Resources.WKINGANIM0);
			
			gameplaySkinWAnim = GameLogic.loadSprite(Resources.WANIM02);
			
			gameplaySkinBKingAnim = GameLogic.loadSprite(Resources.BKINGANIM0);
			
			gameplaySkinBAnim = GameLogic.loadSprite(Resources.BANIM0);
			
			gameplaySkinPawns = GameLogic.loadSprite(Resources.PAWNS0);
			
			break;
		case 1:
			gameplaySkinCheckboard = GameLogic.loadSprite(Resources.CHECKBOARD1);
			
			gameplaySkinWKingAnim = GameLogic.loadSprite(Resources.WKINGANIM1);
			
			gameplaySkinWAnim = GameLogic.loadSprite(Resources.WANIM1);
			
			gameplaySkinBKingAnim = GameLogic.loadSprite(Resources.BKINGANIM1);
			
			gameplaySkinBAnim = GameLogic.loadSprite(Resources.BANIM1);
			
			gameplaySkinPawns = GameLogic.loadSprite(Resources.PAWNS1);
			
			break;
		case 2:
			gameplaySkinCheckboard = GameLogic.loadSprite(Resources.CHECKBOARD2);
			
			gameplaySkinWKingAnim = GameLogic.loadSprite(Resources.WKINGANIM2);
			
			gameplaySkinWAnim = GameLogic.loadSprite(Resources.WANIM02);
			
			gameplaySkinBKingAnim = GameLogic.loadSprite(Resources.BKINGANIM2);
			
			gameplaySkinBAnim = GameLogic.loadSprite(Resources.BANIM2);
			
			gameplaySkinPawns = GameLogic.loadSprite(Resources.PAWNS2);
			
			break;
		case 3:
			gameplaySkinCheckboard = GameLogic.loadSprite(Resources.CHECKBOARD3);
			
			gameplaySkinWKingAnim = GameLogic.loadSprite(Resources.WKINGANIM3);
			
			gameplaySkinWAnim = GameLogic.loadSprite(Resources.WANIM3);
			
			gameplaySkinBKingAnim = GameLogic.loadSprite(Resources.BKINGANIM3);
			
			gameplaySkinBAnim = GameLogic.loadSprite(Resources.BANIM3);
			
			gameplaySkinPawns = GameLogic.loadSprite(Resources.PAWNS3);
			
			break;
		}
	}
	
	/**
	 * Loads only the board and pawns for a preview, plus the text window; skin 0 has no case here,
	 * so the board must already be set when 0 or another unmatched number is passed, or
	 * calcBuySkinMenu has no board to measure.
	 */
	public void loadBuySkin(int skinNumber) {
		System.out.println("loadBuySkin(" + skinNumber + ")");
		switch (skinNumber) {
		case 1:
			gameplaySkinCheckboard = GameLogic.loadSprite(Resources.CHECKBOARD1);
			gameplaySkinPawns = GameLogic.loadSprite(Resources.PAWNS1);
			break;
		case 2:
			gameplaySkinCheckboard = GameLogic.loadSprite(Resources.CHECKBOARD2);
			gameplaySkinPawns = GameLogic.loadSprite(Resources.PAWNS2);
			break;
		case 3:
			gameplaySkinCheckboard = GameLogic.loadSprite(Resources.CHECKBOARD3);
			gameplaySkinPawns = GameLogic.loadSprite(Resources.PAWNS3);
			break;
		}
		
		// The text window is loaded after the board because getGameplayTxtWindowWidth needs both
		// sprites.
		gameplayTxtWindow = GameLogic.loadSprite(Resources.TXTWINDOW);
		
		calcBuySkinMenu();
		calcGameplayBackground();
		
		buySkinMenuLoaded = true;
		
		System.out.println("after loadBuySkin()");
		printLoadedGameImages();		
	}
	
	/**
	 * Order matters: calcGameplayTxtWindow sets gameplayTxtWindowX and Y, which
	 * createTxtWindowContainer then reads; unlike calcGamePositions, a new container is always
	 * built here.
	 */
	private void calcBuySkinMenu() {
		int gameBoardX = (getProperWidth() - gameplaySkinCheckboard.getWidth()) / 2;
		int gameBoardY = (getProperHeight() - gameplaySkinCheckboard.getHeight()) / 2;
		gameplaySkinCheckboard.setPosition(gameBoardX, gameBoardY);
		
		calcGameplayTxtWindow();
		createTxtWindowContainer();
	}
	
	/**
	 * Frees the board and pawn images of all three purchasable skins whatever was previewed, then
	 * nulls the fields and the container.
	 */
	public void disposeBuySkin() {
		System.out.println("disposeBuySkin()");
		
		buySkinMenuLoaded = false;
		
		MainLogic.disposeImage(Resources.TXTWINDOW);
		
		MainLogic.disposeImage(Resources.PAWNS1);
		
		MainLogic.disposeImage(Resources.CHECKBOARD1);
		
		MainLogic.disposeImage(Resources.PAWNS2);
		
		MainLogic.disposeImage(Resources.CHECKBOARD2);
		
		MainLogic.disposeImage(Resources.PAWNS3);
		
		MainLogic.disposeImage(Resources.CHECKBOARD3);

		gameplayTxtWindow = null;
		
		gameplaySkinPawns = null;
		
		gameplaySkinCheckboard = null;
		
		txtWindowContainer = null;
		
		System.out.println("after disposeBuySkin()");
		printLoadedGameImages();
	}
	
	/**
	 * Bottom-bar layout traced for width 240 with a 20-wide menu icon: the icon sits at x 10, an
	 * 18-wide timer icon at 20+10+10 = 40, and the timer text at 18+40+6 = 64.
	 */
	private void calcGamePositions(Font font) {
		gameplayBarUp.setPosition(0, 0);
		
		gameplayBarDown.setPosition(0, getProperHeight() - gameplayBarDown.getHeight());
		
		int gameIconMenuX = gameplayMenuIcon.getWidth() / 2;
		int gameIconMenuY = gameplayBarDown.getY() + (gameplayBarDown.getHeight() - gameplayMenuIcon.getHeight()) / 2;
		gameplayMenuIcon.setPosition(gameIconMenuX, gameIconMenuY);
		
		int gameTimerIconX = gameplayMenuIcon.getWidth() + gameIconMenuX + gameplayMenuIcon.getWidth()/2;
		int gameTimerIconY = gameplayBarDown.getY() + (gameplayBarDown.getHeight() - gameplayTimerIcon.getHeight()) / 2;
		gameplayTimerIcon.setPosition(gameTimerIconX, gameTimerIconY);
		
		// calcGameplayTxtWindow must come after the board sprite exists, since the window width is
		// derived from the board width.
		calcGameplayTxtWindow();
		
		int gameBoardX = (getProperWidth() - gameplaySkinCheckboard.getWidth()) / 2;
		int gameBoardY = (getProperHeight() - gameplaySkinCheckboard.getHeight()) / 2;
		gameplaySkinCheckboard.setPosition(gameBoardX, gameBoardY);
		
		calcGameplayBackground();
		
		gameplayTimerX = gameplayTimerIcon.getWidth() + gameTimerIconX + gameplayTimerIcon.getWidth()/3;
		gameplayTimerY = gameplayBarDown.getY() + (gameplayBarDown.getHeight() - font.getHeight()) / 2;
		
		int spaceFromTheLeftToTheTimerRight = gameplayTimerX + font.stringWidth("00:00");
		// Width left of the timer string's right edge, minus two pawn sprites and two "X00"
		// strings, is split into three equal gaps, e.g. with a 40-wide "00:00" (timer right edge
		// 104), 14-wide pawns and 24-wide "X00": (240-104-28-48)/3 = 20.
		int freeSpaceBetweenCIs = (getProperWidth() - spaceFromTheLeftToTheTimerRight - gameplaySkinPawns.getWidth()*2 - font.stringWidth("X00")*2) / 3;
		int gameCheckerIconWithSpace = gameplaySkinPawns.getWidth() + 1;
		// Continuing the example: first pawn at 124, its count at 124+15 = 139, second pawn at
		// 139+24+20 = 183, and its count at 198.
		gameplayCIBottomFirstX = spaceFromTheLeftToTheTimerRight + freeSpaceBetweenCIs;
		gameplayCCBottomFirstX = gameplayCIBottomFirstX + gameCheckerIconWithSpace;
		gameplayCIBottomSecondX = gameplayCCBottomFirstX + font.stringWidth("X00") + freeSpaceBetweenCIs;
		gameplayCCBottomSecondX = gameplayCIBottomSecondX + gameCheckerIconWithSpace;
		gameplayCIBottomY = gameplayBarDown.getY() + (gameplayBarDown.getHeight() - gameplaySkinPawns.getHeight()) / 2;
		gameplayCIBottomSelectorY = gameplayBarDown.getY() + (gameplayBarDown.getHeight() - gameplaySelector.getHeight()) / 2;
		
		// Only built when missing, so a container kept by disposeGame(false) is reused with its
		// state and earlier position.
		if (txtWindowContainer == null) {
			createTxtWindowContainer();
		}
		
	}
	
	/**
	 * Horizontal centring uses the tiled width from getGameplayTxtWindowWidth rather than the
	 * sprite's own width, which is one tile; vertical centring uses the sprite height.
	 */
	private void calcGameplayTxtWindow() {
		gameplayTxtWindowX = (getProperWidth() - getGameplayTxtWindowWidth()) / 2;
		gameplayTxtWindowY = (getProperHeight() - gameplayTxtWindow.getHeight()) / 2;
		gameplayTxtWindow.setPosition(gameplayTxtWindowX, gameplayTxtWindowY);
	}
	
	private void calcGameplayBackground() {
		
		
	}
	
	/**
	 * Four fifths of the board width, rounded down to a whole number of tiles: a 200-wide board
	 * gives 200-40 = 160, and with 24-wide tiles 160-16 = 144, i.e. six tiles.
	 */
	public int getGameplayTxtWindowWidth() {
		int checkboardWidth = gameplaySkinCheckboard.getWidth();
		int txtWindowWidth = checkboardWidth - checkboardWidth / 5;
		return txtWindowWidth - txtWindowWidth % gameplayTxtWindow.getWidth();
	}
	
	
	public void paintGameplayTxtWindow(Graphics g) {
		// Frame 0 is drawn as the left end, frame 1 fills the middle and frame 2 closes the right
		// end; the position is reset here because the previous paint left the sprite at the right
		// end.
		gameplayTxtWindow.setFrame(0);
		gameplayTxtWindow.setPosition(gameplayTxtWindowX, gameplayTxtWindowY);
		gameplayTxtWindow.paint(g);
		
		gameplayTxtWindow.setFrame(1);
		// With width 144 and 24-wide tiles, middle tiles start at X+24 and stop before X+120,
		// giving four tiles at +24, +48, +72 and +96, and the right end then goes at X+120.
		for (int i = gameplayTxtWindowX + gameplayTxtWindow.getWidth(); i < gameplayTxtWindowX + 
		getGameplayTxtWindowWidth() - gameplayTxtWindow.getWidth(); i += gameplayTxtWindow.getWidth()) {
			gameplayTxtWindow.setPosition(i, gameplayTxtWindowY);
			gameplayTxtWindow.paint(g);
		}
		
		gameplayTxtWindow.setFrame(2);
		gameplayTxtWindow.setPosition(gameplayTxtWindowX + getGameplayTxtWindowWidth() -
		gameplayTxtWindow.getWidth(), gameplayTxtWindowY);
		gameplayTxtWindow.paint(g);
		
	}
	
	/**
	 * The container is inset 5 pixels on every side of the text window, hence 10 off each size and
	 * 5 added to each coordinate.
	 */
	private void createTxtWindowContainer() {
		txtWindowContainer = new Container(getGameplayTxtWindowWidth() - 10,
		gameplayTxtWindow.getHeight() - 10, Resources.STRZ);
		txtWindowContainer.setPosition(gameplayTxtWindowX + 5, 
				gameplayTxtWindowY + 5);
		txtWindowContainer.setScrollBarParts(Resources.SCROLLBARUP,
				Resources.SCROLLBARMIDDLE, Resources.SCROLLBARDOWN);
	}

	public void disposeSplashScreen() {
		System.out.println("disposeSplashScreen()");
		
		splashScreenLoaded = false;
		
		MainLogic.disposeImage(Resources.SPLASH);
		
		splashScreen = null;
		
		System.out.println("after disposeSplashScreen()");
		printLoadedGameImages();
	}
	
	/**
	 * Reads the shared GameImage.loadedGameImage vector, casting each element to GameImage, and
	 * logs every name so each load or dispose can be checked against what is still held.
	 */
	private void printLoadedGameImages() {
		System.out.println("printLoadedGameImages");
		Vector v = GameImage.loadedGameImage;
		for (int i = 0; i < v.size(); i++) {
			GameImage gi = (GameImage)v.elementAt(i);
			System.out.println("image name is " + gi.name);
		}
	}

	/**
	 * Both the instance guard and the static flag are cleared before the images are freed; the
	 * disposed indexes match those loaded by loadMenu.
	 */
	public void disposeMenu() {
		if (menuLoaded) {
			System.out.println("disposeMenu()");
			menuLoaded = false;
			mainMenuLoaded = false;
			
			MainLogic.disposeImage(Resources.TXTBAR);
			
			MainLogic.disposeImage(Resources.ICONS);
			
			MainLogic.disposeImage(Resources.WINDOWUP);
			
			MainLogic.disposeImage(Resources.WINDOW);
			
			MainLogic.disposeImage(Resources.SELECTBAR);
			
			MainLogic.disposeImage(Resources.STRZ);
			
			MainLogic.disposeImage(Resources.SELECTSKINBAR);
			
			MainLogic.disposeImage(Resources.PADLOCK);
			
			MainLogic.disposeImage(Resources.HEADER);
			
			skinMenuTxtBar = null;
			menuHeader = null;
			menuIcons = null;
			menuBackgroundWindowUp = null;
			menuBackgroundWindow = null;
			menuSelectBar = null;
			menuArrows = null;
			skinMenuSelectBar = null;
			skinMenuPadlock = null;
			
			System.out.println("after disposeMenu()");
			printLoadedGameImages();
		}
	}
	
	/**
	 * Frees every skin's animation, pawn and board images, not only the loaded skin's; pass false
	 * to keep txtWindowContainer so calcGamePositions reuses it on the next loadGame.
	 */
	public void disposeGame(boolean disposeContainer) {
		System.out.println("disposeGame(...)");
		gameLoaded = false;
		
		MainLogic.disposeImage(Resources.ICOTIME);
		
		MainLogic.disposeImage(Resources.BARDOWN);
		
		MainLogic.disposeImage(Resources.BARUP);
		
		MainLogic.disposeImage(Resources.MENU);
		
		MainLogic.disposeImage(Resources.TXTWINDOW);
		
		MainLogic.disposeImage(Resources.SELECTOR);
		
		MainLogic.disposeImage(Resources.WANIM02);
		
		MainLogic.disposeImage(Resources.WANIM1);
		
		MainLogic.disposeImage(Resources.WANIM02);
		
		MainLogic.disposeImage(Resources.WANIM3);
		
		MainLogic.disposeImage(Resources.WKINGANIM0);
		
		MainLogic.disposeImage(Resources.WKINGANIM1);
		
		MainLogic.disposeImage(Resources.WKINGANIM2);
		
		MainLogic.disposeImage(Resources.WKINGANIM3);
		
		MainLogic.disposeImage(Resources.BANIM0);
		
		MainLogic.disposeImage(Resources.BANIM1);
		
		MainLogic.disposeImage(Resources.BANIM2);
		
		MainLogic.disposeImage(Resources.BANIM3);
		
		MainLogic.disposeImage(Resources.BKINGANIM0);
		
		MainLogic.disposeImage(Resources.BKINGANIM1);
		
		MainLogic.disposeImage(Resources.BKINGANIM2);
		
		MainLogic.disposeImage(Resources.BKINGANIM3);
		
		MainLogic.disposeImage(Resources.PAWNS0);
		
		MainLogic.disposeImage(Resources.PAWNS1);
		
		MainLogic.disposeImage(Resources.PAWNS2);
		
		MainLogic.disposeImage(Resources.PAWNS3);
		
		MainLogic.disposeImage(Resources.CHECKBOARD0);
		
		MainLogic.disposeImage(Resources.CHECKBOARD1);
		
		MainLogic.disposeImage(Resources.CHECKBOARD2);
		
		MainLogic.disposeImage(Resources.CHECKBOARD3);
		
		gameplayTimerIcon = null;
		
		gameplayBarDown = null;
		gameplayBarUp = null;
		gameplayMenuIcon = null;
		gameplayTxtWindow = null;
		gameplaySelector = null;
		gameplaySkinWAnim = null;
		gameplaySkinWKingAnim = null;
		gameplaySkinBAnim = null;
		gameplaySkinBKingAnim = null;
		gameplaySkinPawns = null;
		gameplaySkinCheckboard = null;
		if (disposeContainer)
			txtWindowContainer = null;
		
		System.out.println("after disposeGame()");
		printLoadedGameImages();
	}
	
	/**
	 * Default disposal also drops the text-window container, so the next loadGame builds a new
	 * one.
	 */
	public void disposeGame() {
		disposeGame(true);
	}

	public int getFirstMenuIconsX() {
		return firstMenuIconsX;
	}

	public int getSecondMenuIconsX() {
		return secondMenuIconsX;
	}

	public int getMenuIconsY() {
		return menuIconsY;
	}

	public int getGameplayTimerX() {
		return gameplayTimerX;
	}

	public int getGameplayTimerY() {
		return gameplayTimerY;
	}

	public int getGameplayCCBottomFirstX() {
		return gameplayCCBottomFirstX;
	}

	public int getGameplayCCBottomSecondX() {
		return gameplayCCBottomSecondX;
	}

	public int getGameplayCIBottomFirstX() {
		return gameplayCIBottomFirstX;
	}

	public int getGameplayCIBottomSecondX() {
		return gameplayCIBottomSecondX;
	}

	public int getGameplayCIBottomSelectorY() {
		return gameplayCIBottomSelectorY;
	}

	public int getGameplayCIBottomY() {
		return gameplayCIBottomY;
	}

	public int getMenuOptionSpace() {
		return menuOptionSpace;
	}

	public int getMenuOptionSpaceWithFont() {
		return menuOptionSpaceWithFont;
	}

	public int getSkinMenuTxtX() {
		return skinMenuTxtX;
	}

	public int getSkinMenuTxtY() {
		return skinMenuTxtY;
	}

	public int getGameplayTxtWindowX() {
		return gameplayTxtWindowX;
	}
	
	public int getGameplayTxtWindowY() {
		return gameplayTxtWindowY;
	}
	
	/**
	 * These static queries read the flags kept by the load and dispose methods and do not create
	 * the instance.
	 */
	public static boolean isBuySkinMenuLoaded() {
		return buySkinMenuLoaded;
	}

	public static boolean isGameLoaded() {
		return gameLoaded;
	}

	public static boolean isMainMenuLoaded() {
		return mainMenuLoaded;
	}

	public static boolean isSplashScreenLoaded() {
		return splashScreenLoaded;
	}
	
	/**
	 * Returns the shorter screen side and getProperHeight the longer one, so layout is always
	 * computed as portrait: a 320x240 screen gives width 240 and height 320.
	 */
	public static int getProperWidth() {
		return MainLogic.width < MainLogic.height ? MainLogic.width : MainLogic.height;
	}
	
	public static int getProperHeight() {
		return MainLogic.width < MainLogic.height ? MainLogic.height : MainLogic.width;
	}
}

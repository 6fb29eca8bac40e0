/*
 * Runs the checkers app from MainScreen's hooks. think() does the first-frame setup, applies a
 * queued state change and steps the match; draw() paints by state; keys and taps become left (OK)
 * and right (Back) actions or menu moves. enterState builds each screen in the one shared
 * Container, and choose() and answer() map a chosen row or a yes/no to the next state. Payments
 * and sharing go through the WrapperController, which reports back in smsNotify. Its portal
 * screens go to Main's static show methods, and the commands of the last one are kept for
 * findCommand.
 */
package com.lannolor.mof.checkers2;

import android.util.Base64;

import com.lannolor.agave.ISound;
import com.lannolor.agave.MainLogic;
import com.lannolor.agave.menu.Container;
import com.lannolor.agave.menu.Row;
import com.lannolor.agave.menu.TextLabel;
import com.lannolor.agave.ui.Sprite;
import com.lannolor.checkers2.Main;
import com.lannolor.mof.checkers2.algorithm.ChDifficultyLevel;
import com.lannolor.mof.checkers2.help.ChGameCodes;
import com.lannolor.mof.checkers2.logic.board.ChBoardMapping;
import com.lannolor.mof.checkers2.logic.player.ChPlayer;
import com.lannolor.mof.checkers2.logic.player.ChPlayersManagement;
import com.lannolor.mof.checkers2.screen.ChSpriteManager;
import com.lannolor.mof.checkers2.screen.game.ChGameScreen;
import com.lannolor.mof.checkers2.screen.game.ChSkins;
import com.lannolor.mof.checkers2.screen.game.report.ChReportManagement;
import com.lannolor.mof.checkers2.screen.input.ChInput;
import com.lannolor.mof.checkers2.screen.menu.ChMS;
import com.lannolor.mof.checkers2.screen.menu.ChMSHeader;
import com.lannolor.mof.checkers2.screen.menu.ChMSHeaderMenuContent;
import com.lannolor.mof.checkers2.screen.question.ChQuestionScreen;
import com.lannolor.mof.checkers2.screen.splash.ChSplashScreen;
import com.lannolor.wrapper.ButtonControl;
import com.lannolor.wrapper.TabControl;
import com.lannolor.wrapper.WCommand;
import com.lannolor.wrapper.WrapperController;
import com.lannolor.wrapper.WrapperEventListener;
import com.lannolor.wrapper.WrapperMenuProvider;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The canvas game: the splash, the yes/no questions, the menus drawn with ChMS, the game through
 * GameTemplate and ChGameScreen, and the portal screens of the WrapperController, which it hands
 * on to Main. State numbers are those of ChMSFooter, ChInput and ChReportWindow; a state change
 * asked for while drawing or handling input is carried out by the next think().
 */
public class GameLogic extends MainLogic implements WrapperMenuProvider, WrapperEventListener {

	public static String version;
	/**
	 * Read by init as the starting volume of the music player.
	 */
	public static int defaultVolume;
	public static boolean defaultVibraSupport;

	public static final int STATE_SPLASH = 10;
	public static final int STATE_MAIN_MENU = 13;
	public static final int STATE_OPTIONS = 14;
	public static final int STATE_MENU = 17;
	public static final int STATE_REPORT = 18;
	public static final int STATE_GAME = 20;
	public static final int STATE_GAME_MENU = 31;
	public static final int STATE_RATINGS = 33;
	public static final int STATE_WRAPPER = 40;
	public static final int STATE_QUESTION = 46;

	/**
	 * Sub-states of STATE_MENU (play list, skins list, skin offers) and of STATE_REPORT (nick
	 * screen, summary, draw).
	 */
	public static final int SUB_PLAY = 203;
	public static final int SUB_SKINS = 204;
	public static final int SUB_BUY_SKIN_1 = 213;
	public static final int SUB_BUY_SKIN_3 = 215;
	public static final int SUB_NEW_PROFILE = 72;
	public static final int SUB_SUMMARY = 73;
	public static final int SUB_DRAWN = 74;

	/**
	 * Question kinds. Each has a title and question text pair in strings, starting at T_QUESTIONS
	 * + 2 * kind.
	 */
	private static final int Q_SOUND = 0, Q_EXIT = 1, Q_NEW_CAREER = 2, Q_SHARE = 3;

	// texts in MainLogic.strings
	private static final int T_PRESS_KEY = 0, T_QUESTIONS = 1, T_CHECKERS = 9, T_SKINS = 10,
			T_OPTIONS = 11, T_RATINGS = 12, T_COMMUNITY = 13, T_CONTINUE = 14, T_ONE_PLAYER = 15,
			T_TWO_PLAYERS = 16, T_SOUND_ON = 17, T_SOUND_OFF = 18, T_BACKWARD_ON = 19,
			T_BACKWARD_OFF = 20, T_PAUSED = 21, T_RESUME = 22, T_RESTART = 23, T_MAIN_MENU = 24,
			T_NEW_PROFILE = 25, T_SUMMARY = 26, T_SCORE = 27, T_SEND_SCORE = 28, T_SCORE_SENT = 29,
			T_DRAWN = 30, T_DRAWN_TEXT = 31, T_BUY_SKIN = 32, T_WAIT_PAYMENT = 33,
			T_SKIN_UNLOCKED = 34, T_YOU_WIN = 65, T_YOU_LOSE = 69, T_SKIN_NAMES = 75,
			T_SHARE_NAME = 79, T_SHARE_CAPTION = 80, T_SHARE_DESCRIPTION = 81, T_SMS_SENT = 82,
			T_SMS_FAILED = 83, T_PLAY = 93, T_OK = 102;

	// IData slots of GameLogic
	private static final int SLOT_GAMES_PLAYED = 16;

	private static final int MUSIC_MENU = 0;
	private static final int MUSIC_GAME = 1;

	private final Main main;
	private final ChDifficultyLevel difficultyLevel;
	private final ChGameScreen gameScreen;
	private final GameTemplate gameTemplate;
	private final WrapperController wrapperController;
	private final ChInput input;
	private final ChGameCodes gameCodes;
	private final Font font;

	private ChMS menuScreen;
	private Container menu;
	private ChSplashScreen splash;
	private ChQuestionScreen question;
	private ISound sound;
	private boolean soundOn;

	private boolean started;
	private int state;
	private int subState;
	private int questionKind;
	/**
	 * Whether the Play menu lists Continue first; choose() shifts its indexes to match.
	 */
	private boolean continueEntry;
	/**
	 * Set from enterState's flag when a skin offer opens; Back from the offer then goes to the
	 * Play menu instead of the skins list.
	 */
	private boolean offerAfterProfile;
	/** The skin whose purchase is under way, 0 for none. */
	private int skinOnSale;
	private boolean won;

	/**
	 * One pending request that think() takes. Each changeState overwrites all three fields, so
	 * only the last request before a frame is entered.
	 */
	private boolean stateRequested;
	private int requestedState;
	private int requestedSubState;
	private boolean requestedFlag;

	/**
	 * Commands of the last portal screen that had any. It starts empty, so findCommand answers
	 * false before any screen.
	 */
	private WCommand[] lastCommands = new WCommand[0];

	public GameLogic(Main main) {
		// The store name opens the game's data store, which data reads and writes below.
		super("checkers2");
		this.main = main;
		try {
			// Only the English texts are read; if the file can't be read, construction stops with
			// an unchecked exception.
			strings = reader.readRawLanguage("strings_en");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		ChPlayersManagement.readAttackMode(data);
		difficultyLevel = new ChDifficultyLevel(data);
		// The report code gets the same difficulty object, so points and the score-sent flag are
		// shared with the summary.
		ChReportManagement.setDifficultyLevel(difficultyLevel);
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		gameScreen = new ChGameScreen(font, data, this);
		ChBoardMapping.setGameScreen(gameScreen);
		gameTemplate = new GameTemplate(data, this);
		gameTemplate.setGameScreen(gameScreen);
		wrapperController = new WrapperController(this, this, factory, main.getAppProperty("Portal-URL"));
		input = new ChInput(this, data, wrapperController, difficultyLevel);
		input.setSkins(gameScreen.getSkins());
		// Main gets the nick input, and the portal gets the nick already saved in it.
		main.setNickInput(input);
		wrapperController.setNick(input.getNick());
		// Continue is offered at start only when a profile exists; addMenuEntryToPlayGameMenu and
		// removeMenuEntryToPlayGameMenu change this later.
		continueEntry = input.isProfileCreated();
		gameCodes = new ChGameCodes();
	}

	/** The extended sprite when its region data exists, else the sprite of fixed frames. */
	public static Sprite loadSprite(int id) {
		// The name with "_ext" decides the kind; both load the image named imgNames[id].
		return reader.exists(getExtSpriteResName(id)) ? loadExtendedSprite(id) : loadTqmSprite(id);
	}

	/** Decodes a PNG given in base64. */
	public static Image getImageFromString(String base64) {
		// Base64.DEFAULT accepts line breaks in the text, and the decoded bytes go whole to
		// createImage.
		byte[] png = Base64.decode(base64, Base64.DEFAULT);
		return Image.createImage(png, 0, png.length);
	}

	public WrapperController getWrapperController() {
		return wrapperController;
	}

	public Font getFont() {
		return font;
	}

	private ChSkins getSkins() {
		return gameScreen.getSkins();
	}

	private ChMSHeader getHeader() {
		return menuScreen.getHeader();
	}

	private ChMSHeaderMenuContent getContent() {
		return menuScreen.getHeader().getContent();
	}

	// ---------------------------------------------------------------------------
	// frames

	public void think() {
		if (!started) {
			// started is set before init runs, so a failure inside init is not retried on the next
			// frame.
			started = true;
			init();
		}
		if (stateRequested) {
			stateRequested = false;
			enterState(requestedState, requestedSubState, requestedFlag);
		}
		// Only the match has per-frame logic; the menus change only on input.
		if (state == STATE_GAME) {
			gameTemplate.think();
		}
	}

	/** Sized work, done in the first frame once the screen size is known. */
	private void init() {
		ChMS.reloadFontWrapper("en");
		menuScreen = new ChMS();
		menuScreen.createHeaderMenuContent(font);
		menuScreen.createHeaderMenuTitle(font);
		menuScreen.createFooter(font);
		menuScreen.getFooter().setSkins(getSkins());
		getContent().setSkins(getSkins());
		// One Container serves every menu, text and ratings screen. An image id of -1 loads no
		// indent icon, so the rows get the full width.
		menu = new Container(ChSpriteManager.getProperWidth(), ChSpriteManager.getProperHeight(), -1);
		getContent().setMenu(menu);
		try {
			// The two names are listed in the order of MUSIC_MENU and MUSIC_GAME, the track
			// numbers passed to sound.change.
			sound = factory.createPlayer(0, new String[] { "menu", "bg_4" }, reader, 0);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		sound.setVolume(defaultVolume);
		// icons is MainLogic's shared footer sprite, loaded once here.
		icons = loadSprite(Resources.ICONS);
		ChSpriteManager.getInstance().loadSplashScreen();
		splash = new ChSplashScreen(this, font, strings[T_PRESS_KEY]);
		wrapperController.start();
		// The splash is entered directly, since enterState has no case for it.
		state = STATE_SPLASH;
	}

	public void draw(Graphics g) {
		if (!started) {
			// Nothing can be drawn until the first think() has run init.
			return;
		}
		switch (state) {
		case STATE_SPLASH:
			g.setColor(0);
			g.fillRect(0, 0, ChSpriteManager.getProperWidth(), ChSpriteManager.getProperHeight());
			splash.draw(g);
			break;
		case STATE_GAME:
			gameTemplate.draw(g);
			break;
		case STATE_WRAPPER:
			g.setColor(0);
			g.fillRect(0, 0, ChSpriteManager.getProperWidth(), ChSpriteManager.getProperHeight());
			break;
		// All other states are menu screens. The skin offer draws its own picture with only the
		// footer over it; the rest draw header and footer first, then the question box or the menu
		// on top.
		default:
			if (isBuySkinOffer()) {
				gameScreen.drawBuySkinMenu(g);
				menuScreen.getFooter().draw(g, state, subState);
				break;
			}
			menuScreen.draw(g, state, subState);
			if (state == STATE_QUESTION) {
				question.draw(g);
			} else {
				if (isSelectionMenu()) {
					// The highlight is drawn before the rows so the row text stays above it.
					getContent().drawSelection(g, menu);
				}
				menu.draw(g);
				getContent().drawPadLocks(g);
			}
		}
	}

	private boolean isSelectionMenu() {
		// States whose rows are chosen by OK or a tap; draw paints the highlight for them and
		// pointerPressed maps a tap on a row to a choice.
		return state == STATE_MAIN_MENU || state == STATE_OPTIONS || state == STATE_GAME_MENU
				|| (state == STATE_MENU && (subState == SUB_PLAY || subState == SUB_SKINS));
	}

	private boolean isBuySkinOffer() {
		// Sub-states 213 to 215 are the offers for skins 1 to 3. The skin number is subState -
		// SUB_BUY_SKIN_1 + 1, so 214 is skin 2.
		return state == STATE_MENU && subState >= SUB_BUY_SKIN_1 && subState <= SUB_BUY_SKIN_3;
	}

	// ---------------------------------------------------------------------------
	// states

	/** Asks for a state; the next think() enters it. */
	public void changeState(int state, int subState, int p3, boolean flag) {
		requestedState = state;
		requestedSubState = subState;
		// flag reaches enterState and, for a skin offer, becomes offerAfterProfile.
		requestedFlag = flag;
		stateRequested = true;
	}

	private void enterState(int newState, int newSubState, boolean flag) {
		// A match starts in one-player mode whatever sub-state was asked for; startGame sets state
		// itself and leaves the steps below out.
		if (newState == STATE_GAME) {
			Main.hideWrapperMenu();
			startGame(ChPlayersManagement.MODE_ONE_PLAYER);
			return;
		}
		if (state == STATE_WRAPPER) {
			Main.hideWrapperMenu();
		}
		state = newState;
		subState = newSubState;
		// Every state entered here switches to the menu track when sound is on.
		playMusic(MUSIC_MENU);
		switch (newState) {
		case STATE_MAIN_MENU:
			// The Exit item reuses the exit question's title: with T_QUESTIONS = 1 and Q_EXIT = 1
			// the pair is at 3 (title) and 4 (question).
			showMenu(strings[T_CHECKERS], new String[] { strings[T_PLAY], strings[T_SKINS], strings[T_OPTIONS],
					strings[T_RATINGS], strings[T_COMMUNITY], strings[T_QUESTIONS + 2 * Q_EXIT] });
			break;
		case STATE_OPTIONS:
			// The labels show the current settings; choose() rewrites them in place when one is
			// toggled.
			showMenu(strings[T_OPTIONS], new String[] { strings[soundOn ? T_SOUND_ON : T_SOUND_OFF],
					strings[ChPlayersManagement.isBackwardAttackMode() ? T_BACKWARD_ON : T_BACKWARD_OFF] });
			break;
		case STATE_GAME_MENU:
			showMenu(strings[T_PAUSED], new String[] { strings[T_RESUME], strings[T_RESTART], strings[T_MAIN_MENU] });
			break;
		case STATE_RATINGS:
			getContent().disableSkinMenu();
			getContent().enableRatingsMenu(menu);
			// The rows come from the report code and are not a menu, so the keys scroll the list
			// instead of moving a selection.
			menu.setRows(ChReportManagement.getRatingsRows(1, font, menu), false);
			ChMSHeaderMenuContent.changeMenuOptionsColor(menu);
			getHeader().getTitle().calcHeaderTitlePosition(menu, strings[T_RATINGS]);
			break;
		case STATE_MENU:
			if (newSubState == SUB_PLAY) {
				showMenu(strings[T_PLAY], continueEntry
						? new String[] { strings[T_CONTINUE], strings[T_ONE_PLAYER], strings[T_TWO_PLAYERS] }
						: new String[] { strings[T_ONE_PLAYER], strings[T_TWO_PLAYERS] });
			} else if (newSubState == SUB_SKINS) {
				getContent().enableSkinMenu();
				getContent().disableRatingsMenu(menu);
				menu.setRows(getContent().getMenuSkinRows(), true);
				getHeader().initHeaderParameters(menu, strings[T_SKINS]);
				showSkinName();
			} else {
				// Any other sub-state is a skin offer; flag records where Back from it returns.
				openBuySkinOffer(flag);
			}
			break;
		case STATE_REPORT:
			if (newSubState == SUB_SUMMARY) {
				// won is kept for leaveSummary, which picks the share question after a win and a
				// rematch after a loss.
				won = gameScreen.getGameBoardLogic().getPlayersManagement().getWinner() == ChPlayer.PLAYER_1;
				difficultyLevel.initScoreSent();
				menuScreen.getFooter().setSummary(true);
				// Every X1 in the score text becomes the points, so with 120 points X1 reads 120.
				// The three parts are separate lines, and setText wraps each further to the menu
				// width.
				showText(strings[T_SUMMARY], strings[won ? T_YOU_WIN : T_YOU_LOSE] + "\n"
						+ replaceKeyString(strings[T_SCORE], "X1", String.valueOf(difficultyLevel.getPoints()))
						+ "\n" + strings[T_SEND_SCORE]);
			} else {
				menuScreen.getFooter().setDrawn(true);
				showText(strings[T_DRAWN], strings[T_DRAWN_TEXT]);
			}
			break;
		case STATE_QUESTION:
			questionKind = newSubState;
			// The kind is kept for answer(); with kind 2 the title and question are strings 5 and
			// 6.
			question.setTitleWithQuestion(strings[T_QUESTIONS + 2 * questionKind],
					strings[T_QUESTIONS + 2 * questionKind + 1]);
			break;
		case STATE_WRAPPER:
			wrapperController.switchTab(WrapperController.TAB_HOME);
			break;
		}
	}

	/** A menu of text rows, the first one selected. */
	private void showMenu(String title, String[] items) {
		getContent().disableSkinMenu();
		getContent().disableRatingsMenu(menu);
		// fontType 1 selects the system font, so no graphic font is passed. A null title leaves
		// the Container's header empty, and the ChMS header shows the title instead.
		menu.setMenu(items, null, 1, font, null, Graphics.HCENTER);
		getHeader().initHeaderParameters(menu, title);
	}

	/** The summary's or the draw report's text in the content window. */
	private void showText(String title, String text) {
		getContent().disableSkinMenu();
		// The content mode follows subState, so the caller must have set subState before calling.
		if (subState == SUB_SUMMARY) {
			getContent().enableSummaryReportMenu(menu);
		} else {
			getContent().enableDrawnReportMenu(menu);
		}
		menu.setText(text, null, 1, font, null, Graphics.HCENTER | Graphics.TOP);
		ChMSHeaderMenuContent.changeMenuOptionsColor(menu);
		getHeader().getTitle().calcHeaderTitlePosition(menu, title);
	}

	/** Leaves the portal's screens for the one-player ladder at the current match. */
	public void startGamePlay() {
		// Queued rather than entered directly; enterState then hides the portal menu and starts a
		// one-player match.
		changeState(STATE_GAME, 0, 1, false);
	}

	private void startGame(int mode) {
		// The game sprites for the current skin load before the screen and template start;
		// leaveGame disposes them.
		ChSpriteManager.getInstance().loadGame(font, getSkins().getCurrentSkinNumber());
		gameScreen.startGame(mode);
		gameTemplate.init(mode, 0);
		// state is set without enterState, so the menu steps there are skipped and the game track
		// is chosen here.
		state = STATE_GAME;
		playMusic(MUSIC_GAME);
	}

	private void leaveGame() {
		// The game sprites are freed before the main menu is built.
		ChSpriteManager.getInstance().disposeGame();
		enterState(STATE_MAIN_MENU, 0, false);
	}

	private void ask(int kind) {
		enterState(STATE_QUESTION, kind, false);
	}

	// ---------------------------------------------------------------------------
	// actions: left is the footer's OK icon and the fire key, right its No or Back icon and the
	// back key

	private void left() {
		switch (state) {
		case STATE_SPLASH:
			leaveSplash();
			break;
		case STATE_QUESTION:
			answer(true);
			break;
		case STATE_REPORT:
			if (subState == SUB_NEW_PROFILE) {
				// On the nick screen OK confirms the nick.
				input.clickOkButton();
			} else if (subState == SUB_SUMMARY) {
				// The first OK sends the score as a purchase. Once smsNotify reports it sent, the
				// next OK leaves the summary.
				if (difficultyLevel.isScoreSent()) {
					leaveSummary();
				} else if (!menuScreen.getFooter().isSmsSending()) {
					// the score's purchase replaces a skin's that was left before it was confirmed
					skinOnSale = 0;
					menuScreen.getFooter().setSmsSending(true);
					wrapperController.purchase(null, difficultyLevel.prepareScoreSms());
				}
			} else {
				// OK on the draw report restarts the match in the same mode; state is set directly
				// and the loaded game sprites are reused.
				menuScreen.getFooter().setDrawn(false);
				getContent().disableDrawnReportMenu(menu);
				state = STATE_GAME;
				gameScreen.startGameInCurrentMode();
			}
			break;
		case STATE_MENU:
			if (isBuySkinOffer()) {
				// OK on an offer for a skin already bought acts as Back.
				if (getSkins().isBought()) {
					right();
				} else if (!menuScreen.getFooter().isSmsSending()) {
					menuScreen.getFooter().setSmsSending(true);
					// subState 215 gives skin 3. The number stays in skinOnSale until smsNotify
					// reports the result.
					skinOnSale = subState - SUB_BUY_SKIN_1 + 1;
					wrapperController.purchase("SK", getSkins().prepareSkinSms(skinOnSale));
				}
			} else {
				choose(menu.getSelectedIndex());
			}
			break;
		case STATE_MAIN_MENU:
		case STATE_OPTIONS:
		case STATE_GAME_MENU:
			choose(menu.getSelectedIndex());
			break;
		}
	}

	private void right() {
		switch (state) {
		case STATE_QUESTION:
			answer(false);
			break;
		case STATE_MAIN_MENU:
			ask(Q_EXIT);
			break;
		case STATE_MENU:
			if (isBuySkinOffer()) {
				// The offer's sprites and board positions are freed and the sending mark cleared.
				// skinOnSale stays set, so a confirmation that arrives later still unlocks the
				// skin.
				gameScreen.disposeCheckersPositionsForBuySkin();
				ChSpriteManager.getInstance().disposeBuySkin();
				menuScreen.getFooter().setSmsSending(false);
				enterState(STATE_MENU, offerAfterProfile ? SUB_PLAY : SUB_SKINS, false);
			} else {
				enterState(STATE_MAIN_MENU, 0, false);
			}
			break;
		case STATE_OPTIONS:
		case STATE_RATINGS:
			enterState(STATE_MAIN_MENU, 0, false);
			break;
		case STATE_GAME_MENU:
			// Back in the pause menu resumes, as Resume does.
			choose(0);
			break;
		case STATE_REPORT:
			// Back on an unsent summary skips sending; on a sent summary or the nick screen it
			// does nothing.
			if (subState == SUB_SUMMARY && !difficultyLevel.isScoreSent()) {
				leaveSummary();
			} else if (subState == SUB_DRAWN) {
				menuScreen.getFooter().setDrawn(false);
				getContent().disableDrawnReportMenu(menu);
				leaveGame();
			}
			break;
		}
	}

	private void choose(int index) {
		switch (state) {
		case STATE_MAIN_MENU:
			// Indexes follow the item order built in enterState; index 5 (Exit) and any higher
			// index ask the exit question.
			switch (index) {
			case 0:
				enterState(STATE_MENU, SUB_PLAY, false);
				break;
			case 1:
				enterState(STATE_MENU, SUB_SKINS, false);
				break;
			case 2:
				enterState(STATE_OPTIONS, 0, false);
				break;
			case 3:
				enterState(STATE_RATINGS, 0, false);
				break;
			case 4:
				enterState(STATE_WRAPPER, 0, false);
				break;
			default:
				ask(Q_EXIT);
			}
			break;
		case STATE_MENU:
			if (subState == SUB_SKINS) {
				if (getSkins().isSkinLocked(index)) {
					// A locked skin at row 2 opens sub-state 214, the offer that openBuySkinOffer
					// numbers as skin 2.
					enterState(STATE_MENU, SUB_BUY_SKIN_1 + index - 1, false);
				} else {
					getSkins().setCurrentSkinNumber(index);
					enterState(STATE_MAIN_MENU, 0, false);
				}
			} else if (continueEntry && index == 0) {
				startGame(ChPlayersManagement.MODE_ONE_PLAYER);
			} else if (index == (continueEntry ? 1 : 0)) {
				// With an existing profile the player is asked before a new career starts; without
				// one the nick input opens.
				if (input.isProfileCreated()) {
					ask(Q_NEW_CAREER);
				} else {
					input.setVisible(true);
				}
			} else {
				startGame(ChPlayersManagement.MODE_TWO_PLAYERS);
			}
			break;
		case STATE_OPTIONS:
			// Row 0 toggles sound and row 1 the backward attack mode. The labels are replaced
			// rather than rebuilding the menu, since setMenu would reset the selection to row 0.
			if (index == 0) {
				setSound(!soundOn);
			} else {
				ChPlayersManagement.setOppositeAttackMode();
			}
			((TextLabel) menu.getRowAt(0).getCellAt(0)).replaceContent(strings[soundOn ? T_SOUND_ON : T_SOUND_OFF]);
			((TextLabel) menu.getRowAt(1).getCellAt(0)).replaceContent(
					strings[ChPlayersManagement.isBackwardAttackMode() ? T_BACKWARD_ON : T_BACKWARD_OFF]);
			break;
		case STATE_GAME_MENU:
			// Pause menu: 2 leaves the match, 0 resumes with the timer running again, 1 restarts
			// in the current mode. The last two return to the game without enterState.
			if (index == 2) {
				leaveGame();
			} else {
				state = STATE_GAME;
				playMusic(MUSIC_GAME);
				gameTemplate.pauseGame(false);
				if (index == 0) {
					gameScreen.getTimer().unpauseTimer();
				} else {
					gameScreen.startGameInCurrentMode();
				}
			}
			break;
		}
	}

	private void answer(boolean yes) {
		switch (questionKind) {
		case Q_SOUND:
			// The question after the splash: either answer sets the sound and goes on to the
			// portal's home tab.
			setSound(yes);
			enterState(STATE_WRAPPER, 0, false);
			break;
		case Q_EXIT:
			if (yes) {
				requestQuit();
			} else {
				enterState(STATE_MAIN_MENU, 0, false);
			}
			break;
		case Q_NEW_CAREER:
			if (yes) {
				// A new career saves the default profile and match number before the nick input
				// opens.
				input.saveDefaultProfileAndMatchNumber();
				input.setVisible(true);
			} else {
				enterState(STATE_MENU, SUB_PLAY, false);
			}
			break;
		default:
			if (yes) {
				// The portal state makes the canvas draw black and ignore input while the share
				// screen shows. The caption's X1 is the match before the current one, so at match
				// 5 it reads 4.
				state = STATE_WRAPPER;
				Main.publishStream(main.getAppProperty("Facebook-Link"), strings[T_SHARE_NAME],
						replaceKeyString(strings[T_SHARE_CAPTION], "X1",
								String.valueOf(difficultyLevel.getCurrentMatchNumber() - 1)),
						strings[T_SHARE_DESCRIPTION], main.getAppProperty("Facebook-Picture"));
			} else {
				// Declining the share goes straight to the next match.
				startGamePlay();
			}
		}
	}

	private void leaveSplash() {
		// The splash images are freed before the menu images load.
		ChSpriteManager.getInstance().disposeSplashScreen();
		ChSpriteManager.getInstance().loadMenu(getContent(), font);
		// The question box is placed at the middle of the menu header, so the menu sprites must be
		// loaded first.
		question = new ChQuestionScreen(ChSpriteManager.getInstance().getMenuHeader().getY()
				+ ChSpriteManager.getInstance().getMenuHeader().getHeight() / 2, font);
		ask(Q_SOUND);
	}

	/** After a won match the share question, after a lost one the next try. */
	private void leaveSummary() {
		menuScreen.getFooter().setSummary(false);
		getContent().disableSummaryReportMenu(menu);
		if (won) {
			ask(Q_SHARE);
		} else {
			startGame(ChPlayersManagement.MODE_ONE_PLAYER);
		}
	}

	private void openBuySkinOffer(boolean afterProfile) {
		// enterState has already set subState, so 213 gives skin 1.
		int skin = subState - SUB_BUY_SKIN_1 + 1;
		offerAfterProfile = afterProfile;
		getSkins().initSkinBought();
		ChSpriteManager.getInstance().loadBuySkin(skin);
		gameScreen.createCheckersPositionsForBuySkin();
		// Skin names follow T_SKIN_NAMES + n, the same table showSkinName indexes by row, so row n
		// and skin n share a name.
		gameScreen.setSkinMenuText(strings[T_SKIN_NAMES + skin] + "\n" + strings[T_BUY_SKIN]);
	}

	private void showSkinName() {
		// The selected row's index is used as the skin number.
		menuScreen.getFooter().setSkinName(strings[T_SKIN_NAMES + menu.getSelectedIndex()]);
	}

	private void setSound(boolean on) {
		soundOn = on;
		sound.enable(on);
		// Turning sound on starts the menu track; turning it off switches to no audio.
		sound.change(on ? MUSIC_MENU : ISound.NO_AUDIO, ISound.LOOP_INDEFINITELY, false);
	}

	private void playMusic(int track) {
		// A track that is already playing is not restarted, so moving from one menu to another
		// keeps the music going.
		if (soundOn && sound.getCurrAudio() != track) {
			sound.change(track, ISound.LOOP_INDEFINITELY, false);
		}
	}

	// ---------------------------------------------------------------------------
	// input

	public void keyPressed(int keyCode) {
		switch (state) {
		case STATE_GAME:
			// In a match, keys 93 and 95 pause and every other key goes to the template; the
			// portal state ignores keys.
			if (keyCode == 93 || keyCode == 95) {
				openGameMenu();
			} else {
				gameTemplate.keyPressed(keyCode);
			}
			return;
		case STATE_WRAPPER:
			return;
		case STATE_MAIN_MENU:
			// On the main menu every key also goes to the game codes before the usual handling.
			gameCodes.onKeyEvent(keyCode);
			break;
		}
		// Keys 12 and 91 act as OK and 95 as Back in every state that reaches here.
		switch (keyCode) {
		case 12:
		case 91:
			left();
			break;
		case 95:
			right();
			break;
		default:
			// Any other key leaves the splash.
			if (state == STATE_SPLASH) {
				left();
			} else if (menu != null) {
				menu.keyPressed(keyCode);
				if (state == STATE_MENU && subState == SUB_SKINS) {
					// On the skins list the footer shows the name of the newly selected skin after
					// each move.
					showSkinName();
				}
			}
		}
	}

	/** The app was interrupted: a running match pauses as Back pauses it. */
	public void notifyInterruption() {
		if (state == STATE_GAME) {
			openGameMenu();
		}
	}

	private void openGameMenu() {
		// choose() resumes the template for Resume and Restart, and Resume also restarts the
		// timer.
		gameScreen.getTimer().pauseTimer();
		gameTemplate.pauseGame(true);
		enterState(STATE_GAME_MENU, 0, false);
	}

	public void pointerPressed(int x, int y) {
		ChSpriteManager s = ChSpriteManager.getInstance();
		switch (state) {
		case STATE_SPLASH:
			left();
			return;
		case STATE_WRAPPER:
			return;
		case STATE_GAME:
			if (isInside(s.getGameplayMenuIcon(), x, y)) {
				openGameMenu();
			} else {
				gameTemplate.pointerPressed(x, y);
			}
			return;
		}
		Sprite icons = s.getMenuIcons();
		// In the footer's icon band, a tap up to the first icon's right edge is OK and one from
		// the second icon's x on is Back; taps between do nothing.
		if (y >= s.getMenuIconsY() && y < s.getMenuIconsY() + icons.getHeight()) {
			if (x < s.getFirstMenuIconsX() + icons.getWidth()) {
				left();
			} else if (x >= s.getSecondMenuIconsX()) {
				right();
			}
			return;
		}
		// A tap on a row moves the selection there one step at a time, so the Container scrolls as
		// it does for keys, then chooses that row.
		if (isSelectionMenu()) {
			Row[] rows = menu.getRows();
			for (int i = 0; i < rows.length; i++) {
				if (y >= rows[i].getY() && y < rows[i].getY() + rows[i].getHeight()) {
					while (menu.getSelectedIndex() < i) {
						menu.next();
					}
					while (menu.getSelectedIndex() > i) {
						menu.prev();
					}
					left();
					return;
				}
			}
		}
	}

	private static boolean isInside(Sprite sprite, int x, int y) {
		// Right and bottom edges are excluded, so a 20-pixel sprite at x 100 covers x 100 to 119.
		return x >= sprite.getX() && x < sprite.getX() + sprite.getWidth() && y >= sprite.getY()
				&& y < sprite.getY() + sprite.getHeight();
	}

	// ---------------------------------------------------------------------------
	// calls from the game's screens

	/** The nick screen (18/72) with msg above the nick field. */
	public void loadNewProfileMenu(String msg) {
		// Entered directly, past the changeState queue; left() then sends OK to the nick input.
		state = STATE_REPORT;
		subState = SUB_NEW_PROFILE;
		menu.setText(msg, null, 1, font, null, Graphics.HCENTER | Graphics.TOP);
		ChMSHeaderMenuContent.changeMenuOptionsColor(menu);
		getHeader().getTitle().calcHeaderTitlePosition(menu, strings[T_NEW_PROFILE]);
	}

	public void enableReportMenu() {
		getContent().disableSkinMenu();
		getContent().enableReportMenu(menu);
	}

	public void addMenuEntryToPlayGameMenu(boolean add) {
		// This only adds the entry: false leaves it as it was, and removeMenuEntryToPlayGameMenu
		// takes it away.
		if (add) {
			continueEntry = true;
		}
	}

	public void removeMenuEntryToPlayGameMenu() {
		continueEntry = false;
	}

	public void incGamesPlayed() {
		// The count is read, increased by one and saved back to slot 16.
		data.save(gamesPlayed() + 1, SLOT_GAMES_PLAYED);
	}

	/** Is id among the commands of the portal screen shown last? */
	public boolean findCommand(int id) {
		// Only the list, leaderboard, text, main, recommend and form screens update lastCommands;
		// the progress bar and popups leave it as it was.
		for (int i = 0; i < lastCommands.length; i++) {
			if (lastCommands[i].id == id) {
				return true;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------------------
	// WrapperMenuProvider: each screen goes to Main

	public void createListMenu(String title, int[] iconID, String[] content, boolean multiSelection, WCommand[] commands) {
		lastCommands = commands;
		// Whether the list offers Back is read from its own commands, stored on the line above.
		Main.showListMenu(title, null, content, findCommand(WCommand.WCOMMAND_BACK), commands);
	}

	public void createProgressBar(String title, WCommand[] commands) {
		Main.showProgressBar(title);
	}

	public void createLeaderboard(String title, int scorePosition, String[] names, String[] scores,
			String[] countries, WCommand[] commands) {
		lastCommands = commands;
		String[] ranks = new String[names.length];
		for (int i = 0; i < ranks.length; i++) {
			// Ranks count up from scorePosition: position 11 with three names gives 11, 12 and 13.
			ranks[i] = String.valueOf(scorePosition + i);
		}
		Main.showLeaderboards(title, names.length, ranks, names, scores, commands);
	}

	public void createTextMenu(String content, ButtonControl button, WCommand[] commands) {
		lastCommands = commands;
		Main.showTextMenu(content, button, commands);
	}

	public void createTabs(TabControl[] tabs) {
		Main.createTabs(tabs);
	}

	public void createMainMenu(String[] buttonsTitle, ButtonControl[] buttons, WCommand[] commands) {
		lastCommands = commands;
		Main.showMainMenu(buttonsTitle, buttons, commands);
	}

	public void showPopup(String content, String buttonTitle, WCommand[] commands) {
		// Main takes the button title before the content, the reverse of this method's order.
		Main.showPopup(buttonTitle, content, commands);
	}

	public void createRecommendMenu(String content, String recommendMsg, String serviceName, WCommand[] commands,
			String recommendMsgPrefix) {
		lastCommands = commands;
		Main.showRecommendMenu(content, serviceName, recommendMsg, commands, recommendMsgPrefix);
	}

	public void createUserForm(String title, String[] labels, String[] values, int[] types, WCommand[] commands,
			String[] hints) {
		lastCommands = commands;
		Main.showProfileMenu(title, labels, values, types, commands, hints);
	}

	public void updateProgressBar(int percent) {
	}

	// ---------------------------------------------------------------------------
	// WrapperEventListener

	/** The portal's Play: back to the canvas and its main menu. */
	public void requestContinue() {
		// The portal is hidden at once, and the main menu is entered on the next think().
		Main.hideWrapperMenu();
		changeState(STATE_MAIN_MENU, 0, 1, false);
	}

	public void requestQuit() {
		main.exitMidlet();
	}

	public void smsNotify(int mode) {
		switch (mode) {
		case WrapperController.SMS_RECOMMEND_SENT:
			Main.showSmsSentPopup(strings[T_SMS_SENT], strings[T_OK]);
			break;
		case WrapperController.SMS_RECOMMEND_FAILED:
			Main.showSmsSentPopup(strings[T_SMS_FAILED], strings[T_OK]);
			break;
		case WrapperController.SMS_BILLING_SENT:
			Main.hideWrapperMenu(); // closes the billing fetch's wait dialog that one operator leaves up
			// skinOnSale tells a skin payment from the score: a sent skin SMS only shows a waiting
			// text on the offer, while the score counts as sent as soon as it goes out.
			if (skinOnSale > 0) {
				if (isBuySkinOffer()) {
					gameScreen.setSkinMenuText(strings[T_WAIT_PAYMENT]);
				}
			} else {
				menuScreen.getFooter().setSmsSending(false);
				difficultyLevel.setScoreSent(true);
				showText(strings[T_SUMMARY], strings[T_SCORE_SENT]);
			}
			break;
		case WrapperController.SMS_BILLING_CONFIRMED:
			// a paid skin unlocks even when its offer was left before the confirmation came
			if (skinOnSale > 0) {
				menuScreen.getFooter().setSmsSending(false);
				getSkins().saveLock(skinOnSale, false);
				getSkins().setBought(true);
				skinOnSale = 0;
				// The unlocked text is shown only if the offer is still on screen.
				if (isBuySkinOffer()) {
					gameScreen.setSkinMenuText(strings[T_SKIN_UNLOCKED]);
				}
			}
			break;
		default:
			// Any other code is a failure: the pending purchase is dropped and the sending mark
			// cleared.
			skinOnSale = 0;
			menuScreen.getFooter().setSmsSending(false);
			Main.showSmsSentPopup(strings[T_SMS_FAILED], strings[T_OK]);
		}
	}

	public boolean downloadImages() {
		return true;
	}

	public int gamesPlayed() {
		// A negative stored value counts as 0.
		return Math.max(0, data.loadAsInt(SLOT_GAMES_PLAYED));
	}

	public boolean acceptRewardForAuthorization() {
		return false;
	}

	public void rewardForAuthorization() {
	}

	public boolean goToURL(String url) {
		// The platform's answer goes back to the portal; in MIDP, true means the app must exit
		// before the request can be served.
		return main.platformRequest(url);
	}
}

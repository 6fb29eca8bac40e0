/*
 * Drives the checkers game through the real Activity under Robolectric, using AppHost to push
 * frames, keys and taps and reading the game's state back from ChBoard, ChPlayersManagement, the
 * report window and the timer. Each test gets a fresh host from setUp, and most start from the
 * main menu via toTheFirstReport or startOnePlayerGame before moving pieces and waiting on turn
 * changes with host.until. The DataManager field opens the "checkers2" store, so the tests can
 * assert on slots the game writes: the nick in 7, the match number in 8 and slot 15. A closing
 * test works below the Activity, on screen sizing, the game loop thread and dialog dispatch.
 */
package com.lannolor.checkers2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lannolor.agave.AppTestRunner;
import com.lannolor.agave.MainLogic;
import com.lannolor.agave.MyView;
import com.lannolor.agave.menu.Container;
import com.lannolor.agave.system.io.DataManager;
import com.lannolor.mof.checkers2.algorithm.ChDifficultyLevel;
import com.lannolor.mof.checkers2.logic.board.ChBoard;
import com.lannolor.mof.checkers2.logic.board.ChTimer;
import com.lannolor.mof.checkers2.logic.player.ChPlayersManagement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** The game through the real Activity and its frames. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

	/**
	 * Replaced before every test by setUp, so no test sees another's host.
	 */
	private AppHost host;
	/**
	 * Reads the same persisted slots the game writes; slot 8 is the current match number, as
	 * starDigitsPoundPickTheMatch sets it.
	 */
	private final DataManager data = new DataManager("checkers2");

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
	}

	private String menuText() {
		// The menu is a private field of Main.gm, so it is read by reflection.
		Container menu = ReflectionHelpers.getField(Main.gm, "menu");
		StringBuilder text = new StringBuilder();
		// Joins the first cell of each row with a trailing '|', e.g. "Play|Skins|…|Exit|"; an
		// empty menu gives "".
		for (int i = 0; i < menu.getRows().length; i++) {
			text.append(menu.getRowAt(i).getCellAt(0)).append('|');
		}
		return text.toString();
	}

	private ChBoard board() {
		return host.gameScreen().getGameBoardLogic();
	}

	private ChPlayersManagement players() {
		return board().getPlayersManagement();
	}

	/** Main menu, Play, One player, the nick, past the first skin offer, Continue, the reports. */
	private void startOnePlayerGame() {
		toTheFirstReport();
		dismissReports();
	}

	private void dismissReports() {
		// Each fire dismisses one queued report, so the loop ends once the queue stops displaying,
		// however many reports were queued.
		while (host.gameScreen().getReportWindow().getReportsQueue().isDisplay()) {
			host.key("fire");
		}
	}

	private void toTheFirstReport() {
		host.toMainMenu();
		host.key("fire");
		host.key("fire");
		Main.nickField.setText("Ann");
		host.key("fire");
		host.frames(2);
		// 203 is the substate the nick test reaches, where Continue is listed; any other screen
		// after the nick is left with back before fire.
		if (host.subState() != 203) {
			host.key("back");
		}
		host.key("fire");
	}

	@Test
	public void startsAtTheSplashAndReachesTheMainMenu() {
		host.frames(2);
		assertEquals(10, host.state());
		host.key("fire");
		assertEquals(46, host.state());
		host.key("back");
		assertEquals(40, host.state());
		// strings[93] is "Play", as ResourcesTest checks, so this clicks the native Play button.
		host.click(MainLogic.strings[93]);
		host.until(() -> host.state() == 13);
		assertEquals("Play|Skins|Options|Ratings|Community|Exit|", menuText());
		// The pixel is sampled 100 px above y = 420.
		assertEquals(0xFF2B3A55, host.frame.getPixel(160, 420 - 100));
	}

	@Test
	public void theComputerAnswersTheHumansMove() {
		startOnePlayerGame();
		int[][] before = board().copyBoard();
		host.tapField(5, 0);
		host.tapField(4, 1);
		// Waiting for player 2 and then for player 1 again means the computer has finished its
		// reply.
		host.until(() -> players().getCurrentPlayerNumber() == 2);
		host.until(() -> players().getCurrentPlayerNumber() == 1);
		int[][] after = board().copyBoard();
		// Counts the cells that differ in the first 4 columns of each of the 8 rows of the two
		// copies; two moves, each emptying one cell and filling another, give 4.
		int changed = 0;
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 4; j++) {
				changed += before[i][j] != after[i][j] ? 1 : 0;
			}
		}
		assertEquals("the human's and the computer's move", 4, changed);
		assertEquals(3, board().getCheckerNumberForG(4, 1));
	}

	@Test
	public void twoPlayersTakeTurns() {
		host.toMainMenu();
		host.key("fire");
		// Down then fire picks "Two players", which goes straight to the board without asking for
		// a nick.
		host.key("down");
		host.key("fire");
		assertEquals(20, host.state());
		dismissReports();
		host.tapField(5, 0);
		host.tapField(4, 1);
		host.until(() -> players().getCurrentPlayerNumber() == 2);
		dismissReports();
		host.tapField(2, 1);
		host.tapField(3, 0);
		host.until(() -> players().getCurrentPlayerNumber() == 1);
		assertEquals(2, board().getCheckerNumberForG(3, 0));
	}

	@Test
	public void wonAndLostMatchesMoveTheLadderAndShowTheSummary() throws Exception {
		startOnePlayerGame();
		assertEquals(1, data.loadAsInt(8));
		Thread.sleep(1100); // the score divides by the seconds played
		// Taking all 12 checkers from player 2 makes the human's next move end the match as a win.
		players().getPlayer(2).decCheckerCount(12);
		host.tapField(5, 0);
		host.tapField(4, 1);
		// The win raises the match number from 1 to 2; the loss below lowers it back to 1.
		host.until(() -> data.loadAsInt(8) == 2);
		host.key("fire");
		host.frames(2);
		assertEquals(18, host.state());
		assertEquals(73, host.subState());
		assertTrue(menuText(), menuText().startsWith("You win!"));

		// Two backs leave the summary and start the next match.
		host.key("back");
		host.key("back");
		assertEquals(20, host.state());
		dismissReports();
		players().getPlayer(1).decCheckerCount(12);
		host.tapField(5, 0);
		host.tapField(4, 1);
		host.until(() -> data.loadAsInt(8) == 1);
	}

	@Test
	public void twentyMovesWithoutCaptureAreADraw() {
		startOnePlayerGame();
		// With 19 recorded here, the human's move makes 20 without a capture, which ends the match
		// in a draw (substate 74); the counter is reset to 0 afterwards.
		for (int i = 0; i < 19; i++) {
			players().incMovesWithoutBeating();
		}
		host.tapField(5, 0);
		host.tapField(4, 1);
		host.until(() -> host.state() == 18);
		assertEquals(74, host.subState());
		host.key("fire");
		assertEquals(20, host.state());
		assertEquals(0, players().getMovesWithoutBeating());
	}

	@Test
	public void theNickIsAskedForSavedAndAddsContinue() {
		host.toMainMenu();
		host.key("fire");
		assertEquals("One player|Two players|", menuText());
		host.key("fire");
		assertEquals(72, host.subState());
		// The third menu shows strings[89] as its single row.
		host.key("fire");
		assertEquals(MainLogic.strings[89] + "|", menuText());
		Main.nickField.setText("Ann");
		host.key("fire");
		assertEquals("Ann", data.loadAsString(7));
		assertEquals(1, data.loadAsInt(15));
		// After the nick is saved, back lands on the menu that now offers Continue first.
		host.key("back");
		assertEquals(203, host.subState());
		assertEquals("Continue|One player|Two players|", menuText());
	}

	@Test
	public void starDigitsPoundPickTheMatch() {
		host.toMainMenu();
		host.key("star");
		host.key("3");
		host.key("pound");
		assertEquals(3, data.loadAsInt(8));
	}

	@Test
	public void backOpensTheGameMenuAndPausesTheTimer() {
		startOnePlayerGame();
		host.key("back");
		assertEquals(31, host.state());
		assertTrue(host.gameScreen().getTimer().isPaused());
		assertEquals("Resume|Restart|Main menu|", menuText());
		host.key("fire");
		assertEquals(20, host.state());
		assertFalse(host.gameScreen().getTimer().isPaused());

		host.key("back");
		host.key("down");
		host.key("fire");
		assertEquals(20, host.state());
		dismissReports();
		assertFalse("the restarted match runs", host.gameScreen().getTimer().isStopped()
				|| host.gameScreen().getTimer().isPaused());
		host.key("back");
		assertTrue(host.gameScreen().getTimer().isPaused());
	}

	@Test
	public void theShownTimeStandsStillInTheGameMenuAndAMenuDuringTheReportsLeavesTheMatchRunning() {
		toTheFirstReport();
		host.key("back");
		host.key("fire");
		dismissReports();
		ChTimer timer = host.gameScreen().getTimer();
		assertFalse(timer.isStopped() || timer.isPaused());

		host.key("back");
		long now = System.currentTimeMillis();
		// Started 65 s ago and paused 60 s ago, so only the 5 s before the pause count: "00:05".
		ReflectionHelpers.setField(timer, "startTime", now - 65000);
		ReflectionHelpers.setField(timer, "pauseTime", now - 60000);
		assertEquals("a minute in the menu is not counted", "00:05", timer.getStringTimer());
	}

	/** The newbie's pick: a move while a beat is stored too, and moves that all evaluate to 0. */
	@Test
	public void theNewbiePicksFromItsStoredMoves() {
		ChDifficultyLevel level = new ChDifficultyLevel(data);
		// The level is built straight on the data store, outside any running game.
		level.initCurrentMatchNumber(1);
		level.initBeatsPoolParams();
		level.putToBeatsPool(5, 0);
		level.initMovesPoolParams();
		// Evaluations 7 and 3 are stored; the move with 3 is returned, even though a beat is also
		// in the pool.
		level.putToMovesPool(7, 0, 5, 0, 4, 1);
		level.putToMovesPool(3, 0, 5, 2, 4, 3);
		assertArrayEquals("the lesser of two good moves", new int[] { 5, 2, 4, 3 }, level.getMoveByEvaluation(null));

		level.initBeatsPoolParams();
		level.initMovesPoolParams();
		// With both moves at evaluation 0, the second one stored is the one returned.
		level.putToMovesPool(0, 0, 5, 0, 4, 1);
		level.putToMovesPool(0, 0, 5, 2, 4, 3);
		assertArrayEquals(new int[] { 5, 2, 4, 3 }, level.getMoveByEvaluation(null));
	}

	@Test
	public void anActivityPauseDuringAMatchOpensTheGameMenu() {
		startOnePlayerGame();
		// Pausing the Activity has the same effect as back: the game menu opens and the timer
		// pauses.
		host.controller.pause();
		assertEquals(31, host.state());
		assertTrue(host.gameScreen().getTimer().isPaused());
	}

	/** The engine under the Activity: a wide surface, the game loop before there is a surface, dialogs. */
	@Test
	public void aWideSurfaceKeepsPortraitSizesTheLoopWaitsForASurfaceAndEachDialogGetsItsView() throws Exception {
		// A 480×320 surface still gives width 320 and height 480, so the shorter side is always
		// the width.
		host.main.screen.setSize(480, 320);
		assertEquals(320, MainLogic.width);
		assertEquals(480, MainLogic.height);
		assertTrue(host.main.screen.hasProperDimensions());

		host.main.screen.startCanvas();
		Thread loop = ReflectionHelpers.getField(host.main.screen, "_thread");
		// After 300 ms with no surface, the loop thread is still running, waiting; suspend must
		// end it within a second.
		loop.join(300);
		assertTrue("the loop waits for a surface", loop.isAlive());
		host.main.screen.suspend();
		loop.join(1000);
		assertFalse(loop.isAlive());

		List<String> calls = new ArrayList<>();
		host.main.showDialog(dialog("sound", calls));
		host.main.hideDialog(dialog("exit", calls));
		// The dialog calls reach the views only when the main looper is idled, and they arrive in
		// the order they were made.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[show sound, hide exit]", calls.toString());
	}

	/**
	 * Records each showMe and hideMe call as "show NAME" or "hide NAME", so the test can check
	 * dispatch and order.
	 */
	private static MyView dialog(String name, List<String> calls) {
		return new MyView() {
			public void showMe() {
				calls.add("show " + name);
			}

			public void hideMe() {
				calls.add("hide " + name);
			}
		};
	}
}

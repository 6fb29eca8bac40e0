/*
 * Covers the menus around the match through the real Activity: skins and their SMS purchase,
 * options, ratings, sending the score by SMS, sharing, and exit. Each test calls start to build a
 * fresh AppHost and reach the main menu, then walks the menus with menu(row). The billing stub is
 * switched with Portal.stop and Portal.start to make operator lookups fail or succeed. receiveSms
 * feeds a broadcast like the radio's to confirm purchases, and the tests read the result back from
 * ChSkins, the footer's sending flag, the DataManager slots and the logs.
 */
package com.lannolor.checkers2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.telephony.SmsManager;

import com.lannolor.agave.AppTestRunner;
import com.lannolor.agave.MainLogic;
import com.lannolor.agave.menu.Container;
import com.lannolor.agave.system.io.DataManager;
import com.lannolor.mof.checkers2.logic.board.ChBoard;
import com.lannolor.mof.checkers2.logic.checker.ChChecker;
import com.lannolor.mof.checkers2.screen.game.ChSkins;
import com.lannolor.mof.checkers2.screen.menu.ChMS;
import com.lannolor.mof.checkers2.screen.menu.ChMSFooter;

import java.nio.file.Files;
import java.nio.file.Path;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import portal.Portal;

/** Skins, buy offers, options, ratings, the score SMS, sharing and exit, through the real Activity. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenusTest {

	/**
	 * Opens the store the game writes, so options (slot 14) and other slots can be checked or
	 * preset.
	 */
	private final DataManager data = new DataManager("checkers2");
	private AppHost host;

	private void start() throws Exception {
		host = new AppHost();
		host.toMainMenu();
	}

	/**
	 * Rows count from the top of the current menu: on the main menu, menu(3) picks Ratings and
	 * menu(5) picks Exit.
	 */
	private void menu(int row) {
		for (int i = 0; i < row; i++) {
			host.key("down");
		}
		host.key("fire");
	}

	private ChSkins skins() {
		return host.gameScreen().getSkins();
	}

	private ChMSFooter footer() {
		// The menu screen is a private field of Main.gm; its footer tracks SMS sending.
		return ((ChMS) ReflectionHelpers.getField(Main.gm, "menuScreen")).getFooter();
	}

	private void dismissReports() {
		while (host.gameScreen().getReportWindow().getReportsQueue().isDisplay()) {
			host.key("fire");
		}
	}

	/** An SMS as the radio delivers it: a GSM deliver PDU from sender with the text "OK". */
	private void receiveSms(String sender) {
		// The sender's four digits are packed two per byte with the low digit in the low nibble:
		// "7200" gives 0x27 then 0x00.
		byte[] pdu = { 0, 4, 4, (byte) 0x81, (byte) ((sender.charAt(1) - '0') << 4 | sender.charAt(0) - '0'),
				(byte) ((sender.charAt(3) - '0') << 4 | sender.charAt(2) - '0'), 0, 0, 0x62, 0x21, 0x21, 0x21, 0,
				0, 0, 2, (byte) 0xCF, 0x25 };
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
		intent.putExtra("pdus", new Object[] { pdu });
		intent.putExtra("format", "3gpp");
		// Sent with the SMS broadcast permission, as the radio would send it; two frames then let
		// the game react.
		host.main.sendBroadcast(intent, "android.permission.BROADCAST_SMS");
		host.frames(2);
	}

	@Test
	public void anUnlockedSkinIsUsedByTheNextGame() throws Exception {
		com.lannolor.agave.Main.context = RuntimeEnvironment.getApplication();
		// Saved before start(), so the value exists before the Activity is created.
		data.save(0, 11);
		start();
		menu(1);
		assertEquals(204, host.subState());
		// Three downs and fire leave the skins screen for the main menu (state 13); Play then Two
		// players starts a board drawn with the unlocked skin.
		host.key("down");
		host.key("down");
		host.key("down");
		host.key("fire");
		assertEquals(13, host.state());
		menu(0);
		menu(1);
		assertEquals(20, host.state());
		assertEquals(0xFF6A1B9A, host.frame.getPixel(10, 240));
	}

	@Test
	public void aSkinIsBoughtBySmsAndUnlockedOnlyByTheConfirmation() throws Exception {
		start();
		menu(1);
		host.key("down");
		host.key("fire");
		assertEquals(213, host.subState());
		// With the billing stub stopped, the fetch fails and skinOnSale drops to 0 once sending
		// ends.
		Portal.stop();
		host.key("fire");
		host.until(() -> !footer().isSmsSending());
		assertEquals("a failed billing fetch ends the purchase", 0, (int) ReflectionHelpers.getField(Main.gm, "skinOnSale"));
		Portal.start(8087, Path.of("stubs/portal/portal.txt"));
		host.key("fire");
		host.click("Test Mobile");
		assertEquals(List.of("7200: CHKSKIN SK=2"), host.sendSms());
		assertTrue(skins().isSkinLocked(1));
		// A reply from a number other than the one the SMS went to leaves the skin locked.
		receiveSms("7100");
		assertTrue(skins().isSkinLocked(1));
		host.key("back");
		assertEquals(204, host.subState());
		receiveSms("7200");
		assertFalse("a confirmation after the offer was left", skins().isSkinLocked(1));
		assertEquals(0, data.loadAsInt(9));
	}

	@Test
	public void withOneOperatorTheSkinIsBoughtOnceAndOkLeavesTheUnlockedOffer() throws Exception {
		Path billing = Files.createTempFile("portal", ".txt");
		// Removes each operator element with id 2 from a copy of the stub; without DOTALL, .*?
		// only matches an element that sits on one line.
		Files.writeString(billing, Files.readString(Path.of("stubs/portal/portal.txt"))
				.replaceAll("<o id=\"2\".*?</o>", ""));
		Portal.stop();
		Portal.start(8087, billing);
		try {
			start();
			menu(1);
			host.key("down");
			host.key("fire");
			// With a single operator there is no choice to click, so the second fire sends the SMS
			// directly.
			host.key("fire");
			host.until(() -> shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams() != null);
			assertEquals(List.of("7200: CHKSKIN SK=2"), host.sendSms());
			assertFalse("no wait dialog left", Main.progressDialog.isShowing());
			host.key("fire");
			assertFalse("OK while waiting buys nothing", Main.progressDialog.isShowing());
			receiveSms("7200");
			assertFalse(skins().isSkinLocked(1));
			host.key("fire");
			assertEquals(204, host.subState());
			assertFalse(Main.progressDialog.isShowing());
		} finally {
			Portal.stop();
		}
	}

	@Test
	public void optionsPersistAndBackwardCapturesChangeTheLegalMoves() throws Exception {
		start();
		menu(2);
		host.key("fire");
		assertTrue((boolean) ReflectionHelpers.getField(Main.gm, "soundOn"));
		// Taken before the match starts, so the test can later check that this same player was
		// released.
		MediaPlayer menuMusic = ReflectionHelpers.getField(ReflectionHelpers.getField(Main.gm, "sound"), "player");
		host.key("down");
		host.key("fire");
		assertEquals(1, data.loadAsInt(14));
		host.key("back");
		menu(0);
		menu(1);
		dismissReports();
		assertEquals("the menu music's player is released", ShadowMediaPlayer.State.END, shadowOf(menuMusic).getState());
		ChBoard board = host.gameScreen().getGameBoardLogic();
		// Empties every playable field, so the two checkers below are the only ones on the board.
		for (int row = 0; row < 8; row++) {
			for (int col = 0; col < 8; col++) {
				if (!board.isOutOfBoard(row, col) && !board.isEmptyField(row, col)) {
					board.removeCheckerForG(row, col);
				}
			}
		}
		board.putCheckerForG(4, 1, ChChecker.CHECKER_BLACK_NORMAL);
		board.putCheckerForG(5, 2, ChChecker.CHECKER_WHITE_NORMAL);
		// One capture backwards is found while slot 14 is 1; after the option is turned off below,
		// the same board yields none, so the rules read the option when searching.
		assertEquals("a capture backwards", 1,
				board.getCheckerMove().getCheckersBeats().findAllCheckersBeats(board.getPlayersManagement().getPlayer(1)).size());

		host.key("back");
		// Row 2 of the game menu is "Main menu", which returns to state 13.
		menu(2);
		assertEquals(13, host.state());
		menu(2);
		host.key("down");
		host.key("fire");
		assertEquals(0, data.loadAsInt(14));
		assertEquals(0, board.getCheckerMove().getCheckersBeats().findAllCheckersBeats(board.getPlayersManagement().getPlayer(1)).size());
	}

	@Test
	public void ratingsShowTheLadderWithYouAtTheCurrentMatch() throws Exception {
		start();
		host.key("star");
		host.key("7");
		host.key("pound");
		menu(3);
		assertEquals(33, host.state());
		Container menu = ReflectionHelpers.getField(Main.gm, "menu");
		assertEquals(13, menu.getRows().length);
		// With match 7 set by star-7-pound, "You" sits at row 13 − 7 = 6 of the 13 rows.
		assertEquals("You", menu.getRowAt(13 - 7).getCellAt(0).toString());
		assertEquals("Grand Master", menu.getRowAt(0).getCellAt(1).toString());
		host.key("back");
		assertEquals(13, host.state());
	}

	@Test
	public void aWonMatchSendsTheScoreBySmsAndSharesIt() throws Exception {
		start();
		menu(1);
		// Buying a skin first leaves an offer unconfirmed, so the score SMS below must not be
		// taken for it.
		host.key("down");
		host.key("fire");
		host.key("fire");
		host.click("Test Mobile");
		host.sendSms();
		host.key("back");
		host.key("back");
		menu(0);
		// Play, then One player; after the nick, back and menu(0) pick Continue.
		menu(0);
		Main.nickField.setText("Ann");
		host.key("fire");
		host.key("back");
		menu(0);
		dismissReports();
		Thread.sleep(1100); // the score divides by the seconds played
		host.gameScreen().getGameBoardLogic().getPlayersManagement().getPlayer(2).decCheckerCount(12);
		host.tapField(5, 0);
		host.tapField(4, 1);
		host.until(() -> host.gameScreen().getReportWindow().getReportsQueue().isDisplay());
		host.key("fire");
		assertEquals(73, host.subState());

		String score = String.valueOf(host.gameScreen().getGameBoardLogic().getPlayersManagement()
				.getMinMaxAlgorithm().getDifficultyLevel().getPoints());
		host.key("fire");
		// "Other Mobile" routes the score to 7300, unlike the skin, which went to 7200.
		host.click("Other Mobile");
		List<String> sms = host.sendSms();
		assertTrue(sms.toString(), sms.get(0).startsWith("7300: CHKSCORE "));
		assertTrue(sms.toString(), sms.get(0).contains(" HS=" + score) && sms.get(0).contains(" RK=2"));
		assertTrue("the score, not the skin left before, was bought", host.gameScreen().getGameBoardLogic()
				.getPlayersManagement().getMinMaxAlgorithm().getDifficultyLevel().isScoreSent());
		// The confirmation from 7300 goes to the score, so the skin bought earlier stays locked.
		receiveSms("7300");
		assertTrue(skins().isSkinLocked(1));
		host.key("fire");
		assertEquals(46, host.state());

		ShadowLog.clear();
		host.key("fire");
		host.frames(2);
		// Sharing is checked through the Facebook log line, which has to carry the stub portal's
		// link.
		assertTrue(ShadowLog.getLogsForTag("Facebook").get(0).msg.contains("link=http://localhost:8087/checkers"));
		assertEquals(20, host.state());
		// After sharing, play resumes in the next match, number 2.
		assertEquals(2, host.gameScreen().getGameBoardLogic().getPlayersManagement().getMinMaxAlgorithm()
				.getDifficultyLevel().getCurrentMatchNumber());
	}

	@Test
	public void exitFinishesTheActivity() throws Exception {
		start();
		menu(5);
		assertEquals(46, host.state());
		host.key("back");
		assertEquals(13, host.state());
		host.key("back");
		// Back from the main menu followed by fire finishes the Activity.
		host.key("fire");
		assertTrue(host.main.isFinishing());
	}
}

/*
 * Drives the app's portal screens through an AppHost by clicking labels and pressing keys, then
 * checks what the screens show, which URLs they start, what the Portal server records and which
 * SMS go out. setUp presses fire and back, then waits for the first leaderboard line, so every
 * test begins on the same screen. Portal.registrations is a static list shared by all tests, so
 * tests read its size first instead of assuming it is empty. A test that stops the server restarts
 * it in a finally block so the later tests can still reach it.
 */
package com.lannolor.checkers2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lannolor.agave.AppTestRunner;
import com.lannolor.agave.MainLogic;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import portal.Portal;

/** The portal's native screens, through the real Activity and the portal stand-in. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WrapperTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		host.frames(1);
		host.key("fire");
		host.key("back");
		host.until(() -> shows("1. Anna"));
	}

	/**
	 * find gives null when no element carries the text, so this is a presence check that the tests
	 * also negate.
	 */
	private boolean shows(String text) {
		return host.find(text) != null;
	}

	/**
	 * Robolectric's shadow hands back each recorded Activity start once, so consecutive calls see
	 * consecutive clicks; null means the click started nothing.
	 */
	private String openedUrl() {
		Intent intent = shadowOf(host.main).getNextStartedActivity();
		return intent == null ? null : intent.getDataString();
	}

	@Test
	public void eachTabShowsThePortalData() {
		assertTrue(shows("48200"));
		assertTrue(shows("New skins"));
		assertTrue(shows("Ladder update"));

		host.click("News");
		host.until(() -> shows("Four boards and their pieces are waiting in the skins menu."));
		host.click("More");
		assertEquals("http://localhost:8087/news/skins", openedUrl());

		host.click("Games");
		host.click("Backgammon");
		assertEquals("http://localhost:8087/games/backgammon", openedUrl());
		host.click("Chess Master");
		assertEquals("http://localhost:8087/games/chess", openedUrl());

		host.click("Home");
		host.click(MainLogic.strings[93]);
		// Waits on a state number instead of on text, because the clicked label is then expected
		// to disappear.
		host.until(() -> host.state() == 13);
		assertTrue(!shows(MainLogic.strings[93]));
		// Moves the selection down four times and confirms, which should bring back the opening
		// screen's leaderboard.
		host.key("down");
		host.key("down");
		host.key("down");
		host.key("down");
		host.key("fire");
		host.until(() -> shows("1. Anna"));
	}

	@Test
	public void nextAndPrevPageOnlyWhereThereIsAPage() {
		host.click("Leaders");
		host.until(() -> shows("Jon"));
		assertTrue(shows("Next"));
		assertTrue(!shows("Prev"));
		host.click("Next");
		host.until(() -> shows("Leo"));
		assertTrue(shows("Prev"));
		assertTrue(!shows("Next"));
		host.click("Prev");
		host.until(() -> shows("Anna"));

		host.click("News");
		host.click("Next");
		host.click("Next");
		host.until(() -> shows("Weekend cup"));
		assertTrue(!shows("Next"));
		assertTrue("a news item without a url has no more button", !shows("More"));
	}

	@Test
	public void registeringSendsEveryFieldAndAnEmptyFieldSendsNothing() {
		// Counts relative to this size because earlier tests may already have registered.
		int before = Portal.registrations.size();
		host.click("Profile");
		EditText mail = host.main.findViewById(R.id.profile_input_mail);
		mail.setText("ann@example.com");
		((EditText) host.main.findViewById(R.id.profile_input_nick)).setText("Ann");
		host.click("Send");
		// Gives a request twenty frames to go out before the test asserts that none did.
		host.frames(20);
		assertEquals("no password, nothing sent", before, Portal.registrations.size());

		((EditText) host.main.findViewById(R.id.profile_input_pass)).setText("secret word");
		host.click("Send");
		host.until(() -> shows("Welcome, Ann! Your profile is saved."));
		// The query is form-encoded: the at sign becomes %40, the space becomes a plus, the
		// untouched checkbox sends false and games sends 0.
		assertEquals("mail=ann%40example.com&pass=secret+word&nick=Ann&newsletter=false&games=0",
				Portal.registrations.get(before));
		host.click("OK");

		host.click("Profile");
		// Passes three labels but four command names, so no label exists for the newsletter
		// checkbox and its text must stay empty.
		Main.showProfileMenu("Profile", new String[] { "Mail", "Password", "Nick" }, new String[] { "", "", "Ann" },
				new int[3], ReflectionHelpers.getField(Main.gm, "lastCommands"), new String[] { "mail", "pass", "nick", "newsletter" });
		host.frames(1);
		assertEquals("three labels, no newsletter label", "",
				((CheckBox) host.main.findViewById(R.id.profile_checkbox_newsletter)).getText().toString());
	}

	@Test
	public void recommendingSendsOneSmsToTheTypedNumber() throws Exception {
		host.click("Invite");
		((EditText) host.main.findViewById(R.id.recommend_sms_number)).setText("+48600100200");
		host.click("Send");
		List<String> sent = host.sendSms();
		assertEquals(List.of("+48600100200: " + MainLogic.strings[112]), sent);
		host.until(() -> shows("SMS sent"));
		// A second read returns nothing, so exactly one SMS went out.
		assertEquals(List.of(), host.sendSms());
	}

	@Test
	public void aFailedRequestShowsTheError() throws IOException {
		// Stopping the server makes the request fail; start does nothing while a server is
		// running, so restarting it in finally is the only step that brings it back.
		Portal.stop();
		try {
			host.click("News");
			host.until(() -> shows("OK"));
			assertTrue(host.dialogMessage(), host.dialogMessage().startsWith(MainLogic.strings[113]));
			assertTrue(host.dialogMessage(), host.dialogMessage().contains("refused"));
			host.click("OK");
		} finally {
			Portal.start(8087, Path.of("stubs/portal/portal.txt"));
		}
	}
}

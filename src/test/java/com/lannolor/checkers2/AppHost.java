package com.lannolor.checkers2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.lannolor.agave.MainLogic;
import com.lannolor.mof.checkers2.screen.game.ChGameScreen;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import portal.Portal;

/**
 * The host's part of running the app under Robolectric: it starts the portal stand-in, builds the
 * Activity on a 320x480 screen, drives frames (Robolectric's SurfaceView never calls back), hands
 * taps, keys and clicks to the views, fires the sent-intents of SMS and renders screens.
 */
public class AppHost {

	public static final int WIDTH = 320;
	public static final int HEIGHT = 480;

	public final ActivityController<Main> controller;
	public final Main main;
	public final Bitmap frame = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
	private final View canvasView;

	public AppHost() throws IOException {
		Portal.start(8087, Path.of("stubs/portal/portal.txt"));
		// ShadowMediaPlayer only plays data sources it has info for, so both tracks get a
		// one-second entry under their drawable resource URI.
		for (String music : new String[] { "menu", "bg_4" }) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.lannolor.checkers2/"
					+ RuntimeEnvironment.getApplication().getResources().getIdentifier(music, "drawable",
							"com.lannolor.checkers2")), new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		// a phone that can send SMS
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
		// SmsManager finds an ISms whose calls return default values.
		ReflectionHelpers.setStaticField(TelephonyManager.class, "sISms", ReflectionHelpers.createNullProxy(ISms.class));
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		// The game is sized to the 320x480 that frame and the tap coordinates assume.
		main.screen.setSize(WIDTH, HEIGHT);
		ViewGroup content = main.findViewById(android.R.id.content);
		// This relies on the canvas view being the first child of the first child of the content
		// view.
		canvasView = ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	/** The game's state and sub-state, as GameLogic numbers them. */
	public int state() {
		// These private fields are read by name, so renaming them in GameLogic breaks these
		// helpers.
		return ReflectionHelpers.getField(Main.gm, "state");
	}

	public int subState() {
		return ReflectionHelpers.getField(Main.gm, "subState");
	}

	public ChGameScreen gameScreen() {
		return ReflectionHelpers.getField(Main.gm, "gameScreen");
	}

	/** Splash, no sound, the portal home and its Play button: the main menu. */
	public void toMainMenu() {
		frames(1);
		key("fire");
		key("back");
		click(MainLogic.strings[93]);
		until(() -> state() == 13);
	}

	/** The centre of a board field, rows and columns 0-7 from the top left. */
	public void tapField(int row, int col) {
		// Fields are 35 pixels apart. Column 0 gives x 37 and column 7 gives x 282; row 0 gives y
		// 117.
		tap(37 + 35 * col, 117 + 35 * row);
	}

	/** Runs n frames, letting the UI thread and the portal's answers catch up. */
	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			main.screen.think();
			// Each frame gets the shared Graphics reset to no translation and a full-canvas clip.
			main.screen.draw(Graphics.getGraphics(new Canvas(frame)));
			// Idling runs the tasks posted to the main looper. The sleep lets other threads
			// answer.
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(5);
		}
	}

	/** Frames until the condition holds, for at most ten seconds. */
	public void until(java.util.function.BooleanSupplier condition) {
		// This uses wall-clock time, and runs one frame between checks.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			frames(1);
		}
	}

	public void tap(int x, int y) {
		long now = SystemClock.uptimeMillis();
		// Down and up at the same time and place make a tap with no movement.
		canvasView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		canvasView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		frames(2);
	}

	/** fire, up, down, left, right, menu, back, star, pound or a digit. */
	public void key(String name) {
		int code;
		switch (name) {
		case "fire": code = KeyEvent.KEYCODE_DPAD_CENTER; break;
		case "up": code = KeyEvent.KEYCODE_DPAD_UP; break;
		case "down": code = KeyEvent.KEYCODE_DPAD_DOWN; break;
		case "left": code = KeyEvent.KEYCODE_DPAD_LEFT; break;
		case "right": code = KeyEvent.KEYCODE_DPAD_RIGHT; break;
		case "menu": code = KeyEvent.KEYCODE_MENU; break;
		case "back": code = KeyEvent.KEYCODE_BACK; break;
		case "star": code = KeyEvent.KEYCODE_STAR; break;
		case "pound": code = KeyEvent.KEYCODE_POUND; break;
		// Digits map as KEYCODE_0 + n. Any other name throws NumberFormatException.
		default: code = KeyEvent.KEYCODE_0 + Integer.parseInt(name);
		}
		canvasView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		canvasView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		frames(2);
	}

	/**
	 * Clicks the shown native view, or the button of the shown dialog, with this text, once it
	 * shows (the portal answers on its own thread).
	 */
	public void click(String text) {
		until(() -> find(text) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// An item of a list dialog is clicked through its ListView, because its rows may not be
		// laid out.
		ListView items = dialog instanceof AlertDialog && dialog.isShowing() ? ((AlertDialog) dialog).getListView() : null;
		for (int i = 0; items != null && i < items.getCount(); i++) {
			if (text.equals(String.valueOf(items.getItemAtPosition(i)))) {
				items.performItemClick(null, i, i);
				frames(2);
				return;
			}
		}
		find(text).performClick();
		frames(2);
	}

	public View find(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return find(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
				: main.getWindow().getDecorView(), text);
	}

	private static View find(View view, String text) {
		// A view that is not visible is skipped along with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
				|| text.contentEquals(String.valueOf(view.getContentDescription()))) {
			View clickable = view;
			// The text usually sits inside a clickable container, so the search climbs to the
			// nearest clickable ancestor. If there is none, it stops at the top view.
			while (!clickable.isClickable() && clickable.getParent() instanceof View) {
				clickable = (View) clickable.getParent();
			}
			return clickable;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		if (view instanceof android.widget.AdapterView) {
			// a list that has not been laid out yet shows its adapter's rows
			android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				View found = find(list.getAdapter().getView(i, null, list), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The message of the dialog shown last. */
	public String dialogMessage() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** Fires the sent-intents of the SMS sent since the last call, as the radio would. */
	public List<String> sendSms() throws PendingIntent.CanceledException {
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		List<String> sent = new ArrayList<>();
		// Only the last multipart message is kept, so one send per call is expected.
		ShadowSmsManager.TextMultipartParams params = sms.getLastSentMultipartTextMessageParams();
		if (params != null) {
			sent.add(params.getDestinationAddress() + ": " + String.join("", params.getParts()));
			// Only the first part's sent-intent is fired, with RESULT_OK.
			params.getSentIntents().get(0).send(main, Activity.RESULT_OK, null);
			sms.clearLastSentMultipartTextMessageParams();
		}
		frames(2);
		return sent;
	}

	/** The canvas frame with the native views and an open dialog drawn over it. */
	public Bitmap screen() {
		// The frame is copied so the overlays do not end up in frame itself.
		Bitmap shot = frame.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(shot);
		ViewGroup layers = (ViewGroup) canvasView.getParent();
		// Index 0 is the canvas view, already drawn as frame.
		for (int i = 1; i < layers.getChildCount(); i++) {
			View layer = layers.getChildAt(i);
			if (layer.getVisibility() == View.VISIBLE) {
				// Each layer is measured and laid out at full screen size before it is drawn.
				layer.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
				layer.layout(0, 0, WIDTH, HEIGHT);
				layer.draw(canvas);
			}
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View decor = dialog.getWindow().getDecorView();
			// The dialog is 20 narrower and centred. A 200-tall dialog, for example, is drawn at
			// (10, 140).
			decor.measure(View.MeasureSpec.makeMeasureSpec(WIDTH - 20, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.AT_MOST));
			decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
			canvas.translate(10, (HEIGHT - decor.getMeasuredHeight()) / 2);
			decor.draw(canvas);
		}
		return shot;
	}

	public void shot(String name) throws IOException {
		// The path is relative to the working directory.
		File dir = new File("target/play");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			screen().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}

package com.lannolor.checkers2;

import com.lannolor.agave.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the game under Robolectric with the script of -Dplay, commands split by ';':
 * "frames N", "tap X Y", "key NAME" (fire, up, down, left, right, menu, back, star, pound, 0-9),
 * "click TEXT" (a native button or dialog button), "type TEXT" (into the nick field), "sms" (the
 * radio reports the SMS sent) and "shot NAME" (target/play/NAME.png). Not part of the test run:
 * mvn -q test -Dtest=Play -Dplay="..."
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

	@Test
	public void play() throws Exception {
		AppHost host = new AppHost();
		host.frames(1);
		// Without -Dplay, the script runs 30 frames and writes target/play/start.png.
		for (String command : System.getProperty("play", "frames 30;shot start").split(";")) {
			// Only the first space splits, so "click Test Mobile" keeps "Test Mobile" whole. An
			// empty command, as from ";;", hits the default branch and throws.
			String[] words = command.trim().split(" ", 2);
			// A command with no argument gets "".
			String arg = words.length > 1 ? words[1] : "";
			switch (words[0]) {
			case "frames":
				host.frames(Integer.parseInt(arg));
				break;
			case "tap":
				// Needs two integers. A missing one throws ArrayIndexOutOfBoundsException and a
				// non-number throws NumberFormatException.
				String[] xy = arg.split(" ");
				host.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
				break;
			case "key":
				host.key(arg);
				break;
			case "click":
				host.click(arg);
				break;
			case "type":
				// Only sets the text. Confirming it takes a separate "key fire".
				Main.nickField.setText(arg);
				break;
			case "sms":
				System.out.println("SMS " + host.sendSms());
				break;
			case "shot":
				host.shot(arg);
				System.out.println("wrote target/play/" + arg + ".png");
				break;
			default:
				throw new IllegalArgumentException("unknown command " + command);
			}
		}
	}
}

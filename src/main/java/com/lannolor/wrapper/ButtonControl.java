package com.lannolor.wrapper;

import java.io.Serializable;

/**
 * One box of portal content: a title, a text, an optional image (a PNG in base64) and an
 * optional URL that the box's more button opens.
 */
public class ButtonControl implements Serializable {

	private final String title;
	private final String text;
	private final String imgBase64;
	private final String url;

	/**
	 * Built only in this package. The image is null when a box has none; the url is null on
	 * leaderboard boxes and may be empty on news boxes.
	 */
	ButtonControl(String title, String text, String imgBase64, String url) {
		this.title = title;
		this.text = text;
		this.imgBase64 = imgBase64;
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	/**
	 * Null when the box has no image.
	 */
	public String getImgBase64() {
		return imgBase64;
	}

	public String getUrl() {
		return url;
	}
}

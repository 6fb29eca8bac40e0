/*
 * Pairs a menu entry's text label with its bitmap image.
 */
package com.lannolor.checkers2;

import android.graphics.Bitmap;

public class ListMenuButton {
	String label;
	Bitmap image;
	
	public ListMenuButton(String label, Bitmap image) {
		this.label = label;
		this.image = image;
	}
}

/*
 * Displays a text cell that wraps its string into lines, using a system Font when fontType is 1 or
 * a GraphicFont when it is 2. setSize() rewraps the text whenever the width changes, the height
 * shrinks or the text does not fit, and grows the cell to hold every line. It then calls
 * setAnchor() to recompute the margins that draw() uses to place the block. draw() clips to the
 * cell and steps down one font height plus spacing per line.
 */
package com.lannolor.agave.menu;

import com.lannolor.agave.ui.GraphicFont;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextLabel extends Cell {

	public static final int FONT_COLOR_ACTIVE = 0x01;
	public static final int FONT_COLOR_INACTIVE = 0x02;

	private int _fontColorInactive = 0xFFC0C0C0;
	private int _fontColorActive = 0xFF000000;
	private String[] _text;
	private int _fontType;
	private Font _font;
	private int _textX;
	private int _textY;
	private int _vMargin;
	private int _hMargin;
	private int _interLine;

	private GraphicFont _gFont;

	public TextLabel(String text, int fontType, Font font, GraphicFont gFont, int percentageWidth) {
		super(percentageWidth);
		_text = new String[] { text };
		_fontType = fontType;
		// Only the font matching fontType is kept; for other types nothing is drawn and widths and
		// heights measure 0.
		switch (_fontType) {
			case 2:
				_gFont = gFont;
				break;
			case 1:
				_font = font;
				break;
		}
		_textX = 0;
		_textY = 0;
		_interLine = 1;
	}

	public void draw(Graphics g) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		g.clipRect(getX(), getY(), getWidth(), getHeight());
		int tmpX = getX() + _hMargin + _textX;
		int tmpY = getY() + _vMargin + _textY;
		for (int i = 0; i < _text.length; i++) {
			switch (_fontType) {
				case 1:
					// Active and inactive colours are applied only for the system font.
					if (isActive()) {
						g.setColor(_fontColorActive);
					} else {
						g.setColor(_fontColorInactive);
					}
					g.setFont(_font);
					g.drawString(_text[i].trim(), tmpX, tmpY,
							(getAnchorType() & (Graphics.HCENTER | Graphics.LEFT | Graphics.RIGHT)) | Graphics.TOP);
					break;
				case 2:
					_gFont.drawString(g, _text[i].trim(), tmpX, tmpY,
							(getAnchorType() & (Graphics.HCENTER | Graphics.LEFT | Graphics.RIGHT)) | Graphics.TOP);
					break;
			}
			tmpY += getFontHeight() + _interLine;
		}
		g.setClip(clipX, clipY, clipW, clipH);
	}

	public void setAnchor(int anchorType) {
		super.setAnchor(anchorType);
		_vMargin = 1;
		_hMargin = 1;
		if ((getAnchorType() & Graphics.HCENTER) != 0) {
			_hMargin = getWidth() >> 1;
		} else if ((getAnchorType() & Graphics.RIGHT) != 0) {
			_hMargin = getWidth() - 1;
		}
		if ((getAnchorType() & Graphics.VCENTER) != 0) {
			// Centres the whole block: height 40 with two 12 px lines and spacing 1 gives (40 -
			// 26) / 2 = 7.
			_vMargin = (getHeight() - _text.length * (getFontHeight() + _interLine)) >> 1;
		} else if ((getAnchorType() & Graphics.BASELINE) != 0) {
			// BASELINE places the block against the bottom edge.
			_vMargin = getHeight() - 1 - _text.length * (getFontHeight() + _interLine);
		}
	}

	public void setSize(int w, int h) {
		int oldWidth = getWidth();
		int oldHeight = getHeight();
		super.setSize(w, h);
		// The current lines are joined back into one string so that wrapping always starts from
		// the full text.
		String text = rollIntoString(_text);
		if (oldWidth != getWidth() || oldHeight > getHeight() || getTextWidth(text) >= getWidth()) {
			_text = wrapText(text, getWidth());
			// Compared with the old height: three 12 px lines need 39, so a cell that was 20 high
			// becomes 41.
			if (oldHeight < (_text.length * (getFontHeight() + _interLine))) {
				super.setSize(-1, _text.length * (getFontHeight() + _interLine) + 2);
			}
		}
		// Margins depend on the final size and line count, so they are computed last.
		setAnchor(getAnchorType());
	}

	public void setColor(int color, int type) {
		switch (type) {
			case FONT_COLOR_ACTIVE:
				_fontColorActive = color;
				break;
			case FONT_COLOR_INACTIVE:
				_fontColorInactive = color;
				break;
			default:
		}
	}

	private int getTextWidth(String t) {
		int width = 0;
		switch (_fontType) {
			case 1:
				width = _font.stringWidth(t);
				break;
			case 2:
				width = _gFont.getStringWidth(t);
				break;
		}
		return width;
	}

	private int getFontHeight() {
		int height = 0;
		switch (_fontType) {
			case 1:
				height = _font.getHeight();
				break;
			case 2:
				height = _gFont.getHeight();
				break;
		}
		return height;
	}

	private String[] wrapText(String text, int width) {
		String[] textStr = null;
		switch (_fontType) {
			case 1:
				textStr = Container.wrapText(text, width, _font);
				break;
			case 2:
				textStr = Container.wrapText(text, width, _gFont);
				break;
		}
		return textStr;
	}

	private String rollIntoString(String[] t) {
		StringBuffer buff = new StringBuffer("");
		for (int i = 0; i < t.length; i++) {
			buff.append(t[i]);
		}
		return buff.toString();
	}

	public void replaceContent(Object newContent) {
		_text = new String[] { (String) newContent };
		// Keeps the width and passes -1 as height, then rewraps the new text.
		setSize(getWidth(), -1);
		onContentChange();
	}

	public String toString() {
		return rollIntoString(_text);
	}

	public void onAction(int actionID) {

	}

	public void think() {}
}

/*
 * Shows a loading indicator: a caption with animated trailing dots above a bar, or, in
 * GRAPHIC_MODE, a loader sprite partly hidden by a fill rectangle with the caption centred on it.
 * In STANDARD_MODE, init() starts a thread whose run() cycles the dot count until _loadingProgress
 * reaches 100. PROGRESS_TYPE fills the bar by update()'s percentage, while WAIT_TYPE draws a short
 * segment that think() bounces between the bar's ends. deinitialize() sets progress to 100, which
 * ends that thread, and releases the fonts.
 */
package com.lannolor.agave.menu;

import com.lannolor.agave.MainLogic;
import com.lannolor.agave.ui.GraphicFont;
import com.lannolor.agave.ui.Sprite;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ProgressBarItem implements Runnable {
	public static final int GRAPHIC_MODE = 2;
	public static final int STANDARD_MODE = 1;
	public static final int PROGRESS_TYPE = 1;
	public static final int WAIT_TYPE = 2;

	private final static int WAIT_STEP = 6;

	private int _fontColor = 0xFF000000, _borderColor = 0xFF000000, _fillColor = 0xFF17A9E7;
	private int _barSize, _dir, _pos;
	private int _offsetY;

	private int _offsetX;
	private int _strW;
	public int anchor;
	public boolean active;
	public int type;
	private StringBuffer _text;
	public int width;
	public int height;
	private int _fontType;
	private int _loaderID;
	private volatile int _loadingProgress = 0;
	public Font font;

	public GraphicFont gFont;

	private Sprite _loader;

	private int _loaderFontID;
	private int _dotsW;
	private int _singleDotW;
	private int _fontHeight;
	public int x;
	public int y;

	/**
	 * Dot period in milliseconds: 1000 / 3 = 333.
	 */
	public final static int REFRESH_RATE = 1000 / 3;
	private long _time;
	private volatile int _dotCount;

	/**
	 * margin already holds 5 here because field initializers run before the constructor body, and
	 * setFont must follow the font assignments because it measures with them.
	 */
	public ProgressBarItem(int w, int h, int type, String text, int fontType, Font sfont, GraphicFont gfont) {
		width = w;
		height = h;
		setType(type);
		mode = STANDARD_MODE;
		_text = new StringBuffer(text);
		font = sfont;
		gFont = gfont;
		setFont(fontType);
		setAnchor(Graphics.TOP | Graphics.LEFT);
		// Grows the item to fit caption plus dots on one row and a bar of font height below it.
		// With margin 5, caption 60, dots 12 and font height 10, the minimum is 82 by 35.
		if (w < _strW + _dotsW + margin * 2 || h < margin * 3 + _fontHeight * 2) {
			setSize(Math.max(w, _strW + _dotsW + margin * 2), Math.max(h, margin * 3 + _fontHeight * 2));
		}
		// Derived from the width passed in, so 120 gives a 20 px wait segment.
		_barSize = w / 6;
		_dir = 1;
	}

	public void init() {
		_loadingProgress = 0;
		// Only standard mode animates dots, so only it needs the thread.
		if (mode == STANDARD_MODE) {
			new Thread(this).start();
		}
	}

	public void deinitialize() {
		// Ends the dot animation of run().
		_loadingProgress = 100;
		_text = null;
		if (_fontType == 2) {
			gFont.deinitialize();
			gFont = null;
		} else {
			font = null;
		}
		if (mode == GRAPHIC_MODE) {
			MainLogic.disposeImage(_loaderID);
			_loader = null;
		}
	}

	public void reset() {
		// _pos holds the segment's centre, with x taken as the item's centre, so this puts the
		// segment against the left inner edge.
		_pos = x - (width / 2) + margin + _barSize / 2;
		_dir = 1;
	}

	private void setFont(int fontType) {
		_fontType = fontType;
		if (fontType == 1) {
			_strW = font.stringWidth(_text.toString());
			_dotsW = font.stringWidth("...");
			_singleDotW = font.stringWidth(".");
			_fontHeight = font.getHeight();
		} else {
			_strW = gFont.getStringWidth(_text.toString());
			_dotsW = gFont.getStringWidth("...");
			_singleDotW = gFont.getStringWidth(".");
			_fontHeight = gFont.getHeight();
		}
	}

	public void setColors(int fontColor, int brColor, int fiColor) {
		setColors(brColor, fiColor);
		_fontColor = fontColor;
	}

	public void setColors(int brColor, int fiColor) {
		_borderColor = brColor;
		_fillColor = fiColor;
	}

	/**
	 * Offsets and the segment start both depend on the size, so they are recomputed.
	 */
	public void setSize(int w, int h) {
		width = w;
		height = h;
		setAnchor(anchor);
		setPosition(x, y);
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
		_pos = x - (width / 2) + margin + _barSize / 2;
	}

	public void setAnchor(int anchor) {
		_offsetX = 0;
		_offsetY = 0;
		// Offsets make x,y the anchor point; with width 100 and HCENTER, _offsetX is -50, and left
		// or top anchors keep 0.
		if ((anchor & Graphics.HCENTER) != 0) {
			_offsetX = -(width >> 1);
		} else if ((anchor & Graphics.RIGHT) != 0) {
			_offsetX = -width;
		}

		if ((anchor & Graphics.VCENTER) != 0) {
			_offsetY = -(height >> 1);
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			_offsetY = -height;
		}
		this.anchor = anchor;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean update(int what, int data, String newText, String[] newTexts, int idx) {
		if (newText != null) {
			_text.delete(0, _text.length());
			_text = null;
			_text = new StringBuffer(newText);
			if (mode == STANDARD_MODE) {
				setFont(_fontType);
			}
		}
		// Taken as a percentage; values of 100 or more stop run()'s dot loop.
		_loadingProgress = data;
		return false;
	}

	public void think() {
		// Bounds sit 3 px inside the margins. With x 60, width 120 and margin 5, they are 8 and
		// 112.
		final int MaxXpos = x + width / 2 - margin - 3, MinXpos = x - width / 2 + margin + 3;

		_pos += _dir * WAIT_STEP;

		// Reflection: with a 20 px segment, _pos 108 steps to 114, overshoots 112 by its half
		// width, and is clamped to 102 with direction reversed.
		if (_dir > 0) {
			if (_pos + _barSize / 2 > MaxXpos) {
				_pos = MaxXpos - _barSize / 2;
				_dir = -1 * _dir;
			}
		} else {
			if (_pos - _barSize / 2 < MinXpos) {
				_pos = MinXpos + _barSize / 2;
				_dir = -1 * _dir;
			}
		}
	}

	public void draw(Graphics g) {
		switch (mode) {
			case STANDARD_MODE:
				g.setFont(font);
				g.setColor(_fontColor);
				// Centres the caption together with room for three dots, so the caption does not
				// shift as dots appear.
				int tmpX = (width - _strW - _dotsW) / 2;
				drawString(g, _text.toString(), x + _offsetX + tmpX, y + _offsetY + margin, 0, _fontType);
				tmpX += _strW;
				for (int i = 0; i < _dotCount; i++) {
					drawString(g, ".", x + _offsetX + tmpX + _singleDotW * i, y + _offsetY + margin, 0, _fontType);
				}
				int tmpW = width - margin * 2;
				int tmpY = y + _offsetY + margin * 2 + _fontHeight;
				g.setColor(_borderColor);
				g.drawRect(x + _offsetX + margin, tmpY, tmpW, _fontHeight);
				if (type == PROGRESS_TYPE) {
					g.setColor(_fillColor);
					// Fill width scales with progress: inner width 110 at 50% gives 107 * 50 / 100
					// = 53.
					g.fillRect(x + _offsetX + margin + 2, tmpY + 2, (tmpW - 3) * (_loadingProgress) / 100,
							_fontHeight - 3);
				} else {
					g.setColor(_fillColor);
					// _pos is counted from the item's centre, which lies at x + _offsetX + width / 2
					// for every anchor.
					g.fillRect(_pos + _offsetX + width / 2 - _barSize / 2, tmpY + 2, _barSize, _fontHeight - 3);
				}
				break;
			case GRAPHIC_MODE:
				int xl = (width - _loader.getWidth()) >> 1;
				int yl = (height - _loader.getHeight()) >> 1;
				_loader.setPosition(x + _offsetX + xl, y + _offsetY + yl);
				_loader.paint(g);
				g.setColor(_borderColor);
				g.drawRect(x + _offsetX + xl - 1, y + _offsetY + yl - 1, _loader.getWidth() + 1,
						_loader.getHeight() + 1);
				// Covers the sprite's right part beyond the loaded share: at 40% of a 100 px
				// sprite, 60 px stay covered.
				int visible = _loadingProgress * _loader.getWidth() / 100;
				g.setColor(_fillColor);
				g.fillRect(x + _offsetX + xl + visible, y + _offsetY + yl, _loader.getWidth() - visible,
						_loader.getHeight());
				// The caption here always uses the graphic font, whatever _fontType holds.
				drawString(g, _text.toString(), _loader.getX() + (_loader.getWidth() >> 1),
						_loader.getY() + (_loader.getHeight() >> 1), Graphics.VCENTER | Graphics.HCENTER,
						2);
				break;
			default:
		}
	}

	public void keyPressed(int keyCode) {}

	public void keyReleased(int keyCode) {}

	public void drawString(Graphics g, String str, int x, int y, int anchor, int type) {
		if (type == 2) {
			gFont.drawString(g, str, x, y, anchor);
		} else if (type == 1) {
			g.setFont(font);
			// Only the system font gets the platform offset added to y.
			g.drawString(str, x, MainLogic.getSystemFontOffset() + y, anchor);
		}
	}

	public void run() {
		while (_loadingProgress < 100) {
			// _time starts at 0, so the first pass advances the dots at once; the count then
			// cycles 0 to 3.
			if ((System.currentTimeMillis() - _time) > REFRESH_RATE) {
				_dotCount = (_dotCount + 1) % 4;
				_time = System.currentTimeMillis();
			}
		}
	}

	public int mode;
	private int margin = 5;
}

/*
 * Draws a full-width menu cell that shows either a sprite or wrapped text, with a checkbox sprite
 * whose frame follows the cell's active flag. setSize keeps the cell tall enough for the checkbox
 * and rewraps text into the width left beside it. It then calls setAnchor, which recomputes the
 * image, text and checkbox offsets that draw adds to the cell position. replaceContent swaps the
 * text, reruns setSize and lets the base class enlarge the parent row.
 */
package com.lannolor.agave.menu;

import com.lannolor.agave.ui.GraphicFont;
import com.lannolor.agave.ui.Sprite;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class CheckBoxItem extends Cell {
	
	/**
	 * ACTIVE draws with the system Font in _fontColorActive and INACTIVE with the GraphicFont; any
	 * other value draws no text and measures zero width and height.
	 */
	public final static int FONT_COLOR_ACTIVE = 1;
	public final static int FONT_COLOR_INACTIVE = 2;
	
	private int _checkBoxX;
	private int _checkBoxY;
	private int _imageX;
	private int _imageY;
	private int _textX;
	private int _textY;
	private int _frameNumber;
	private Sprite _img, _checkBox;
	private String[] _text;
	private int _hMargin, _vMargin;
	private int _interLine;
	private Font _font;
	private GraphicFont _gFont;
	private int _fontType;
	private int _fontColorActive = 0xff000000;

	public CheckBoxItem(Sprite img, Sprite checkBox) {
		super(100);
		
		_img = img;
		_checkBox = checkBox;
	}
	
	public CheckBoxItem(String text, Sprite checkBox, int fontType, Font font, GraphicFont gFont) {
		super(100);
		
		_text = new String[]{text};
		_checkBox = checkBox;
		_font = font;
		_gFont = gFont;
		_fontType = fontType;
	}

	public void draw(Graphics g) {
		// save current clip
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		// bound clip to this cell to avoid any overflows
		g.clipRect(getX(), getY(), getWidth(), getHeight());
		
		if (_img!=null) {
			_img.setFrame(_frameNumber);
			_img.setPosition(getX()+_imageX, getY()+_imageY);
			_img.paint(g);
		}
		else {
		
			int tmpX = getX()+_textX;
			int tmpY = getY()+_textY;
			
			for (int i=0; i<_text.length; i++) {
				
				switch (_fontType) {
				case FONT_COLOR_ACTIVE:
					g.setColor(_fontColorActive);
					g.setFont(_font);
					// Only the horizontal anchor flags are kept, because each line is placed from
					// the top.
					g.drawString(_text[i].trim(), tmpX, tmpY,
							(getAnchorType() & (Graphics.HCENTER | Graphics.LEFT | Graphics.RIGHT)) | Graphics.TOP);
					break;				
				case FONT_COLOR_INACTIVE:
					_gFont.drawString(g, _text[i].trim(), tmpX, tmpY,
							(getAnchorType() & (Graphics.HCENTER | Graphics.LEFT | Graphics.RIGHT)) | Graphics.TOP);
					break;
				}
				
				// Each line advances by font height plus _interLine, the same step setSize uses to
				// reserve height.
				tmpY += getFontHeight()+_interLine;
				
			}
			
		}
		
		// Frame 1 when active, frame 0 otherwise; it is painted last so it sits over the image or
		// text.
		_checkBox.setFrame(isActive() ? 1 : 0);
		_checkBox.setPosition(getX()+_checkBoxX, getY()+_checkBoxY);
		_checkBox.paint(g);
		
		g.setClip(clipX, clipY, clipW, clipH);
		
	}

	public void think() {
	}

	public void onAction(int actionType) {
	}

	public void setAnchor(int newAnchor) {
		super.setAnchor(newAnchor);
		if (_img!=null) {
			
			// Side by side if both sprites fit with a small margin, otherwise stacked; e.g. width
			// 100, image 40, checkbox 20 gives imageX (100-40-20-1)>>1=19 and checkBoxX
			// (100+40-20+1)>>1=60.
			if (_img.getWidth()+_checkBox.getWidth()<getWidth()-3) {
				_imageX = (getWidth()-_img.getWidth()-_checkBox.getWidth()-1)>>1;
				_imageY = 1;
				
				_checkBoxX = (getWidth()+_img.getWidth()-_checkBox.getWidth()+1)>>1;
				_checkBoxY = 1;
			}
			else {
				_imageX = (getWidth()-_img.getWidth())>>1;
				_imageY = 1;
				
				_checkBoxX = (getWidth()-_checkBox.getWidth())>>1;
				_checkBoxY = _img.getHeight()+2;
			}
			
		} else {
			
			// Text mode pins the checkbox one pixel from the right edge; the anchor only affects
			// text through draw's horizontal flags.
			_checkBoxX = getWidth()-_checkBox.getWidth()-1;
			_checkBoxY = 1;
			
			_textX = 1;
			_textY = 1;
			
		}
		
	}
	
	public void setSize(int newWidth, int newHeight) {
		int oldWidth = getWidth();
		int oldHeight = getHeight();
		
		// The checkbox plus a one-pixel border above and below sets the floor, so heights of zero
		// or less still give a usable cell.
		int minHeight = _checkBox.getHeight()+2;
		
		if (minHeight<newHeight) super.setSize(newWidth, newHeight);
		else super.setSize(newWidth, minHeight);
		
		if (_img==null) {
			
			String text = rollIntoString(_text);
			
			// Rewraps when the width changed, the height shrank, or the joined text is too wide
			// for the width left after the checkbox and a 2-pixel gap.
			if (oldWidth!=getWidth() || oldHeight>getHeight() 
					|| getTextWidth(text)>=getWidth()-_checkBox.getWidth()-2) {
				_text = wrapText(text, getWidth()-_checkBox.getWidth()-2);
				minHeight = Math.max(minHeight, _text.length*(getFontHeight()+_interLine)+2);
				// Grows when the height set above is smaller than the wrapped text needs.
				if (getHeight()<minHeight) super.setSize(-1, minHeight);
			}
			
		}
		
		// Runs last because the offsets depend on the final width and height.
		setAnchor(getAnchorType());
		
	}

	/**
	 * Sets the font color before drawing the text for the ACTIVE label.
	 * @param color
	 */
	public void setColor(int color) {
		_fontColorActive = color;
	}

	private int getTextWidth(String t) {
		// never call this method on null text
		switch (_fontType) {			
		case FONT_COLOR_ACTIVE:
			return _font.stringWidth(t);
		case FONT_COLOR_INACTIVE:
			return _gFont.getStringWidth(t);
		}
		return 0;
	}
	
	private int getFontHeight() {
		switch (_fontType) {			
		case FONT_COLOR_ACTIVE:
			return _font.getHeight();
		case FONT_COLOR_INACTIVE:
			return _gFont.getHeight();
		}
		return 0;
	}

	private String[] wrapText(String text, int len) {
		switch (_fontType) {
		case FONT_COLOR_ACTIVE:
			return Container.wrapText(text, len, _font);
		case FONT_COLOR_INACTIVE:
			return Container.wrapText(text, len, _gFont);
		}
		return null;
	}

	private String rollIntoString(String[] text) {
		StringBuffer buff = new StringBuffer("");
		for (int i=0; i<text.length; i++) buff.append(text[i]);
		return buff.toString();
	}

	public void replaceContent(Object r) {
		
		_text = new String[]{(String) r};
		
		// A height of -1 first resets the cell to the checkbox minimum, so it can shrink or grow
		// to the new text; onContentChange needs parentRow to be set.
		setSize(getWidth(), -1);
			
		onContentChange();
		
	}
	
	public String toString() {
		return rollIntoString(_text);
	}

}

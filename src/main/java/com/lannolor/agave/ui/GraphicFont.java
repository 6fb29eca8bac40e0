package com.lannolor.agave.ui;

import com.lannolor.agave.IReader;
import com.lannolor.agave.MainLogic;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/**
 * A GraphicFont is a font drawn using several consecutive bitmap sprites 
 */
public class GraphicFont {

	/** resource id of bitmap with glyphs (for default language) */
	private int _ridFont;

	/** resource id of bitmap with glyphs for diacritical marks */
	private int _ridDclFont;

	/** table with resource ids of bitmaps with glyphs for diacritical marks */
	private Hashtable _languages;

	/** current bitmap with diacritical marks */
	private Sprite _imgDclFont;

	/** image with all glyphs */
	private Sprite _imgFont;
	
	/** height of a glyph */
	private int _fontHeight;
	
	/** width of a glyph */
	private int _fontWidth;

	/** extra spacing between glyphs */
	public int spacing;
	
	/** mapping of special characters to their locations in the font map */
	private Hashtable _map;
	
	private static IReader reader;
	
	/**
	 * Loads the main glyph sprite and computes the glyph dimensions.
	 */
	private GraphicFont(int ridFont,
								Hashtable languageFontMap,
								int fontSpacing) {

		_ridFont = ridFont;
		_ridDclFont = -1;
		_languages = languageFontMap;
		spacing = fontSpacing;


		// An extended-sprite resource is used when one exists. Otherwise the font falls back to
		// the fixed-grid sprite.
		if (reader.exists(MainLogic.getExtSpriteResName(this._ridFont))) {
			this._imgFont = MainLogic.loadExtendedSprite(this._ridFont);
		} else {
			this._imgFont = MainLogic.loadTqmSprite(this._ridFont);
		}
		
		this._fontHeight = _imgFont.getHeight();
		// The width methods and drawString add the spacing. With a glyph width of 8 and spacing 1,
		// each character advances 9 pixels.
		this._fontWidth = _imgFont.getWidth();

	}


	public static void setReader(IReader r) {
		reader = r;
	}
	
	public static GraphicFont getFont (int ridFont, Hashtable languageFontMap, int fontSpacing) {

		return new GraphicFont(ridFont, languageFontMap, fontSpacing);
	}
	
	public void reinitialize(int language) {
		
		if (_ridDclFont>=0) {
			MainLogic.disposeImage(_ridDclFont);
		}
		// The language must be a key in the map, or the unboxing throws NullPointerException. The
		// previous mark image is disposed before the new one loads.
		_ridDclFont = ((Integer) _languages.get(new Integer(language))).intValue();
		if (reader.exists(MainLogic.getExtSpriteResName(this._ridDclFont))) {
			this._imgDclFont = MainLogic.loadExtendedSprite (this._ridDclFont);
		} else {
			this._imgDclFont = MainLogic.loadTqmSprite(this._ridDclFont);
		}
		
		// Loading the specific language mapping
		String filePath = MainLogic.getFontMapResName(this._ridDclFont);
		
		try {
			// If reading the map fails, no mark is mapped and marks draw as the substitute glyph.
			this._map = reader.readFontMapData(filePath);
		} catch (IOException e) {
			this._map = new Hashtable();
		}
		
	}

	public void deinitialize () {
		
		MainLogic.disposeImage(this._ridFont);
		if (this._ridDclFont >= 0) {
			MainLogic.disposeImage(_ridDclFont);
			this._imgDclFont = null;
		}
		this._imgFont = null;
	}



	public int getStringWidth(String txt) {

		return getCharsWidth (txt.toCharArray(), 0, txt.length());

	}
	
	public int getCharsWidth(char[] txt, int offset, int len) {
		
		// Width is len characters times the advance, so 5 characters at an advance of 9 give 45.
		// Glyph shapes are ignored.
		return len * (_fontWidth + spacing);

	}
	
	public int getWidth() {	
		return _fontWidth;	
	}
	
	public int getHeight() {	
		return _fontHeight;	
	}

	

	public void drawString(Graphics g, String text, int x, int y, int anchor) {

		Sprite tmpFont;

		// Choose font
		Sprite sprite = this._imgFont;
		
		// Get the width of the String
		int stringWidth = getStringWidth(text);
		// Unless aligned to TOP, move y up appropriately
		if ((anchor & Graphics.TOP) == 0) {
			// VCENTER raises y by half the glyph height. BASELINE raises it by the full height.
			if ((anchor & Graphics.VCENTER) != 0)
				y -= _fontHeight >> 1;
			else if ((anchor & Graphics.BASELINE) != 0)
				y -= _fontHeight;
		}

		// If aligned to HCENTER or RIGHT, move x left appropriately
		if ((anchor & Graphics.LEFT) == 0) {
			if ((anchor & Graphics.HCENTER) != 0)
				x -= stringWidth >> 1;
			// Else draw string to left of x
			else if ((anchor & Graphics.RIGHT) != 0)
				x -= stringWidth;
		}

		// Loop through the String characters
		int i;
		for (i = 0; i < text.length(); i++) {

			int tmp = text.charAt(i);
			
			// convert lower case latin letters to upper case
			if ((tmp >='a') && (tmp <='z')) {
				// Subtracting 32 turns 'a'..'z' into 'A'..'Z', so case is lost on output.
				tmp -= 32;
			}
			
			// if character is mapped in the main font image, use it
			if ((tmp >= 32) && (tmp <= 90)) {
				
				// Character codes 32..90 become frames 0..58 of the main sprite. Space is frame 0
				// and 'A' is frame 33.
				tmp -= 32;
				
				tmpFont = this._imgFont;
				
			} else {
				
				// Get char index from the DC map
				tmp = this.getDiacriticalMarkIndex(tmp);
				
				if (tmp < 0) {
					// Frame 10 of the main font is the substitute glyph for unmapped characters
					// and for out-of-range frames.
					tmp = 10;
					tmpFont = this._imgFont;
				} else {
					tmpFont = this._imgDclFont;
				}	
			}
			
			if ((tmp < 0) || (tmp >= tmpFont.getFrameSequenceLength())) {
				// Fall back to a substitute glyph
				tmpFont = this._imgFont;
			
				tmp = 10;
				
			}
				
			tmpFont.setFrame(tmp);
				
			tmpFont.setPosition(x,y);
			tmpFont.paint(g);

			// Each glyph advances a fixed amount, so the font is monospaced.
			x += _fontWidth + spacing;
		}
	}

	/**
	 * Looks for a diacritical mark index
	 * 
	 * @param markCode
	 * @return the frame index of the mark, or -1 if it is not mapped
	 */
	private int getDiacriticalMarkIndex(int markCode) {
		
		Integer v = (Integer) _map.get(new Integer(markCode));
		
		return (v == null) ? -1 : v.intValue();
	}
}

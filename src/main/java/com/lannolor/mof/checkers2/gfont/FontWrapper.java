/*
 * Draws and measures text either with a platform Font or with a bitmap font cut from one or two
 * glyph sheets. The graphic constructor loads each sheet image and a binary table of glyph codes
 * and rectangles, then builds a code-to-glyph lookup that stringWidth, getWidth and drawString all
 * read. The lookup holds index+1 for the main sheet and -(index+1) for the second sheet, with 0
 * meaning no glyph. _mode is fixed at construction and picks which of the two paths every method
 * takes.
 */
package com.lannolor.mof.checkers2.gfont;

import com.lannolor.agave.Main;

import java.io.DataInputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FontWrapper
{

    private static final String resPath = "drawable/";
    /**
     * Indexed by char code: positive values select the main table and negative values the second.
     * Chars of code 500 or more are treated as having no glyph when measuring or drawing.
     */
    private byte _codesToIndex[];
    public static final int FONT_SYSTEM = 1;
    public static final int FONT_GRAPHIC = 2;
    private Font _font;
    private Image _gFont;
    private Image _gDFont;
    private int _mode;
    private int _fontFrames;
    private short _fontCodes[];
    /**
     * Four ints per glyph, in order x, y, width and height of its region in the sheet; _fontCodes
     * holds the matching char codes in the same order.
     */
    private int _fontCoords[];
    private int _dfontFrames;
    private int _dfontCoords[];
    private short _dfontCodes[];
    /**
     * Extra pixels added after every char, the last one included, when measuring and drawing
     * graphic text.
     */
    private int _spacing;

    public FontWrapper(Font font)
    {
        _gFont = null;
        _gDFont = null;
        _fontFrames = 0;
        _dfontFrames = 0;
        deinitialize();
        _font = font;
        _mode = FONT_SYSTEM;
    }

    /**
     * Paths are relative to the drawable/ folder. A null dfontFileName loads only the main sheet,
     * and dfontFileDesc is then ignored.
     */
    public FontWrapper(String fontFileName, String dfontFileName, String fontFileDesc, String dfontFileDesc, int spacing)
    {
        _gFont = null;
        _gDFont = null;
        _fontFrames = 0;
        _dfontFrames = 0;
        deinitialize();
        try
        {
        	System.out.println(fontFileName + "/" + (dfontFileName != null ? dfontFileName : ""));
            _gFont = Image.createImage(resPath + fontFileName);
            loadFontSettings(resPath + fontFileDesc, 0);
            // Each glyph takes four table slots, so a 48-entry table gives 12 frames.
            _fontFrames = _fontCoords.length / 4;
            if (dfontFileName != null)
            {
                _gDFont = Image.createImage(resPath + dfontFileName);
                loadFontSettings(resPath + dfontFileDesc, 1);
                _dfontFrames = _dfontCoords.length / 4;
            } else
            {
                _gDFont = null;
                _dfontCoords = null;
                _dfontCodes = null;
            }
            try
            {
                // A table code of 500 or more throws here; the exception is printed and the lookup
                // stays partly filled.
                _codesToIndex = new byte[500];
                for (int i = 0; i < _fontCodes.length; i++)
                    _codesToIndex[_fontCodes[i]] = (byte)(i + 1);

                if (dfontFileName != null)
                {
                    // Runs after the main table, so a code present in both sheets resolves to the
                    // second one.
                    for (int i = 0; i < _dfontCodes.length; i++)
                        _codesToIndex[_dfontCodes[i]] = (byte)(-i - 1);

                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Set even when a load step above threw, since each exception is only printed.
        _mode = FONT_GRAPHIC;
        _spacing = spacing;
    }

    /**
     * Reads a short count, then five shorts per glyph: its char code followed by x, y, width and
     * height. The resource is looked up by the text between the first '/' and the first match of
     * the pattern '.ch', so 'drawable/abc.ch' looks up 'abc'. An id of 0 fills the main tables and
     * any other value fills the second ones.
     */
    private void loadFontSettings(String fileName, int id)
    {
        try
        {
        	int resid = Main.getResId(fileName.split("/")[1].split(".ch")[0]);
            DataInputStream dis = new DataInputStream(Main.resources.openRawResource(resid));
        	
            int size = dis.readShort();
            int tab[] = new int[size * 4];
            short codes[] = new short[size];
            for (int i = 0; i < size; i++)
            {
                codes[i] = dis.readShort();
                tab[i * 4] = dis.readShort();
                tab[i * 4 + 1] = dis.readShort();
                tab[i * 4 + 2] = dis.readShort();
                tab[i * 4 + 3] = dis.readShort();
            }
            dis.close();
            switch (id)
            {
            case 0:
                _fontCoords = tab;
                _fontCodes = codes;
                break;

            default:
                _dfontCoords = tab;
                _dfontCodes = codes;
                break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Drops the sheet images and coordinate tables; the code tables and the lookup are left in
     * place.
     */
    public void deinitialize()
    {
        _gFont = null;
        _fontCoords = null;
        _gDFont = null;
        _dfontCoords = null;
    }

    public int stringWidth(String txt)
    {
        return charsWidth(txt.toCharArray(), 0, txt.length());
    }

    /**
     * In graphic mode endPos is an exclusive end index, and the result sums each glyph width plus
     * _spacing: 'ab' with widths 5 and 6 and spacing 1 measures 13. System mode hands start and
     * endPos straight to Font.charsWidth, which reads them as offset and length; stringWidth
     * passes 0 and the length, where both readings agree.
     */
    public int charsWidth(char txt[], int start, int endPos)
    {
        int width = 0;
        switch (_mode)
        {
        case FONT_SYSTEM:
            width = _font.charsWidth(txt, start, endPos);
            break;

        case FONT_GRAPHIC:
            for (int i = start; i < endPos; i++)
                width += getGFontCharWidth(txt[i]) + _spacing;

            break;
        }
        return width;
    }

    private int getGFontCharWidth(char c)
    {
        // A char with no glyph in either font, index 0 or a code past the table, is 0 wide.
        return c != '\n' && c < _codesToIndex.length && _codesToIndex[c] != 0 ? _codesToIndex[c] < 0 ? _dfontCoords[((-_codesToIndex[c] - 1) * 4) + 2] : _fontCoords[((_codesToIndex[c] - 1) * 4) + 2] : 0;
    }

    public int getWidth(char c)
    {
        int width = 0;
        switch (_mode)
        {
        case FONT_SYSTEM:
            width = _font.charWidth(c);
            break;

        case FONT_GRAPHIC:
            width = getGFontCharWidth(c);
            break;
        }
        return width;
    }

    public int getHeight()
    {
        int height = 0;
        switch (_mode)
        {
        case FONT_SYSTEM:
            height = _font.getHeight();
            break;

        case FONT_GRAPHIC:
            // The height of the first glyph in the main table stands for the whole font.
            height = _fontCoords[3];
            break;
        }
        return height;
    }

    /**
     * The text is trimmed before it is measured and drawn. System mode always draws in white with
     * the stored Font.
     */
    public void drawString(Graphics g, String text, int x, int y, int anchor)
    {
        String s = text.trim();
        int w = stringWidth(s);
        // A vertical centre anchor moves y up by half the height and becomes a top anchor.
        if ((anchor & Graphics.VCENTER) != 0)
        {
            y -= getHeight() >> 1;
            anchor = anchor & ~Graphics.VCENTER | Graphics.TOP;
        }
        switch (_mode)
        {
        case FONT_SYSTEM:
            g.setFont(_font);
            g.setColor(0x00FFFFFF);
            g.drawString(s, x, y, anchor);
            break;

        case FONT_GRAPHIC:
            // Glyphs are drawn from their top-left corner, so a baseline or bottom anchor lifts y
            // by the full font height.
            if ((anchor & Graphics.BASELINE) != 0 || (anchor & Graphics.BOTTOM) != 0)
                y -= getHeight();
            // Without the LEFT bit, HCENTER shifts x left by half the width and RIGHT by the whole
            // width; a string 40 wide centred on x 100 starts at 80.
            if ((anchor & Graphics.LEFT) == 0)
                if ((anchor & Graphics.HCENTER) != 0)
                    x -= w >> 1;
                else
                if ((anchor & Graphics.RIGHT) != 0)
                    x -= w;
            for (int i = 0; i < s.length(); i++)
            {
                int id = s.charAt(i) < _codesToIndex.length ? _codesToIndex[s.charAt(i)] : 0;
                // Non-positive values select the second sheet and its table; the main sheet is
                // used only for positive values.
                Image image = id <= 0 ? _gDFont : _gFont;
                int tab[] = id <= 0 ? _dfontCoords : _fontCoords;
                // Turns the signed table value back into a zero-based index into whichever table
                // was chosen; a char with no glyph (-1) draws nothing.
                id = Math.abs(id) - 1;
                if (id >= 0)
                    g.drawRegion(image, tab[id * 4], tab[(id * 4) + 1], tab[(id * 4) + 2], tab[(id * 4) + 3], 0, x, y, 0);
                // Advances by the same amount stringWidth counted for this char, so the drawn text
                // spans w.
                x += getWidth(s.charAt(i)) + _spacing;
            }

            break;
        }
    }
    
}

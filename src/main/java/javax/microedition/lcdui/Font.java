/*
 * Maps MIDP font requests onto an Android Paint: the constructor picks a typeface from the face,
 * keeps the bold and italic bits as the typeface style, sets underline and turns the size constant
 * into a text size, and the measuring methods read that Paint, rounding up to whole pixels.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * MIDP font over an android.graphics.Paint that holds its typeface and text size.
 */
public class Font
{
    public static final int FACE_SYSTEM = 0;
    public static final int FACE_MONOSPACE = 32;
    public static final int FACE_PROPORTIONAL = 64;

    public static final int STYLE_PLAIN = 0;
    public static final int STYLE_BOLD = 1;
    public static final int STYLE_ITALIC = 2;
    public static final int STYLE_UNDERLINED = 4;

    public static final int SIZE_SMALL = 8;
    public static final int SIZE_MEDIUM = 0;
    public static final int SIZE_LARGE = 16;

    final Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );

    private Font( int face, int style, int size )
    {
        Typeface family = face == FACE_MONOSPACE ? Typeface.MONOSPACE
                : face == FACE_PROPORTIONAL ? Typeface.SANS_SERIF : Typeface.DEFAULT;
        // Masking keeps only bold and italic, so STYLE_BOLD | STYLE_UNDERLINED (5) gives typeface
        // style 1, and underline is set on the next line.
        paint.setTypeface( Typeface.create( family, style & ( STYLE_BOLD | STYLE_ITALIC ) ) );
        paint.setUnderlineText( ( style & STYLE_UNDERLINED ) != 0 );
        // Any size other than SIZE_SMALL or SIZE_LARGE, SIZE_MEDIUM included, gets 16.
        paint.setTextSize( size == SIZE_SMALL ? 12 : size == SIZE_LARGE ? 20 : 16 );
    }

    public static Font getFont( int face, int style, int size )
    {
        // Each call builds a new Font with its own Paint.
        return new Font( face, style, size );
    }

    public int getHeight()
    {
        // Paint's ascent is negative, so descent minus ascent is the full line height.
        return (int) Math.ceil( paint.descent() - paint.ascent() );
    }

    public int stringWidth( String str )
    {
        return (int) Math.ceil( paint.measureText( str ) );
    }

    public int charWidth( char ch )
    {
        return charsWidth( new char[] { ch }, 0, 1 );
    }

    public int charsWidth( char[] ch, int offset, int length )
    {
        return (int) Math.ceil( paint.measureText( ch, offset, length ) );
    }
}

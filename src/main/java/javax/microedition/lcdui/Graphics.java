/*
 * Gives MIDP-style drawing over an Android Canvas through one shared Graphics object. getGraphics
 * rebinds that object to a canvas and resets its translation, font and clip. Each draw call then
 * adds the accumulated translation to its coordinates and draws with the static paint. setColor
 * sets that paint's colour, each call sets its own fill or stroke style, and drawString copies the
 * colour into the font's own paint. Every clip change restores the canvas to save count 1, saves
 * and clips afresh, so a clip never stacks on an older one.
 */
package javax.microedition.lcdui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * MIDP Graphics over an android.graphics.Canvas. Translation is applied to every call here, and
 * the clip is kept in screen coordinates so that setClip can widen it again.
 */
public class Graphics
{
    /**
     * Each anchor is a separate bit, so callers OR a horizontal and a vertical one together, for
     * example LEFT | TOP = 20.
     */
    public static final int HCENTER = 1;
    public static final int VCENTER = 2;
    public static final int LEFT = 4;
    public static final int RIGHT = 8;
    public static final int TOP = 16;
    public static final int BOTTOM = 32;
    public static final int BASELINE = 64;

    /**
     * One Paint shared by every caller, so a colour set once stays in force until the next
     * setColor.
     */
    public static Paint paint = new Paint();

    static
    {
        // With anti-aliasing off, the half-pixel offsets used below light whole pixels rather than
        // blending into neighbours.
        paint.setAntiAlias( false );
    }

    /**
     * The only instance: every getGraphics call returns it, so a reference kept from an earlier
     * call is rebound to the newest canvas.
     */
    private static Graphics graphics;

    private Canvas canvas;
    private Font font;
    private int translateX, translateY;
    private int clipX, clipY, clipWidth, clipHeight;
    private final Rect src = new Rect();
    private final Rect dst = new Rect();

    private Graphics()
    {
    }

    /**
     * Returns the shared Graphics drawing on the canvas, with no translation and the clip reset to
     * the whole canvas.
     */
    public static Graphics getGraphics( Canvas canvas )
    {
        // Created on first use; later calls only reset its fields.
        if ( graphics == null )
            graphics = new Graphics();
        graphics.canvas = canvas;
        graphics.translateX = 0;
        graphics.translateY = 0;
        // A null font makes getFont fall back to the default system font at the next drawString.
        graphics.font = null;
        if ( canvas != null )
        {
            // Dropping to save count 1 discards any clip left by an earlier frame on the same
            // canvas, and the save gives applyClip a level to restore to. With a null canvas the
            // clip fields keep their old values.
            canvas.restoreToCount( 1 );
            canvas.save();
            graphics.clipX = 0;
            graphics.clipY = 0;
            graphics.clipWidth = canvas.getWidth();
            graphics.clipHeight = canvas.getHeight();
        }
        return graphics;
    }

    /** The top byte is ignored: colours are always opaque. */
    public void setColor( int rgb )
    {
        // The alpha byte is forced to FF, so setColor(0x00FF00) paints 0xFF00FF00 and a caller's
        // 0x80 alpha is lost.
        paint.setColor( 0xFF000000 | rgb );
    }

    public void setFont( Font font )
    {
        this.font = font;
    }

    private Font getFont()
    {
        if ( font == null )
            font = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM );
        return font;
    }

    public void translate( int x, int y )
    {
        // Offsets add up: translate(5, 5) twice gives 10, 10 until getGraphics resets them to 0.
        translateX += x;
        translateY += y;
    }

    public int getTranslateX()
    {
        return translateX;
    }

    public int getTranslateY()
    {
        return translateY;
    }

    public int getClipX()
    {
        // The clip is held in screen coordinates, so a clip at screen x 10 with translateX 4 reads
        // back as 6. Widths need no conversion.
        return clipX - translateX;
    }

    public int getClipY()
    {
        return clipY - translateY;
    }

    public int getClipWidth()
    {
        return clipWidth;
    }

    public int getClipHeight()
    {
        return clipHeight;
    }

    /** Intersects the current clip with the rectangle. */
    public void clipRect( int x, int y, int width, int height )
    {
        // The intersection is taken in screen coordinates. With clip 0,0,100,100 and translateX
        // 10, clipRect(95, 0, 20, 20) gives left 105 and right 100, so width max(0, -5) = 0 and
        // nothing can be drawn.
        int left = Math.max( clipX, x + translateX );
        int top = Math.max( clipY, y + translateY );
        int right = Math.min( clipX + clipWidth, x + translateX + width );
        int bottom = Math.min( clipY + clipHeight, y + translateY + height );
        applyClip( left, top, Math.max( 0, right - left ), Math.max( 0, bottom - top ) );
    }

    /** Replaces the clip, which may make it larger again. */
    public void setClip( int x, int y, int width, int height )
    {
        // No intersection with the old clip; width and height are used as given.
        applyClip( x + translateX, y + translateY, width, height );
    }

    private void applyClip( int x, int y, int width, int height )
    {
        clipX = x;
        clipY = y;
        clipWidth = width;
        clipHeight = height;
        // Restoring first removes the previous clipRect from the canvas; clipping on top of it
        // could only shrink the area, never widen it.
        canvas.restoreToCount( 1 );
        canvas.save();
        canvas.clipRect( x, y, x + width, y + height );
    }

    public void drawLine( int x1, int y1, int x2, int y2 )
    {
        paint.setStyle( Paint.Style.STROKE );
        // The +0.5 puts the stroke on pixel centres, so the line covers the pixels of its integer
        // end points.
        canvas.drawLine( x1 + translateX + 0.5f, y1 + translateY + 0.5f,
                         x2 + translateX + 0.5f, y2 + translateY + 0.5f, paint );
    }

    public void fillRect( int x, int y, int width, int height )
    {
        paint.setStyle( Paint.Style.FILL );
        // Fills exactly width by height pixels starting at x, y, with no half-pixel offset.
        canvas.drawRect( x + translateX, y + translateY, x + translateX + width, y + translateY + height, paint );
    }

    /** Outlines a rectangle that covers width + 1 by height + 1 pixels. */
    public void drawRect( int x, int y, int width, int height )
    {
        paint.setStyle( Paint.Style.STROKE );
        float left = x + translateX + 0.5f;
        float top = y + translateY + 0.5f;
        // drawRect(0, 0, 10, 5) strokes from 0.5 to 10.5, lighting columns 0 to 10 and rows 0 to
        // 5.
        canvas.drawRect( left, top, left + width, top + height, paint );
    }

    /** Draws the text with MIDP anchors; a TOP anchor puts the top of the font at y. */
    public void drawString( String str, int x, int y, int anchor )
    {
        Font f = getFont();
        Paint p = f.paint;
        // The font draws with its own Paint, so the current colour is copied into it on every
        // call.
        p.setColor( paint.getColor() );
        // HCENTER wins over RIGHT, and LEFT or no horizontal bit leaves x alone. Integer division:
        // a 15-pixel string is shifted left by 7.
        if ( ( anchor & HCENTER ) != 0 )
            x -= f.stringWidth( str ) / 2;
        else if ( ( anchor & RIGHT ) != 0 )
            x -= f.stringWidth( str );
        // Android draws text from its baseline, and ascent is negative. TOP, or no vertical bit,
        // moves the baseline down by the ascent. BOTTOM puts the bottom of the descent at y. With
        // ascent -12 and descent 4, VCENTER gives baseline y + 4, so the text runs from y - 8 to y
        // + 8.
        float baseline = y;
        if ( ( anchor & BOTTOM ) != 0 )
            baseline -= p.descent();
        else if ( ( anchor & VCENTER ) != 0 )
            baseline -= ( p.ascent() + p.descent() ) / 2;
        else if ( ( anchor & BASELINE ) == 0 )
            baseline -= p.ascent();
        // Translation is added only here, after the anchor shift.
        canvas.drawText( str, x + translateX, baseline + translateY, p );
    }

    /** Draws a region of the image; only the untransformed region (transform 0) is supported. */
    public void drawRegion( Image image, int xSrc, int ySrc, int width, int height, int transform,
                            int xDest, int yDest, int anchor )
    {
        // Unlike drawString, VCENTER is checked before BOTTOM, and BASELINE is treated like TOP.
        // The transform argument is never read.
        if ( ( anchor & HCENTER ) != 0 )
            xDest -= width / 2;
        else if ( ( anchor & RIGHT ) != 0 )
            xDest -= width;
        if ( ( anchor & VCENTER ) != 0 )
            yDest -= height / 2;
        else if ( ( anchor & BOTTOM ) != 0 )
            yDest -= height;
        xDest += translateX;
        yDest += translateY;
        // Source and destination rectangles are the same size, so the region is copied 1:1 without
        // scaling.
        src.set( xSrc, ySrc, xSrc + width, ySrc + height );
        dst.set( xDest, yDest, xDest + width, yDest + height );
        canvas.drawBitmap( image.getBitmap(), src, dst, null );
    }
}

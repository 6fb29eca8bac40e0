/*
 * Draws with Graphics onto a fresh 40 by 40 ARGB bitmap and checks single pixels, so each test
 * pins down exact edges of fills, outlines, clips, anchored images and text. An untouched pixel
 * stays 0, which is why a 0 result means nothing was drawn there.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.lannolor.agave.AppTestRunner;
import com.lannolor.agave.TestImages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsTest
{
    private static final int RED = 0xFFFF0000;
    private static final int BLUE = 0xFF0000FF;

    private Bitmap screen;
    private Graphics g;

    @Before
    public void setUp()
    {
        screen = Bitmap.createBitmap( 40, 40, Bitmap.Config.ARGB_8888 );
        g = TestImages.screen( screen );
    }

    @Test
    public void fillsOpaqueWithTranslation()
    {
        // The colour has no alpha, yet the pixel reads fully opaque red. After translate, the
        // rectangle covers 5 to 14 on each axis.
        g.setColor( 0x00FF0000 );
        g.translate( 5, 5 );
        g.fillRect( 0, 0, 10, 10 );
        assertEquals( RED, screen.getPixel( 5, 5 ) );
        assertEquals( RED, screen.getPixel( 14, 14 ) );
        assertEquals( 0, screen.getPixel( 4, 4 ) );
        assertEquals( 0, screen.getPixel( 15, 15 ) );
    }

    @Test
    public void drawRectOutlinesOnePixelMoreThanItsSize()
    {
        g.setColor( 0xFF0000 );
        // Width 10 from x 2 reaches x 12 and height 5 reaches y 7, one pixel past the size; the
        // interior stays empty.
        g.drawRect( 2, 2, 10, 5 );
        assertEquals( RED, screen.getPixel( 2, 2 ) );
        assertEquals( RED, screen.getPixel( 12, 7 ) );
        assertEquals( 0, screen.getPixel( 7, 4 ) );
        assertEquals( 0, screen.getPixel( 13, 8 ) );
    }

    @Test
    public void clipRectNarrowsAndSetClipWidensAgain()
    {
        g.setColor( 0xFF0000 );
        g.clipRect( 0, 0, 10, 10 );
        assertEquals( 10, g.getClipWidth() );
        // Only 0 to 9 survive the 10 by 10 clip.
        g.fillRect( 0, 0, 40, 40 );
        assertEquals( RED, screen.getPixel( 9, 9 ) );
        assertEquals( 0, screen.getPixel( 20, 20 ) );

        // setClip replaces the clip instead of intersecting it, so the second fill reaches 20,20.
        g.setClip( 0, 0, 40, 40 );
        g.fillRect( 0, 0, 40, 40 );
        assertEquals( RED, screen.getPixel( 20, 20 ) );
    }

    @Test
    public void drawRegionPlacesTheImageByItsAnchor()
    {
        Image image = TestImages.frames( 4, 4, RED, BLUE ).androidImage.image;
        // The region at x 4 is blue. Centred on 20 with size 4, it spans 18 to 21.
        g.drawRegion( image, 4, 0, 4, 4, 0, 20, 20, Graphics.HCENTER | Graphics.VCENTER );
        assertEquals( BLUE, screen.getPixel( 18, 18 ) );
        assertEquals( BLUE, screen.getPixel( 21, 21 ) );
        assertEquals( 0, screen.getPixel( 17, 17 ) );
        assertEquals( 0, screen.getPixel( 22, 22 ) );

        // Right and bottom anchor at 10 put the red region at 6 to 9, leaving 10 empty.
        g.drawRegion( image, 0, 0, 4, 4, 0, 10, 10, Graphics.RIGHT | Graphics.BOTTOM );
        assertEquals( RED, screen.getPixel( 6, 6 ) );
        assertEquals( RED, screen.getPixel( 9, 9 ) );
        assertEquals( 0, screen.getPixel( 10, 10 ) );
    }

    @Test
    public void drawStringTopAnchorDrawsBelowAndBaselineAbove()
    {
        g.setColor( 0xFFFFFF );
        g.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE ) );
        g.drawString( "HH", 20, 20, Graphics.TOP | Graphics.HCENTER );
        int[] box = inkBox();
        assertTrue( "drawn at all", box[0] <= box[2] );
        assertTrue( "below the top", box[1] >= 20 );
        assertTrue( "centred", box[0] < 20 && box[2] > 20 );

        // Clears the first string so inkBox measures only the second.
        screen.eraseColor( 0 );
        g.drawString( "HH", 0, 20, Graphics.BASELINE | Graphics.LEFT );
        box = inkBox();
        assertTrue( "above the baseline", box[3] <= 20 );
        assertTrue( "right of x", box[0] >= 0 && box[0] < 5 );
    }

    /** The left, top, right and bottom of all drawn pixels. */
    private int[] inkBox()
    {
        // Starts inverted (left 40, right -1), so an empty screen gives left greater than right
        // and fails the "drawn at all" check.
        int[] box = { 40, 40, -1, -1 };
        for ( int y = 0; y < 40; y++ )
            for ( int x = 0; x < 40; x++ )
                if ( screen.getPixel( x, y ) != 0 )
                {
                    box[0] = Math.min( box[0], x );
                    box[1] = Math.min( box[1], y );
                    box[2] = Math.max( box[2], x );
                    box[3] = Math.max( box[3], y );
                }
        return box;
    }
}

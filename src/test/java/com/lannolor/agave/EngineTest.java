/*
 * Engine tests that draw to in-memory bitmaps and read their pixels back. The custom runner loads
 * the MIDP classes inside Robolectric's sandbox, and native graphics mode makes Bitmap pixels
 * real. Before each test, setUp points Main at the sandbox application and its resources.
 */
package com.lannolor.agave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;

import com.lannolor.agave.system.image.AndroidImage;
import com.lannolor.agave.system.io.DataManager;
import com.lannolor.agave.system.io.ReadManager;
import com.lannolor.agave.ui.ExtendedSprite;
import com.lannolor.agave.ui.GraphicFont;
import com.lannolor.agave.ui.Sprite;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineTest
{
    @Before
    public void setUp()
    {
        // Image and font loading read Main.resources, so this must run before anything loads an
        // image.
        Main.context = RuntimeEnvironment.getApplication();
        Main.resources = Main.context.getResources();
    }

    @Test
    public void spritePaintsTheFrameItIsSetTo()
    {
        Bitmap screen = Bitmap.createBitmap( 20, 20, Bitmap.Config.ARGB_8888 );
        Graphics g = TestImages.screen( screen );
        // Three 3x2 frames side by side: frame 0 red, frame 1 green, frame 2 blue.
        Sprite sprite = new Sprite( TestImages.frames( 3, 2, 0xFFFF0000, 0xFF00FF00, 0xFF0000FF ), 3, 2 );
        assertEquals( 3, sprite.getFrameSequenceLength() );

        sprite.setFrame( 2 );
        sprite.setPosition( 5, 6 );
        sprite.paint( g );
        // Frame 2 at 5, 6 covers columns 5 to 7 and rows 6 to 7. The pixels at 8, 6 and 5, 8 are
        // one past its edges, so they stay transparent 0.
        assertEquals( 0xFF0000FF, screen.getPixel( 5, 6 ) );
        assertEquals( 0xFF0000FF, screen.getPixel( 7, 7 ) );
        assertEquals( 0, screen.getPixel( 8, 6 ) );
        assertEquals( 0, screen.getPixel( 5, 8 ) );

        // Only frames 0 to 2 exist.
        assertThrows( IndexOutOfBoundsException.class, () -> sprite.setFrame( 3 ) );
    }

    @Test
    public void replaceKeyStringFillsEveryPlaceholder()
    {
        String text = MainLogic.replaceKeyString( "Player X1, you play X2. X1!", "X1", "Ann" );
        assertEquals( "Player Ann, you play white. Ann!", MainLogic.replaceKeyString( text, "X2", "white" ) );
        // The key ".*" is matched as plain text, not as a regular expression, so "a.b" is
        // unchanged.
        assertEquals( "a.b", MainLogic.replaceKeyString( "a.b", ".*", "x" ) );
    }

    /** Stored values and images: a store opened out of private mode, an image that is missing. */
    @Test
    public void storesSaveOutOfPrivateModeAndAMissingImageIsALoadError()
    {
        // The false argument opens the store out of private mode.
        DataManager store = new DataManager( "shared", false );
        store.save( "Ann", 0 );
        store.save( 7, 1 );
        assertEquals( "Ann", store.loadAsString( 0 ) );
        assertEquals( 7, store.loadAsInt( 1 ) );

        IllegalArgumentException e = assertThrows( IllegalArgumentException.class, () -> AndroidImage.createImage( "m_nosuch" ) );
        assertEquals( "image /m_nosuch.png cannot be loaded: file m_nosuch not found", e.getMessage() );
    }

    /** Graphic fonts and sprite data: widths, a language whose mark map is missing, unreadable frames. */
    @Test
    public void graphicFontsAdvanceByGlyphAndSpacingAndUnreadableDataIsAnError()
    {
        Bitmap screen = Bitmap.createBitmap( 40, 20, Bitmap.Config.ARGB_8888 );
        Graphics g = TestImages.screen( screen );
        Hashtable languages = new Hashtable();
        languages.put( new Integer( 1 ), new Integer( 21 ) );
        GraphicFont font = TestImages.graphicFont( languages );
        // Spacing 1 on 13-wide glyphs makes each glyph advance 14, so two glyphs measure 28.
        // getCharsWidth with offset 1 and length 2 measures "BC", also 28.
        assertEquals( 28, font.getStringWidth( "AB" ) );
        assertEquals( 28, font.getCharsWidth( "ABCD".toCharArray(), 1, 2 ) );

        // With language 1 mapped to 21, the É with no glyph draws the substitute frame 10 at x 0,
        // and A draws frame 33 at x 14 = 13 + 1.
        font.reinitialize( 1 );
        font.drawString( g, "\u00c9A", 0, 0, Graphics.LEFT | Graphics.TOP );
        assertEquals( "the substitute glyph", 0xFF00000A, screen.getPixel( 0, 0 ) );
        assertEquals( "frame 33, A", 0xFF000021, screen.getPixel( 14, 0 ) );

        ExtendedSprite.setReader( new ReadManager() );
        // Frames whose sprite data "nosuch" cannot be read are rejected with an
        // IllegalArgumentException.
        assertThrows( IllegalArgumentException.class, () -> new ExtendedSprite( TestImages.frames( 2, 2, -1 ), "nosuch" ) );
    }
}

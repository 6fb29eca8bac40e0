package com.lannolor.agave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;

import com.lannolor.agave.system.image.AndroidImage;
import com.lannolor.agave.system.io.DataManager;
import com.lannolor.agave.ui.Sprite;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineTest
{
    @Test
    public void spritePaintsTheFrameItIsSetTo()
    {
        Bitmap screen = Bitmap.createBitmap( 20, 20, Bitmap.Config.ARGB_8888 );
        Graphics g = TestImages.screen( screen );
        Sprite sprite = new Sprite( TestImages.frames( 3, 2, 0xFFFF0000, 0xFF00FF00, 0xFF0000FF ), 3, 2 );
        assertEquals( 3, sprite.getFrameSequenceLength() );

        sprite.setFrame( 2 );
        sprite.setPosition( 5, 6 );
        sprite.paint( g );
        assertEquals( 0xFF0000FF, screen.getPixel( 5, 6 ) );
        assertEquals( 0xFF0000FF, screen.getPixel( 7, 7 ) );
        assertEquals( 0, screen.getPixel( 8, 6 ) );
        assertEquals( 0, screen.getPixel( 5, 8 ) );

        assertThrows( IndexOutOfBoundsException.class, () -> sprite.setFrame( 3 ) );
    }

    @Test
    public void replaceKeyStringFillsEveryPlaceholder()
    {
        String text = MainLogic.replaceKeyString( "Player X1, you play X2. X1!", "X1", "Ann" );
        assertEquals( "Player Ann, you play white. Ann!", MainLogic.replaceKeyString( text, "X2", "white" ) );
        assertEquals( "a.b", MainLogic.replaceKeyString( "a.b", ".*", "x" ) );
    }

    /** Stored values and images: a store opened out of private mode, an image that is missing. */
    @Test
    public void storesSaveOutOfPrivateModeAndAMissingImageIsALoadError()
    {
        Main.context = RuntimeEnvironment.getApplication();
        Main.resources = Main.context.getResources();
        DataManager store = new DataManager( "shared", false );
        store.save( "Ann", 0 );
        store.save( 7, 1 );
        assertEquals( "Ann", store.loadAsString( 0 ) );
        assertEquals( 7, store.loadAsInt( 1 ) );

        IllegalArgumentException e = assertThrows( IllegalArgumentException.class, () -> AndroidImage.createImage( "m_nosuch" ) );
        assertEquals( "image /m_nosuch.png cannot be loaded: file m_nosuch not found", e.getMessage() );
    }
}

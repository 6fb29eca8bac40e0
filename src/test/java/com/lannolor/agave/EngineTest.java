package com.lannolor.agave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;

import com.lannolor.agave.ui.Sprite;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;
import org.junit.runner.RunWith;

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
}

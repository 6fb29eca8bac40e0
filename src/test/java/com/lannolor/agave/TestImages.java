package com.lannolor.agave;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.lannolor.agave.system.io.ReadManager;
import com.lannolor.agave.ui.GameImage;
import com.lannolor.agave.ui.GraphicFont;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.robolectric.util.ReflectionHelpers;

/** Images and a screen for engine tests that run without the app's resources. */
public final class TestImages
{
    private TestImages()
    {
    }

    /** A width x height screen with Android images, as Main.initialize sets it. */
    public static Graphics screen( Bitmap screen )
    {
        // The tests skip Main.initialize, so the image type and screen size are set here as it
        // would set them.
        ReflectionHelpers.setStaticField( Main.class, "_imageType", Main.IMAGE_ANDROID );
        MainLogic.width = screen.getWidth();
        MainLogic.height = screen.getHeight();
        // This returns the shared Graphics, reset to a blank clip and translation on this canvas.
        return Graphics.getGraphics( new Canvas( screen ) );
    }

    /** Frames of frameWidth x frameHeight side by side, frame i filled with colors[i]. */
    public static GameImage frames( int frameWidth, int frameHeight, int... colors )
    {
        // The strip is frameWidth times the colour count wide. Frame i starts at i * frameWidth.
        Bitmap bitmap = Bitmap.createBitmap( frameWidth * colors.length, frameHeight, Bitmap.Config.ARGB_8888 );
        Canvas canvas = new Canvas( bitmap );
        for ( int i = 0; i < colors.length; i++ )
        {
            // The clip keeps drawColor inside frame i's strip, and the restore frees the next
            // frame.
            canvas.save();
            canvas.clipRect( i * frameWidth, 0, ( i + 1 ) * frameWidth, frameHeight );
            canvas.drawColor( colors[i] );
            canvas.restore();
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The PNG round trip builds the Image through createImage(byte[]), as loaded data would
        // be.
        bitmap.compress( Bitmap.CompressFormat.PNG, 100, png );
        byte[] data = png.toByteArray();
        return GameImage.createImage( Image.createImage( data, 0, data.length ) );
    }

    /**
     * A graphic font with spacing 1 on 60 glyphs of 13 x 11 standing in for image 81, glyph i
     * filled with 0xFF000000 + i. Call screen first.
     */
    public static GraphicFont graphicFont( Hashtable languages )
    {
        String name = MainLogic.imgNames[81];
        // Dispose runs until it reports nothing left, so no earlier image under this name is
        // found.
        while ( GameImage.dispose( name ) )
            ;
        int[] colors = new int[60];
        for ( int i = 0; i < colors.length; i++ )
            colors[i] = 0xFF000000 + i;
        // The frames get the name of image 81, which getFont below asks for.
        frames( 13, 11, colors ).name = name;
        GraphicFont.setReader( new ReadManager() );
        GraphicFont font = GraphicFont.getFont( 81, languages, 1 );
        // The name is released once the font is built.
        GameImage.dispose( name );
        return font;
    }
}

package com.lannolor.agave;

import com.lannolor.agave.ui.ExtendedSprite;
import com.lannolor.agave.ui.GameImage;
import com.lannolor.agave.ui.GraphicFont;
import com.lannolor.agave.ui.Sprite;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game's side of the engine: MainScreen sets the screen size here and calls the hooks below
 * from the frame loop and the input events. A game extends it and implements think and draw.
 */
public abstract class MainLogic
{
    // screen size; the tmp* sizes hold a landscape surface
    public static int width, height, halfWidth, halfHeight;
    public static int tmpWidth, tmpHeight, tmpHalfWidth, tmpHalfHeight;

    /** Frames drawn so far. */
    public static int counter;

    /** The texts of the current language, and its number. */
    public static String[] strings;
    public static int currLang;

    /** Footer icons shared by the menus and the text input. */
    public static Sprite icons;

    /** Image names, each ending in its frame size _WxH. */
    public static String[] imgNames = com.lannolor.mof.checkers2.Resources.imgNames;

    /** PNG data of images read from a pack; null where images load from resources. */
    public static byte[][] bufferedImageData;

    protected final ISystemFactory factory;
    /**
     * Static, so each new MainLogic replaces the reader that the static loaders of subclasses
     * read.
     */
    protected static IReader reader;
    protected final IData data;
    protected MainScreen canvas;

    protected MainLogic( String storeName )
    {
        // The reader must exist before the fonts and extended sprites are handed it below.
        factory = AndroidSystemFactory.createFactory();
        reader = factory.createIOManager();
        data = factory.createDataManager( storeName );
        GraphicFont.setReader( reader );
        ExtendedSprite.setReader( reader );
    }

    public static void disposeImage( int id )
    {
        GameImage.dispose( imgNames[id] );
    }

    /** A new sprite over the cached image, with the frame size its name gives. */
    public static Sprite loadTqmSprite( int id )
    {
        // The entry holds the frame width at [0] and the frame height at [1].
        int[] frameSize = com.lannolor.mof.checkers2.Resources.imgData[id];
        return new Sprite( GameImage.createTqmSpriteImage( imgNames[id] ), frameSize[0], frameSize[1] );
    }

    public static ExtendedSprite loadExtendedSprite( int id )
    {
        // The region data is read from the image name plus "_ext".
        return new ExtendedSprite( GameImage.createImage( imgNames[id] ), getExtSpriteResName( id ) );
    }

    public static String getExtSpriteResName( int id )
    {
        return imgNames[id] + "_ext";
    }

    public static String getFontMapResName( int id )
    {
        return imgNames[id] + "_map";
    }

    /** Vertical offset added to system font text so that it lines up with the graphic fonts. */
    public static int getSystemFontOffset()
    {
        return 0;
    }

    /** Replaces every occurrence of key in src with value. */
    public static String replaceKeyString( String src, String key, String value )
    {
        StringBuffer result = new StringBuffer();
        int from = 0;
        int at;
        // The search resumes after the replaced key, so a value that holds the key is not replaced
        // again. For example ("Score X1", "X1", "12") gives "Score 12".
        while ( ( at = src.indexOf( key, from ) ) != -1 )
        {
            result.append( src, from, at ).append( value );
            from = at + key.length();
        }
        return result.append( src.substring( from ) ).toString();
    }

    public void setCanvasReference( MainScreen screen )
    {
        canvas = screen;
    }

    public void drawString( Graphics g, String text, int x, int y, int anchor, Font font )
    {
        g.setFont( font );
        // Only y is shifted; x and the anchor pass through.
        g.drawString( text, x, y + getSystemFontOffset(), anchor );
    }

    public abstract void think();

    public abstract void draw( Graphics g );

    public void notifyLandscapeMode( boolean landscape )
    {
    }

    public void notifyInterruption()
    {
    }

    public void keyPressed( int keyCode )
    {
    }

    public void keyReleased( int keyCode )
    {
    }

    public void pointerPressed( int x, int y )
    {
    }

    public void pointerReleased( int x, int y )
    {
    }

    public void pointerDragged( int x, int y )
    {
    }

    public void pause( boolean paused )
    {
    }

    public void sensorEvent( int x, int y, int z )
    {
    }
}

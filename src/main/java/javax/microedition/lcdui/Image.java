package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lannolor.agave.Main;

import java.io.IOException;

/**
 * MIDP image over an android.graphics.Bitmap.
 */
public class Image
{
    private final Bitmap bitmap;

    private Image( Bitmap bitmap )
    {
        this.bitmap = bitmap;
    }

    /**
     * Loads a drawable by its path, "/name.png" or "drawable/name.png": the folder and ".png" are
     * dropped and the rest is the resource name. The bitmap keeps its pixel size.
     */
    public static Image createImage( String name ) throws IOException
    {
        // "/name.png" and "drawable/name.png" both give "name". A path without '/' is taken whole,
        // because lastIndexOf returns -1.
        String resName = name.substring( name.lastIndexOf( '/' ) + 1 );
        if ( resName.endsWith( ".png" ) )
            resName = resName.substring( 0, resName.length() - 4 );
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Without this, BitmapFactory scales drawables to the screen density.
        options.inScaled = false;
        Bitmap bitmap;
        try
        {
            // An IllegalArgumentException raised here is turned into the IOException that this
            // path-based createImage declares.
            bitmap = BitmapFactory.decodeResource( Main.resources, Main.getResId( resName ), options );
        }
        catch ( IllegalArgumentException e )
        {
            throw new IOException( e.getMessage() );
        }
        // BitmapFactory returns null for data it cannot decode.
        if ( bitmap == null )
            throw new IOException( "cannot decode " + name );
        return new Image( bitmap );
    }

    /** Decodes encoded image data such as PNG bytes. */
    public static Image createImage( byte[] imageData, int imageOffset, int imageLength )
    {
        // This variant reports undecodable data with IllegalArgumentException rather than
        // IOException.
        Bitmap bitmap = BitmapFactory.decodeByteArray( imageData, imageOffset, imageLength );
        if ( bitmap == null )
            throw new IllegalArgumentException( "cannot decode image data" );
        return new Image( bitmap );
    }

    public int getWidth()
    {
        return bitmap.getWidth();
    }

    public int getHeight()
    {
        return bitmap.getHeight();
    }

    public void getRGB( int[] rgbData, int offset, int scanlength, int x, int y, int width, int height )
    {
        // This fills ARGB ints; scanlength is the stride between rows in rgbData.
        bitmap.getPixels( rgbData, offset, scanlength, x, y, width, height );
    }

    public Bitmap getBitmap()
    {
        return bitmap;
    }
}

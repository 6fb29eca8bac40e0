package com.lannolor.agave.ui;

import com.lannolor.agave.Main;
import com.lannolor.agave.MainLogic;
import com.lannolor.agave.system.image.AndroidImage;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Class GameImage represents a class that is able to show the image loaded
 * from the skin resources folder. It hides complexity from the codebase using
 * the module while also giving more control over the images than the technical
 * Image class.
 * 
 *
 */
public class GameImage {

    /** Actual image used in the class */
    public AndroidImage androidImage;

    /** name of file where the image comes from, used in identifying loaded images */
    public String name;

    /** width of the image */
    private int width;

    /** height of the image */
    private int height;

    /** storage of all loaded images */
    public static Vector loadedGameImage = new Vector();


    /**
     *  Simple constructor for instantiating object images.
     */
    private GameImage(String p_name, int p_width, int p_height, AndroidImage img) {
        this.name = p_name;
        this.width = p_width;
        this.height = p_height;
        androidImage = img;
    }


    /**
     *  Disposes the set of all dynamically loaded images.
     */
    public static void dispose() {
        // A new Vector replaces the old one, so any caller still holding the previous reference
        // keeps a separate, empty list.
        loadedGameImage.removeAllElements();
        loadedGameImage = new Vector();

    }

    /**
     *  Removes specified image from memory.
     *
     *  @param name file name of the image
     *  @return true if image was found and disposed, false if the image was not found.
     */
    public static boolean dispose(String name) {
        GameImage gi = GameImage.find(name);
        // When find returns null, removeElement(null) returns false, so a missing image reports
        // false.
        return loadedGameImage.removeElement(gi);
    }

    /**
     *  Finds GameImage with specified name in memory.
     *
     *  @param name file name of the image
     *  @return GameImage object with specified name, if object is loaded into memory.
     */
    public static GameImage find(String name) {
        // The enumeration is taken before the lock is acquired.
        Enumeration e = GameImage.loadedGameImage.elements();
        synchronized (GameImage.loadedGameImage) {
            while (e.hasMoreElements()) {
                GameImage gi = (GameImage)e.nextElement();

                // The compareTo comparison is case-sensitive and exact. A null name throws
                // NullPointerException.
                if (gi.name.compareTo(name) == 0)
                    return gi;
            }
        }
        return null;
    }

    /** Returns height of image */
    public int getHeight() {
        return height;
    }
    /** Returns width of image */
    public int getWidth() {
        return width;
    }

    public static Image createSystemSpriteImage(String fileName) {
        GameImage gameImage = GameImage.createImage(fileName);
        // Only IMAGE_ANDROID gives a system Image. Any other type returns null.
        if (Main.getImageType() == Main.IMAGE_ANDROID) {
            return gameImage.androidImage.image;
        } else {
            return null;
        }
    }

    public static GameImage createTqmSpriteImage(String fileName) {
        return GameImage.createImage(fileName);
    }


    public static GameImage createImage(GameImage gi) {
        switch (Main.getImageType()) {
        case Main.IMAGE_ANDROID:
            {
                // This is a new wrapper that shares the same AndroidImage. It is not added to
                // loadedGameImage, so find cannot return it.
                return new GameImage(gi.name, gi.width, gi.height, gi.androidImage);
            }
        default:
            {
                throw new IllegalArgumentException("createImage: image type not supported");
            }
        }
    }

    /**
     * Images are cached by file name, so a second call with the same name returns the stored
     * instance.
     */
    public static GameImage  createImage(String fileName) {
        GameImage gameImage = GameImage.find(fileName);
        if (gameImage == null) {
            int width=0;
            int height=0;
            switch (Main.getImageType()) {
            case Main.IMAGE_ANDROID:
                {
                    AndroidImage image = AndroidImage.createImage(fileName);

                    width = image.getWidth();
                    height = image.getHeight();
                    // AndroidImage.createImage is called a second time. The first image only
                    // provides the width and height.
                    gameImage = new GameImage(fileName, width, height, AndroidImage.createImage(fileName));
                    break;
                }
            default:
                {
                    break;
                }
            }
            // For an unsupported image type, null is appended to the cache and returned. A later
            // find will then fail with NullPointerException when it reads the null entry's name.
            loadedGameImage.addElement(gameImage);
        }
        return gameImage;
    }


    public static GameImage createImage(Image img) {
        // Wrapped Images are keyed by their toString() text.
        GameImage gameImage = GameImage.find(img.toString());
        if (gameImage == null) {
            int width=0;
            int height=0;

            AndroidImage image;
            switch (Main.getImageType()) {
            case Main.IMAGE_ANDROID:
                {
                    image = new AndroidImage(img, img.getWidth(), img.getHeight());
                    width = image.getWidth();
                    height = image.getHeight();
                    gameImage = new GameImage(img.toString(), width, height, image);
                    break;
                }
            default:
                {
                    break;
                }
            }
            loadedGameImage.addElement(gameImage);
        }
        return gameImage;
    }

    /*************
	 * Draws a region from the source image, skipping regions that lie
	 * entirely off screen (taking the graphics translation into account).
	 * */
    public void	drawRegion(Graphics g,
                          int x_src,
                          int y_src,
                          int width_src,
                          int height_src,
                          int transform,
                          int x_dest,
                          int y_dest,
                          int anchor)
    {
        // find out the graphics object's translate X,Y
        int translateXOff = g.getTranslateX();
        int translateYOff = g.getTranslateY();


        // checking if it's offscreen before passing it on
        if ((x_dest + width_src >= -translateXOff)
            && (y_dest + height_src >= -translateYOff)
            && (y_dest <= MainLogic.height - translateYOff)
            && (x_dest <= MainLogic.width - translateXOff)  ) {

            switch (Main.getImageType()) {
            case Main.IMAGE_ANDROID:
                {
                    androidImage.drawRegion(g, x_src, y_src, width_src, height_src, transform,
                                            x_dest, y_dest, anchor);
                    break;
                }
            default:
                {
                    break;
                }
            }

        }
    }


    /**************
	 * Copies RGB data of a region of the image into rgbData.
	 * @param rgbData
	 * @param offset
	 * @param scanlength
	 * @param x
	 * @param y
	 * @param i_width
	 * @param i_height
	 */
    public void getRGB(int [] rgbData,
                       int offset,
                       int scanlength,
                       int x,
                       int y,
                       int i_width,
                       int i_height)
    {
        // Only valid when androidImage was set, which means IMAGE_ANDROID.
        androidImage.image.getRGB(rgbData, offset, scanlength, x, y, i_width, i_height);
    }

}

/*
 * Keeps an image, a frame size and a position, and paints one cut-out frame of the image there.
 * setFrame picks a position in frameSequence, and paint turns the image frame stored at that
 * position into a column and a row of the grid. The transformation, visibility and collision
 * fields are package-level, so other classes in this package set them directly.
 */
package com.lannolor.agave.ui;

import javax.microedition.lcdui.Graphics;

/**
 * Animated sprite over a GameImage. Frames are cut from the image by the frame size, left to right
 * and then row by row; frame n of the sequence shows image frame frameSequence[n].
 */
public class Sprite
{
    GameImage sourceImage;
    int numberFrames;
    int[] frameSequence;
    int t_currentTransformation;
    int x, y;
    boolean visible = true;
    int collisionRectX, collisionRectY, collisionRectWidth, collisionRectHeight;

    private final int frameWidth;
    private final int frameHeight;
    private int currentFrame;

    /** A sprite with a single frame: the whole image. */
    public Sprite( GameImage image )
    {
        this( image, image.getWidth(), image.getHeight() );
    }

    public Sprite( GameImage image, int frameWidth, int frameHeight )
    {
        sourceImage = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        // Integer division drops partial frames at the right or bottom edge: a 100x64 image with
        // 32x32 frames gives 3 columns times 2 rows, so 6 frames.
        numberFrames = ( image.getWidth() / frameWidth ) * ( image.getHeight() / frameHeight );
        frameSequence = new int[numberFrames];
        for ( int i = 0; i < numberFrames; i++ )
            frameSequence[i] = i;
        // The collision rectangle starts as the whole frame at the sprite's origin.
        collisionRectWidth = frameWidth;
        collisionRectHeight = frameHeight;
    }

    void setTransformImpl( int transform )
    {
        t_currentTransformation = transform;
    }

    public void setFrame( int sequenceIndex )
    {
        // The index is a position in frameSequence, not an image frame number; values out of range
        // throw instead of being clamped.
        if ( sequenceIndex < 0 || sequenceIndex >= frameSequence.length )
            throw new IndexOutOfBoundsException( "setFrame index out of bound " + sequenceIndex );
        currentFrame = sequenceIndex;
    }

    public void paint( Graphics g )
    {
        if ( !visible )
            return;
        int frame = frameSequence[currentFrame];
        // Frame 4 in a 3-column image lies at column 4 % 3 = 1 and row 4 / 3 = 1, so its region
        // starts one frame width across and one frame height down.
        int columns = sourceImage.getWidth() / frameWidth;
        sourceImage.drawRegion( g, ( frame % columns ) * frameWidth, ( frame / columns ) * frameHeight,
                                frameWidth, frameHeight, t_currentTransformation, x, y,
                                Graphics.LEFT | Graphics.TOP );
    }

    public void setPosition( int x, int y )
    {
        this.x = x;
        this.y = y;
    }

    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }

    public int getWidth()
    {
        return frameWidth;
    }

    public int getHeight()
    {
        return frameHeight;
    }

    public int getFrameSequenceLength()
    {
        return frameSequence.length;
    }
}

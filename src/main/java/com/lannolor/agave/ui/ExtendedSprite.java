package com.lannolor.agave.ui;

import com.lannolor.agave.IReader;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Sprite whose frames are arbitrary regions of the source image,
 * given by extended sprite atlas data.
 */
public class ExtendedSprite
extends Sprite
{
	//===================== PRIVATE VARIABLES =====================
    /** Information  (x,y position,width,height) about sprites' frames.  */
	private int _coordinates[];
	private int _collisionRect[];
	private int _actualFrame;
	
	private static IReader reader;
	
	//===================== PUBLIC METHODS =====================

	
	/**
	 * Builds extended sprite for specified image and regions data.
	 * 
	 * @param sourceImage the image containing data of the sprite.
	 * @param data the image regions data.
	 */
	public ExtendedSprite(GameImage sourceImage, int data[])
	{
		super(sourceImage);
		
		// The data is copied, so later changes to the caller's array do not affect the frames.
		_coordinates = new int[data.length];
		System.arraycopy(data,0,_coordinates,0,_coordinates.length);
		
		// Collision rectangles start equal to the frame regions and are changed per frame by
		// defineCollisionRectangle.
		_collisionRect = new int[_coordinates.length];
		System.arraycopy(_coordinates,0,_collisionRect,0,_coordinates.length);
		
		// Each frame takes four ints (x, y, width, height). With 10 ints there are 2 frames, and
		// the 2 extra ints are ignored.
		numberFrames = _coordinates.length/4;
		frameSequence = new int[numberFrames];
		
		for(int i=0;i<numberFrames;i++)
			frameSequence[i] = i;
		
		_actualFrame = 0;
	}
	
	
	/**
	 * Builds extended sprite for specified image and regions data file name.
	 * 
	 * @param sourceImage the image containing data of the sprite.
	 * @param sourceImageRegionsDataFileName the file containing data of the sprite images.
	 */
	public ExtendedSprite(GameImage sourceImage, String sourceImageRegionsDataFileName)
	{
		super(sourceImage);
		
		try
		{
			// setReader must have been called first. If it was not, or reading fails, the sprite
			// cannot be built.
			_coordinates = reader.readExtendedSpriteData(sourceImageRegionsDataFileName);
			
			_collisionRect = new int[_coordinates.length];
			System.arraycopy(_coordinates,0,_collisionRect,0,_coordinates.length);
			
			numberFrames = _coordinates.length/4;
			frameSequence = new int[numberFrames];
			
			for(int i=0;i<numberFrames;i++)
				frameSequence[i] = i;
			
			_actualFrame = 0;
		}
        catch(IOException e)
        {
            throw new IllegalArgumentException("sprite data " + sourceImageRegionsDataFileName + " cannot be read: " + e);
        }
        catch(Exception e)
        {
            throw new IllegalArgumentException("sprite data " + sourceImageRegionsDataFileName + " cannot be read: " + e);
        }
	}
	
	/**
	 * Sets the reader.
	 * @param r the reader
	 */
	public static void setReader(IReader r)
	{
		reader = r;
	}
	
	public void paint(Graphics g)
	{
		if (g == null)
			throw new NullPointerException();

		if (visible)
		{
			// The frame's region is looked up through frameSequence: entry n starts at index
			// frameSequence[n]*4 in _coordinates.
			sourceImage.drawRegion(g, _coordinates[frameSequence[_actualFrame]*4],
									_coordinates[frameSequence[_actualFrame]*4+1],
									_coordinates[frameSequence[_actualFrame]*4+2],
									_coordinates[frameSequence[_actualFrame]*4+3],
									t_currentTransformation, x, y, 
									Graphics.LEFT | Graphics.TOP);
		}
	}
	
	/**
	 * Returns current frame's region width. 
	 * @return Returns current frame's region width.
	 * */
	public int getWidthExt () {
		return this._coordinates[frameSequence[_actualFrame]*4+2];
	}
	
	/**
	 * Returns current frame's region height. 
	 * @return Returns current frame's region height.
	 * */
	public int getHeightExt () {
		return this._coordinates[frameSequence[_actualFrame]*4+3];
	}
	
	public void defineCollisionRectangle(int frameX, int frameY, int frameWidth, int frameHeight)
	{
		if(frameWidth < 0 || frameHeight < 0)
			throw new IllegalArgumentException();
		
		// The rectangle is stored under the frame's slot, so it stays with that frame when the
		// frame changes.
		_collisionRect[frameSequence[_actualFrame]*4] = frameX;
		_collisionRect[frameSequence[_actualFrame]*4+1] = frameY;
		_collisionRect[frameSequence[_actualFrame]*4+2] = frameWidth;
		_collisionRect[frameSequence[_actualFrame]*4+3] = frameHeight;
		setTransformImpl(t_currentTransformation);
		
		// Updating image's collision rectangle coordinates and dimensions.
		updateCollisionRectangle();
	}
	
	/** Proceeds to the next frame. */
	public void nextFrame()
	{
		// The index wraps at the end of the sequence, for example from 4 back to 0 when there are
		// 5 frames.
		_actualFrame = (_actualFrame+1)%frameSequence.length;

		// Updating image's collision rectangle coordinates and dimensions.
		updateCollisionRectangle();
	}
	
	/** Comes back to the previous frame. */
	public void prevFrame()
	{
		_actualFrame = (_actualFrame == 0)? frameSequence.length-1 : _actualFrame-1;

		// Updating image's collision rectangle coordinates and dimensions.
		updateCollisionRectangle();
	}
	
	/**
	 * Sets the current frame to specified value.
	 * 
	 * @param frameNr the frame's number.
	 * @exception IndexOutOfBoundsException if frameNr is not a valid frame in the frame sequence.
	 */
	public void setFrame(int frameNr)
	{
		// The index is checked against numberFrames, not the frameSequence length. The two are
		// equal unless the base class replaces the sequence.
		if(frameNr < 0 || frameNr >= numberFrames)
			throw new IndexOutOfBoundsException("setFrame index out of bound " + frameNr);
		
		_actualFrame = frameNr;

		// Updating image's collision rectangle coordinates and dimensions.
		updateCollisionRectangle();
	}
	
	
	//===================== PRIVATE METHODS =====================
	/** Updates image's collision rectangle coordinates and dimensions. */
	private void updateCollisionRectangle()
	{
		collisionRectX = _collisionRect[frameSequence[_actualFrame]*4];
		collisionRectY = _collisionRect[frameSequence[_actualFrame]*4+1];
		collisionRectWidth = _collisionRect[frameSequence[_actualFrame]*4+2];
		collisionRectHeight = _collisionRect[frameSequence[_actualFrame]*4+3];
	}
}

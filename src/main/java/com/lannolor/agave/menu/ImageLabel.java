/*
 * Shows one sprite frame inside a menu cell, placed by the cell's anchor flags. setSize stores the
 * size, then calls setAnchor, which turns the flags into margins that draw adds to the cell
 * position. The constructors and replaceContent size the cell to the sprite plus two pixels.
 */
package com.lannolor.agave.menu;

import com.lannolor.agave.MainLogic;
import com.lannolor.agave.ui.Sprite;

import javax.microedition.lcdui.Graphics;

public class ImageLabel extends Cell {
	
	private int _frameNumber;
	private int _imageX=0, _imageY=0;
	private Sprite _img;
	private int _hMargin;
	private int _vMargin;

	public ImageLabel(int imageID, int percentageWidth) {
		super(percentageWidth);
		
		_img = MainLogic.loadTqmSprite(imageID);
        
		/* just guessing the basic size */
        setSize(_img.getWidth()+2, _img.getHeight()+2);
        
	}
	
	public ImageLabel(Sprite image, int percentageWidth) {
		super(percentageWidth);
		
		_img = image;
        
        /* just guessing the basic size */
        setSize(_img.getWidth()+2, _img.getHeight()+2);
        
	}

	public void draw(Graphics g) {
		// save current clip
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		// bound clip to this cell to avoid any overflows
		g.clipRect(getX(), getY(), getWidth(), getHeight());
		
		_img.setFrame(_frameNumber);
		_img.setPosition(getX()+_imageX+_hMargin, getY()+_imageY+_vMargin);
		_img.paint(g);
			
		g.setClip(clipX, clipY, clipW, clipH);
		
	}

	public void think() {
	}

	public int getFrameNumber() {
		return _frameNumber;
	}

	public void onAction(int actionType) {
	}

	public void setAnchor(int newAnchor) {
		super.setAnchor(newAnchor);
		_hMargin = _vMargin = 1;
		// Margins default to 1; e.g. width 50, sprite 30: HCENTER gives (50-30)>>1=10, RIGHT gives
		// 50-1-30=19. Vertically, VCENTER centres and BASELINE places the sprite one pixel above
		// the bottom.
		if ((getAnchorType() & Graphics.HCENTER)!=0)    {_hMargin = (getWidth()-_img.getWidth())>>1;}
		else if ((getAnchorType() & Graphics.RIGHT)!=0) {_hMargin = getWidth()-1-_img.getWidth();}
		
		if ((getAnchorType() & Graphics.VCENTER)!=0)    {_vMargin = (getHeight()-_img.getHeight())>>1;}
		else if ((getAnchorType() & Graphics.BASELINE)!=0) {_vMargin = getHeight()-1-_img.getHeight();}
	}
	
	public void setSize(int newWidth, int newHeight) {
		super.setSize(newWidth, newHeight);
		setAnchor(getAnchorType());
	}
	
	public void setFrame(int frame) {
		_frameNumber = frame;
	}

	public void replaceContent(Object r) {
		
		_img = (Sprite) r;
		
		setSize(_img.getWidth()+2, _img.getHeight()+2);
		
		// The cell is resized to the new sprite first so onContentChange can compare it with the
		// parent row, which must be set.
		onContentChange();
		
	}
	
	public String toString() {
		return _img.toString();
	}

}

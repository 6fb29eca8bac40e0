package com.lannolor.agave.menu;

import javax.microedition.lcdui.Graphics;

/**
 * Base for one item laid out inside a Row. Subclasses draw and lay out; position and size are set
 * by the row.
 */
public abstract class Cell {
	
	private int _x;
	private int _y;
	private int _width;
	private int _height;

	/**
	 * Percentage value of the width of a row this component is associated with.
	 * 100 (default) means this cell will take up the entire width available to containing row. 
	 * 50 means cell will take up half the row width.
	 */
	private int _percentageWidth;
	
	/**
	 * Cell's anchor type.
	 * Any of the following anchor point constants, or a combination:
	 * Graphics.LEFT, Graphics.RIGHT, Graphics.HCENTER, Graphics.TOP, Graphics.BOTTOM, Graphics.VCENTER)
	 */
	private int _anchor;
	
	public Row parentRow;
	
	private boolean _active;
	
	/**
	 * A cell starts active. Anchor starts at 0 until setAnchor is called.
	 */
	public Cell(int percentageWidth) {
		_percentageWidth = percentageWidth;
		_active = true;
	}
	
	public abstract void draw(Graphics g);
	public abstract void think();
	public abstract void onAction(int actionType);
	public abstract void replaceContent(Object r);
	
	public int getX() {
		return _x;
	}

	public int getY() {
		return _y;
	}

	public int getWidth() {
		return _width;
	}

	public int getHeight() {
		return _height;
	}
	
	public int getPercentageWidth() {
		return _percentageWidth;
	}
	
	public int getAnchorType() {
		return _anchor;
	}
	
	public void setAnchor(int newAnchor) {
		_anchor = newAnchor;
	}
	
	/**
	 * Values of zero or less leave that dimension unchanged, so callers pass -1 to keep one side.
	 */
	public void setSize(int newWidth, int newHeight) {
		if (newWidth>0) _width = newWidth;
		if (newHeight>0) _height = newHeight;
	}
	
	public void setPosition(int x, int y) {
		_x = x;
		_y = y;
	}
	
	public boolean isActive() {
		return _active;
	}
	
	public void setActive(boolean active) {
		_active = active;
	}
	
	/**
	 * Only a height increase is propagated; a shrinking cell never shrinks its row. Needs
	 * parentRow and its container to be set.
	 */
	protected void onContentChange() {
		//if click target height > parent row height
		if (getHeight()>parentRow.getHeight()) {
			//then total height changes, system has to recalculate
			parentRow.setSize(-1, getHeight());
			// -1, -1 keeps the container's size but makes it recalculate from the taller row.
			parentRow.container.setSize(-1, -1);
		}
	}
}

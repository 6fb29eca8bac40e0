/*
 * Lays out a horizontal line of cells for a container. The constructor turns percentage widths
 * into pixel widths, takes the tallest cell as the row height and stretches every cell to it.
 * draw() places the cells left to right from the row's origin, clipped to the row, and restores
 * the previous clip. Activity, actions and think() ticks are forwarded to every cell.
 */
package com.lannolor.agave.menu;

import javax.microedition.lcdui.Graphics;

public class Row {
	private Cell[] _cells;

	private int _width;
	private int _height;

	private int _x;
	private int _y;

	public Container container;

	public Row(int w, Cell[] cells) {
		_width = w;
		_cells = cells;
		int maxH = 0;
		for (int i = 0; i < _cells.length; i++) {
			// Only percentages 1 to 100 are applied, so 25% of 240 gives 60; other cells keep
			// their own width.
			if (_cells[i].getPercentageWidth() > 0 && _cells[i].getPercentageWidth() <= 100) {
				_cells[i].setSize((_width * _cells[i].getPercentageWidth()) / 100, -1);
			}
			if (_cells[i].getHeight() > maxH) {
				maxH = _cells[i].getHeight();
			}
			_cells[i].parentRow = this;
		}
		setSize(_width, maxH);
	}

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

	public void setSize(int w, int h) {
		// Non-positive values keep the current size, yet every cell is still resized to the row
		// height.
		if (w > 0) {
			_width = w;
		}
		if (h > 0) {
			_height = h;
		}
		for (int i = 0; i < _cells.length; i++) {
			_cells[i].setSize(-1, _height);
		}
	}

	public void setPosition(int x, int y) {
		_x = x;
		_y = y;
	}

	public void setActive(boolean active) {
		for (int i = 0; i < _cells.length; i++) {
			_cells[i].setActive(active);
		}
	}

	public void onAction(int actionType) {
		for (int i = 0; i < _cells.length; i++) {
			_cells[i].onAction(actionType);
		}
	}

	public Cell[] getCells() {
		return _cells;
	}

	public Cell getCellAt(int idx) {
		return _cells[idx];
	}

	public void think() {
		for (int i = 0; i < _cells.length; i++) {
			_cells[i].think();
		}
	}

	public void draw(Graphics g) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		// One extra pixel keeps outlines drawn at the right and bottom edges visible.
		g.clipRect(_x, _y, _width + 1, _height + 1);
		int tmpX = _x;
		for (int i = 0; i < _cells.length; i++) {
			// Cell positions are assigned only here, so they are valid only after a draw.
			_cells[i].setPosition(tmpX, _y);
			_cells[i].draw(g);
			tmpX += _cells[i].getWidth();
		}
		g.setClip(clipX, clipY, clipW, clipH);
	}
}

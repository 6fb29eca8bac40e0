package com.lannolor.agave.menu;

import com.lannolor.agave.MainLogic;
import com.lannolor.agave.ui.GraphicFont;
import com.lannolor.agave.ui.Sprite;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A box of rows below a header row. Rows are stacked from the top, scrolled by whole rows, and
 * drawn inside the box. A menu (setMenu) keeps a selection, marked by the indent icon; a text
 * (setText) scrolls with the keys. An optional scroll bar on the right shows the scroll position.
 */
public class Container
{
    private int _x, _y, _width, _height;
    private int _titleSpace;
    private Row _header;
    private Row[] _rows;
    private int _selected;
    private int _firstRow;
    private boolean _isMenu;

    private final int _indentImageId;
    private Sprite _indent;
    private Sprite _barUp, _barMiddle, _barDown;
    private int _barX, _barY;

    public Container( int width, int height, int indentImageId )
    {
        _width = width;
        _height = height;
        _indentImageId = indentImageId;
        // Starts with no rows and an empty header, so _header and _rows are never null.
        setRows( new Row[0], false );
    }

    /** One text row per item; the first item is selected. */
    public void setMenu( String[] items, String title, int fontType, Font font, GraphicFont gFont, int anchor )
    {
        // The indent icon narrows getMenuWidth, so it loads before the rows are built at that
        // width. A negative id means no icon, and the icon loads only once.
        if ( _indentImageId >= 0 && _indent == null )
            _indent = MainLogic.loadTqmSprite( _indentImageId );
        _isMenu = true;
        _header = createHeader( title, fontType, font, gFont, anchor );
        Row[] rows = new Row[items.length];
        for ( int i = 0; i < items.length; i++ )
            rows[i] = createTextRow( items[i], fontType, font, gFont, anchor );
        setContent( rows );
    }

    /** The text wrapped to the menu width, one row a line. */
    public void setText( String text, String title, int fontType, Font font, GraphicFont gFont, int anchor )
    {
        _isMenu = false;
        _header = createHeader( title, fontType, font, gFont, anchor );
        // fontType 1 measures with the system font; any other value measures with the graphic
        // font.
        String[] lines = fontType == 1 ? wrapText( text, getMenuWidth(), font ) : wrapText( text, getMenuWidth(), gFont );
        Row[] rows = new Row[lines.length];
        for ( int i = 0; i < lines.length; i++ )
            rows[i] = createTextRow( lines[i], fontType, font, gFont, anchor );
        setContent( rows );
    }

    /** Shows rows built by the caller, with an empty header; a menu selects its rows. */
    public void setRows( Row[] rows, boolean isMenu )
    {
        _isMenu = isMenu;
        _header = new Row( getMenuWidth(), new Cell[0] );
        setContent( rows );
    }

    private void setContent( Row[] rows )
    {
        _rows = rows;
        // The rows learn their container before reset lays them out.
        _header.container = this;
        for ( int i = 0; i < rows.length; i++ )
            rows[i].container = this;
        reset();
    }

    private Row createHeader( String title, int fontType, Font font, GraphicFont gFont, int anchor )
    {
        if ( title == null )
            return new Row( getMenuWidth(), new Cell[0] );
        return createTextRow( title, fontType, font, gFont, anchor );
    }

    private Row createTextRow( String text, int fontType, Font font, GraphicFont gFont, int anchor )
    {
        TextLabel label = new TextLabel( text, fontType, font, gFont, 100 );
        Row row = new Row( getMenuWidth(), new Cell[] { label } );
        label.setAnchor( anchor );
        return row;
    }

    /**
     * Splits the text into lines no wider than width. Lines break after a space where they can and
     * inside a word that is too long; '\n' ends a line and stays at its end, and so does the space
     * a line breaks at, so the lines joined give the text back.
     */
    public static String[] wrapText( String text, int width, Font font )
    {
        return wrap( text, width, font, null );
    }

    public static String[] wrapText( String text, int width, GraphicFont font )
    {
        return wrap( text, width, null, font );
    }

    private static String[] wrap( String text, int width, Font font, GraphicFont gFont )
    {
        // With one unit per character and width 3, "ab cd\nef" gives "ab ", "cd\n" and "ef". An
        // empty text gives one empty line, and a text that ends in '\n' gives no empty line after
        // it.
        Vector lines = new Vector();
        int start = 0;
        do
        {
            int newLine = text.indexOf( '\n', start );
            int end = newLine == -1 ? text.length() : newLine;
            int lineStart = start;
            while ( lineStart < end && measure( text.substring( lineStart, end ), font, gFont ) > width )
            {
                // At least one character goes on each line, even one wider than width, so the loop
                // always moves on.
                int fit = lineStart + 1;
                int afterSpace = -1;
                // Keeps the last space that still fits, so the line breaks after it.
                for ( int i = lineStart + 1; i < end && measure( text.substring( lineStart, i + 1 ), font, gFont ) <= width; i++ )
                {
                    fit = i + 1;
                    if ( text.charAt( i ) == ' ' )
                        afterSpace = i + 1;
                }
                // A space just past the fitted part stays on this line even though it overflows,
                // so the next line never starts with it.
                if ( fit < end && text.charAt( fit ) == ' ' )
                    afterSpace = fit + 1;
                int cut = afterSpace != -1 ? afterSpace : fit;
                lines.addElement( text.substring( lineStart, cut ) );
                lineStart = cut;
            }
            // The rest of the paragraph, keeping its '\n'.
            lines.addElement( text.substring( lineStart, newLine == -1 ? end : end + 1 ) );
            start = end + 1;
        }
        while ( start < text.length() );
        String[] result = new String[lines.size()];
        lines.copyInto( result );
        return result;
    }

    private static int measure( String text, Font font, GraphicFont gFont )
    {
        return font != null ? font.stringWidth( text ) : gFont.getStringWidth( text );
    }

    /** Up: keys 9 and 85; down: keys 15 and 87. */
    public void keyPressed( int keyCode )
    {
        if ( keyCode == 9 || keyCode == 85 )
            prev();
        else if ( keyCode == 15 || keyCode == 87 )
            next();
    }

    /** A menu selects the next row; a text scrolls down while rows below are hidden. */
    public void next()
    {
        // A menu stops at the last row. A text stops once the rows from _firstRow on fit the view.
        if ( _isMenu )
            select( Math.min( _selected + 1, _rows.length - 1 ) );
        else if ( rowsHeight( _firstRow, _rows.length ) > getViewHeight() )
            scrollTo( _firstRow + 1 );
    }

    public void prev()
    {
        if ( _isMenu )
            select( Math.max( _selected - 1, 0 ) );
        else if ( _firstRow > 0 )
            scrollTo( _firstRow - 1 );
    }

    private void select( int index )
    {
        _selected = index;
        for ( int i = 0; i < _rows.length; i++ )
            _rows[i].setActive( i == _selected );
        // Scrolls up to a selection above the view, or down until the rows from first to the
        // selection fit. The selected row stays first even when it alone is taller than the view.
        int first = Math.min( _firstRow, _selected );
        while ( first < _selected && rowsHeight( first, _selected + 1 ) > getViewHeight() )
            first++;
        if ( first != _firstRow )
            scrollTo( first );
    }

    private void scrollTo( int firstRow )
    {
        _firstRow = firstRow;
        layout();
    }

    public int getSelectedIndex()
    {
        return _selected;
    }

    /** Back to the top, with the first row selected. */
    public void reset()
    {
        // select lays out only when the first row changes, which it does not do here, so layout is
        // called after it.
        _firstRow = 0;
        select( 0 );
        layout();
    }

    public void deinitialize()
    {
        _rows = new Row[0];
        _indent = null;
        _barUp = _barMiddle = _barDown = null;
    }

    private void layout()
    {
        _header.setPosition( _x, _y + _titleSpace );
        int x = _x + ( _indent != null ? _indent.getWidth() : 0 );
        // Rows scrolled past sit above the header, and the clip in draw cuts them off.
        int y = _header.getY() + _header.getHeight() - rowsHeight( 0, _firstRow );
        for ( int i = 0; i < _rows.length; i++ )
        {
            // Each row is centred in the menu width: a 150-wide row in a 200-wide menu moves right
            // by 25.
            _rows[i].setPosition( x + ( getMenuWidth() - _rows[i].getWidth() ) / 2, y );
            y += _rows[i].getHeight();
        }
    }

    /**
     * from is included and to is not.
     */
    private int rowsHeight( int from, int to )
    {
        int h = 0;
        for ( int i = from; i < to; i++ )
            h += _rows[i].getHeight();
        return h;
    }

    private int getViewTop()
    {
        return _y + _titleSpace + _header.getHeight();
    }

    private int getViewHeight()
    {
        // For example _y 10, height 200, title space 20 and header 30: the view starts at 60 and
        // is 150 high.
        return _y + _height - getViewTop();
    }

    /** Sizes of -1 keep the current size; the rows are laid out again. */
    public void setSize( int width, int height )
    {
        if ( width > 0 )
            _width = width;
        if ( height > 0 )
            _height = height;
        // The scroll bar keeps its place here; only setScrollBarPosition moves it.
        layout();
    }

    public void setPosition( int x, int y )
    {
        _x = x;
        _y = y;
        layout();
    }

    /** Space left free above the header. */
    public void setTitleSpace( int space )
    {
        _titleSpace = space;
        layout();
    }

    public int getWidth()
    {
        return _width;
    }

    public int getHeight()
    {
        return _height;
    }

    /** The width left for the rows beside the indent icon and the scroll bar. */
    public int getMenuWidth()
    {
        return _width - ( _indent != null ? _indent.getWidth() : 0 ) - ( _barUp != null ? _barUp.getWidth() : 0 );
    }

    public Row[] getRows()
    {
        return _rows;
    }

    public Row getRowAt( int index )
    {
        return _rows[index];
    }

    public Row getHeader()
    {
        return _header;
    }

    /** The scroll bar's thumb: a top and a bottom image with the middle image repeated between. */
    public void setScrollBarParts( int upImageId, int middleImageId, int downImageId )
    {
        // drawScrollBar tests only _barUp, so all three are set together.
        _barUp = MainLogic.loadTqmSprite( upImageId );
        _barMiddle = MainLogic.loadTqmSprite( middleImageId );
        _barDown = MainLogic.loadTqmSprite( downImageId );
        setScrollBarPosition();
    }

    /** Puts the scroll bar at the right edge of the rows' area. */
    public void setScrollBarPosition()
    {
        if ( _barUp == null )
            return;
        _barX = _x + _width - _barUp.getWidth();
        _barY = getViewTop();
    }

    public void draw( Graphics g )
    {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        // clipRect only narrows the clip, so the caller's clip is saved above and restored before
        // the scroll bar is drawn.
        g.clipRect( _x, _y, _width, _height );
        if ( _header.getCells().length > 0 )
            _header.draw( g );
        g.clipRect( _x, getViewTop(), _width, getViewHeight() );
        // Rows below the view are drawn too, and the clip cuts them off.
        for ( int i = _firstRow; i < _rows.length; i++ )
            _rows[i].draw( g );
        if ( _isMenu && _indent != null && _rows.length > 0 )
        {
            Row row = _rows[_selected];
            // The icon sits at the box's left edge, centred on the selected row.
            _indent.setPosition( _x, row.getY() + ( row.getHeight() - _indent.getHeight() ) / 2 );
            _indent.paint( g );
        }
        g.setClip( clipX, clipY, clipW, clipH );
        drawScrollBar( g );
    }

    private void drawScrollBar( Graphics g )
    {
        int contentHeight = rowsHeight( 0, _rows.length );
        int viewHeight = getViewHeight();
        // This also keeps maxScroll below above zero.
        if ( _barUp == null || contentHeight <= viewHeight )
            return;
        int capsHeight = _barUp.getHeight() + _barDown.getHeight();
        // The thumb's share of the track is the view's share of the content, and never less than
        // the two caps: a view of 150 on content of 300 gives 75.
        int thumbHeight = Math.max( capsHeight, viewHeight * viewHeight / contentHeight );
        int maxScroll = contentHeight - viewHeight;
        // The clamp keeps the thumb in the track when whole-row scrolling passes maxScroll. With
        // the numbers above and 60 scrolled, the thumb moves down 75 * 60 / 150 = 30.
        int y = _barY + ( viewHeight - thumbHeight ) * Math.min( rowsHeight( 0, _firstRow ), maxScroll ) / maxScroll;
        _barUp.setPosition( _barX, y );
        _barUp.paint( g );
        // The last middle piece may reach into the bottom cap, which is drawn after it and covers
        // it.
        for ( int my = y + _barUp.getHeight(); my < y + thumbHeight - _barDown.getHeight(); my += _barMiddle.getHeight() )
        {
            _barMiddle.setPosition( _barX, my );
            _barMiddle.paint( g );
        }
        _barDown.setPosition( _barX, y + thumbHeight - _barDown.getHeight() );
        _barDown.paint( g );
    }
}

/*
 * Tests of menu containers, rows and cells that draw into a 240x320 bitmap and check pixel
 * colours, row positions and selection after key presses. Each test gets its own screen, since the
 * fields are rebuilt per test instance. TestImages.screen also sets MainLogic.width and height and
 * the Android image type before any cell is built.
 */
package com.lannolor.agave.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.lannolor.agave.MainLogic;
import com.lannolor.agave.AppTestRunner;
import com.lannolor.agave.TestImages;
import com.lannolor.agave.ui.GraphicFont;
import com.lannolor.agave.ui.Sprite;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContainerTest
{
    private final Font font = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM );
    private final Bitmap screen = Bitmap.createBitmap( 240, 320, Bitmap.Config.ARGB_8888 );
    /**
     * This depends on screen being initialised above, since field initialisers run in order.
     */
    private final Graphics g = TestImages.screen( screen );

    @Test
    public void wrapTextKeepsEveryCharAndBreaksOnNewLineAndLongWords()
    {
        String text = "Player one wins the match\nsupercalifragilisticexpialidocious end";
        // A width that fits "Player one " but not the start of "wins".
        int width = font.stringWidth( "Player one w" );
        String[] lines = Container.wrapText( text, width, font );

        // Joining the lines gives back the whole text, so no spaces or newlines are dropped by
        // wrapping.
        assertEquals( text, String.join( "", lines ) );
        for ( String line : lines )
            assertTrue( line, font.stringWidth( line.trim() ) <= width );
        assertEquals( "Player one ", lines[0] );
        int newLine = 0;
        while ( !lines[newLine].endsWith( "\n" ) )
            newLine++;
        assertEquals( "match\n", lines[newLine] );
        assertTrue( lines[newLine + 1].startsWith( "supercal" ) );
        // Empty text still yields one line.
        assertEquals( 1, Container.wrapText( "", width, font ).length );
    }

    @Test
    public void keysMoveTheSelectionAndScrollItIntoView()
    {
        // Five items but room for only three font lines, so the selection has to scroll.
        Container menu = new Container( 200, font.getHeight() * 3, -1 );
        menu.setPosition( 10, 20 );
        menu.setMenu( new String[] { "Play", "Skins", "Options", "Ratings", "Exit" }, null, 1, font, null,
                      Graphics.HCENTER );
        // Key codes are used as they stand: 87 then 15 leaves index 2, 85 steps back to 1, and two
        // presses of 9 reach 0.
        menu.keyPressed( 87 );
        menu.keyPressed( 15 );
        assertEquals( 2, menu.getSelectedIndex() );
        menu.keyPressed( 85 );
        assertEquals( 1, menu.getSelectedIndex() );
        menu.keyPressed( 9 );
        menu.keyPressed( 9 );
        assertEquals( 0, menu.getSelectedIndex() );

        // From index 0, six steps over five items end at 4, so next stops at the last item instead
        // of wrapping.
        for ( int i = 0; i < 6; i++ )
            menu.next();
        assertEquals( 4, menu.getSelectedIndex() );
        Row last = menu.getRowAt( 4 );
        // The last row's bottom fits inside the container, which starts at y 20, and the first row
        // has moved above that top.
        assertTrue( last.getY() + last.getHeight() <= 20 + menu.getHeight() );
        assertTrue( menu.getRowAt( 0 ).getY() < 20 );
        assertTrue( menu.getRowAt( 4 ).getCellAt( 0 ).isActive() );

        menu.reset();
        assertEquals( 0, menu.getSelectedIndex() );
        // reset puts row 0 back at the container's top, y 20.
        assertEquals( 20, menu.getRowAt( 0 ).getY() );
    }

    @Test
    public void textScrollsDownOnlyWhileLinesAreHidden()
    {
        // Room for two lines plus 6 pixels, so the third of three lines is hidden.
        Container text = new Container( 200, font.getHeight() * 2 + 6, -1 );
        text.setText( "one\ntwo\nthree", null, 1, font, null, Graphics.LEFT );
        assertEquals( 3, text.getRows().length );
        text.keyPressed( 87 );
        // Key 87 scrolls the rows up. A second 87 does not move them once the last line shows, and
        // 85 returns them to 0.
        assertTrue( text.getRowAt( 0 ).getY() < 0 );
        int scrolled = text.getRowAt( 0 ).getY();
        text.keyPressed( 87 );
        assertEquals( scrolled, text.getRowAt( 0 ).getY() );
        text.keyPressed( 85 );
        assertEquals( 0, text.getRowAt( 0 ).getY() );
    }

    /** Draws the cell in a 200 wide row of a container at the top left. */
    private Row drawInRow( Cell cell )
    {
        // The container keeps its default position, which the pixel checks below take as the
        // screen's top left.
        Row row = new Row( 200, new Cell[] { cell } );
        Container container = new Container( 200, 100, -1 );
        container.setRows( new Row[] { row }, false );
        container.draw( g );
        return row;
    }

    /** Is some pixel of the rectangle this colour? */
    private boolean shows( int color, int x, int y, int w, int h )
    {
        // Scans row by row and stops at the first match. The rectangle must lie inside the bitmap,
        // because Bitmap.getPixel throws outside it.
        for ( int j = y; j < y + h; j++ )
            for ( int i = x; i < x + w; i++ )
                if ( screen.getPixel( i, j ) == color )
                    return true;
        return false;
    }

    @Test
    public void textLabelDrawsItsTextWrapped()
    {
        TextLabel label = new TextLabel( "Backward captures on", 1, font, null, 30 );
        label.setColor( 0xFFFF0000, TextLabel.FONT_COLOR_ACTIVE );
        Row row = drawInRow( label );
        // More than two lines' height shows the label's text was wrapped.
        assertTrue( row.getHeight() > 2 * font.getHeight() );
        // The red text lies within the first 60 columns, and nothing red lies right of them.
        assertTrue( shows( 0xFFFF0000, 0, 0, 60, row.getHeight() ) );
        assertFalse( shows( 0xFFFF0000, 60, 0, 140, row.getHeight() ) );
    }

    @Test
    public void imageLabelDrawsItsFrameByItsAnchor()
    {
        ImageLabel image = new ImageLabel( new Sprite( TestImages.frames( 8, 8, 0xFF808080, 0xFF00FF00 ), 8, 8 ), 100 );
        image.setFrame( 1 );
        image.setAnchor( Graphics.HCENTER | Graphics.VCENTER );
        Row row = drawInRow( image );
        // Centre anchor at x 100, the middle of the 200-wide row. The 8-pixel frame spans about 96
        // to 103, so x 90 stays empty.
        assertEquals( 0xFF00FF00, screen.getPixel( 100, row.getHeight() / 2 ) );
        assertEquals( 0, screen.getPixel( 90, row.getHeight() / 2 ) );
    }

    @Test
    public void checkBoxItemDrawsTextAndTheBoxOfItsState()
    {
        CheckBoxItem check = new CheckBoxItem( "Backward captures", new Sprite( TestImages.frames( 8, 8, 0xFF808080, 0xFF00FF00 ), 8, 8 ), 1, font, null );
        check.setColor( 0xFFFFFFFF );
        Row row = drawInRow( check );
        // The box is drawn at the row's right edge, and its green pixel at x 192 shows frame 1.
        assertEquals( "active: frame 1", 0xFF00FF00, screen.getPixel( 200 - 8, 2 ) );
        assertTrue( shows( 0xFFFFFFFF, 0, 0, 150, row.getHeight() ) );
    }

    @Test
    public void checkBoxItemAwayFromTheTopLeftKeepsItsBoxAndTheHeightOfItsText()
    {
        // The text is long enough to wrap, and the container is moved to 20, 40 to check that
        // offsets carry through.
        CheckBoxItem check = new CheckBoxItem( "Backward captures are allowed for men on both sides of the board",
                                               new Sprite( TestImages.frames( 8, 8, 0xFF808080, 0xFF00FF00 ), 8, 8 ), 1, font, null );
        Row row = new Row( 200, new Cell[] { check } );
        Container container = new Container( 200, 100, -1 );
        container.setPosition( 20, 40 );
        container.setRows( new Row[] { row }, false );
        container.draw( g );
        int height = check.getHeight();
        assertTrue( height > 2 * font.getHeight() );
        check.replaceContent( check.toString() );
        // Replacing the content with its own text must not change the height.
        assertEquals( height, check.getHeight() );
        screen.eraseColor( 0 );
        container.draw( g );
        // After erasing, a redraw still puts the box's frame 1 at the right edge of the moved
        // container.
        assertEquals( 0xFF00FF00, screen.getPixel( 20 + 200 - 9, 41 ) );
    }

    @Test
    public void inputTextItemDrawsItsFieldAndPanel()
    {
        // Four white frames, since -1 is 0xFFFFFFFF.
        MainLogic.icons = new Sprite( TestImages.frames( 10, 10, -1, -1, -1, -1 ), 10, 10 );
        InputTextItem input = new InputTextItem( 200, 30, 12, -1, 1, font, null );
        input.init();
        input.draw( g );
        // Drawn inactive, the top-left pixel is opaque black.
        assertEquals( 0xFF000000, screen.getPixel( 0, 0 ) );
        input.active = true;
        input.draw( g );
        // Once active, the drawing reaches the left edge at mid-screen height, 320 / 2 = 160, in
        // grey.
        assertEquals( 0xFF808080, screen.getPixel( 1, MainLogic.height / 2 ) );
    }

    /** Presses and releases a key before it counts as held. */
    private static void press( InputTextItem input, int key )
    {
        // Each press pairs down and up, so the next key is not taken as held.
        input.keyPressed( key );
        input.keyReleased( key );
    }

    @Test
    public void inputTextItemWithTheGraphicFontKeepsItsSizeAndItsCursorInTheText()
    {
        MainLogic.icons = new Sprite( TestImages.frames( 10, 10, -1, -1, -1, -1 ), 10, 10 );
        GraphicFont gFont = TestImages.graphicFont( null );
        InputTextItem input = new InputTextItem( 200, 5, 3, -1, 2, null, gFont );
        // The field height comes from the graphic font's 11-pixel glyphs plus 2 plus two margins,
        // not from the requested height of 5. setSize must keep it.
        int fieldHeight = gFont.getHeight() + 2 + 2 * InputTextItem.MIN_MARGIN;
        assertEquals( fieldHeight, input.height );
        input.setSize( 200, 5 );
        assertEquals( fieldHeight, input.height );

        input.init();
        input.active = true;
        press( input, 10 );
        press( input, 9 );
        press( input, 88 );
        input.keyPressed( 86 );
        // Zeroing the last press time makes think treat key 86 as held long enough to repeat.
        ReflectionHelpers.setField( input, "_lastTimePressed", 0L );
        input.think();
        input.keyReleased( 86 );
        press( input, 11 );
        assertEquals( "right held to the end, then a letter", "DAG", input.text.toString() );

        // More keys with the field full and the cursor moved back leave the text unchanged.
        for ( int i = 0; i < 3; i++ )
            press( input, 88 );
        press( input, 12 );
        press( input, 12 );
        assertEquals( "full, before the first character", "DAG", input.text.toString() );
        // Drawing with the cursor before the first character must not throw.
        input.draw( g );
    }

    @Test
    public void waitBarSlidesInsideItsBorderAndStopsItsDotsWhenTornDown() throws Exception
    {
        ProgressBarItem wait = new ProgressBarItem( 200, 40, ProgressBarItem.WAIT_TYPE, "Waiting", 1, font, null );
        wait.setPosition( 0, 0 );
        wait.draw( g );
        // The bar colour sits 2 pixels inside the bar, below the label and the margins (5 twice
        // plus the font height).
        assertEquals( 0xFF17A9E7, screen.getPixel( 5 + 2, 5 * 2 + font.getHeight() + 2 ) );

        wait.init();
        // Torn down before its thread starts, so the dots loop must end at once; join waits at
        // most 1 s.
        wait.deinitialize();
        Thread dots = new Thread( wait );
        dots.start();
        dots.join( 1000 );
        assertFalse( dots.isAlive() );
    }

    @Test
    public void progressBarItemFillsItsProgress()
    {
        ProgressBarItem progress = new ProgressBarItem( 200, 40, ProgressBarItem.PROGRESS_TYPE, "Loading", 1, font, null );
        // The bar is filled at x 10 but empty at x 150 after update(0, 50, ...).
        progress.update( 0, 50, null, null, 0 );
        progress.draw( g );
        int barY = 5 * 2 + font.getHeight() + 2;
        assertEquals( 0xFF17A9E7, screen.getPixel( 10, barY ) );
        assertEquals( 0, screen.getPixel( 150, barY ) );
    }
}

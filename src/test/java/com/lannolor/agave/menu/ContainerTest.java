package com.lannolor.agave.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.lannolor.agave.MainLogic;
import com.lannolor.agave.AppTestRunner;
import com.lannolor.agave.TestImages;
import com.lannolor.agave.ui.Sprite;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContainerTest
{
    private final Font font = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM );
    private final Bitmap screen = Bitmap.createBitmap( 240, 320, Bitmap.Config.ARGB_8888 );
    private final Graphics g = TestImages.screen( screen );

    @Test
    public void wrapTextKeepsEveryCharAndBreaksOnNewLineAndLongWords()
    {
        String text = "Player one wins the match\nsupercalifragilisticexpialidocious end";
        int width = font.stringWidth( "Player one w" );
        String[] lines = Container.wrapText( text, width, font );

        assertEquals( text, String.join( "", lines ) );
        for ( String line : lines )
            assertTrue( line, font.stringWidth( line.trim() ) <= width );
        assertEquals( "Player one ", lines[0] );
        int newLine = 0;
        while ( !lines[newLine].endsWith( "\n" ) )
            newLine++;
        assertEquals( "match\n", lines[newLine] );
        assertTrue( lines[newLine + 1].startsWith( "supercal" ) );
        assertEquals( 1, Container.wrapText( "", width, font ).length );
    }

    @Test
    public void keysMoveTheSelectionAndScrollItIntoView()
    {
        Container menu = new Container( 200, font.getHeight() * 3, -1 );
        menu.setPosition( 10, 20 );
        menu.setMenu( new String[] { "Play", "Skins", "Options", "Ratings", "Exit" }, null, 1, font, null,
                      Graphics.HCENTER );
        menu.keyPressed( 87 );
        menu.keyPressed( 15 );
        assertEquals( 2, menu.getSelectedIndex() );
        menu.keyPressed( 85 );
        assertEquals( 1, menu.getSelectedIndex() );
        menu.keyPressed( 9 );
        menu.keyPressed( 9 );
        assertEquals( 0, menu.getSelectedIndex() );

        for ( int i = 0; i < 6; i++ )
            menu.next();
        assertEquals( 4, menu.getSelectedIndex() );
        Row last = menu.getRowAt( 4 );
        assertTrue( last.getY() + last.getHeight() <= 20 + menu.getHeight() );
        assertTrue( menu.getRowAt( 0 ).getY() < 20 );
        assertTrue( menu.getRowAt( 4 ).getCellAt( 0 ).isActive() );

        menu.reset();
        assertEquals( 0, menu.getSelectedIndex() );
        assertEquals( 20, menu.getRowAt( 0 ).getY() );
    }

    @Test
    public void textScrollsDownOnlyWhileLinesAreHidden()
    {
        Container text = new Container( 200, font.getHeight() * 2 + 6, -1 );
        text.setText( "one\ntwo\nthree", null, 1, font, null, Graphics.LEFT );
        assertEquals( 3, text.getRows().length );
        text.keyPressed( 87 );
        assertTrue( text.getRowAt( 0 ).getY() < 0 );
        int scrolled = text.getRowAt( 0 ).getY();
        text.keyPressed( 87 );
        assertEquals( scrolled, text.getRowAt( 0 ).getY() );
        text.keyPressed( 85 );
        assertEquals( 0, text.getRowAt( 0 ).getY() );
    }

    @Test
    public void widgetsDrawThroughTheContainer()
    {
        Sprite box = new Sprite( TestImages.frames( 8, 8, 0xFF808080, 0xFF00FF00 ), 8, 8 );
        TextLabel label = new TextLabel( "Sound on", 1, font, null, 50 );
        ImageLabel image = new ImageLabel( box, 20 );
        CheckBoxItem check = new CheckBoxItem( "Backward captures", box, 1, font, null );
        check.setSize( 70, -1 );
        Row row = new Row( 200, new Cell[] { label, image, check } );
        image.setAnchor( Graphics.HCENTER | Graphics.VCENTER );
        Container container = new Container( 200, 100, -1 );
        container.setRows( new Row[] { row }, false );
        container.draw( g );
        assertEquals( 0xFF808080, screen.getPixel( 100 + 20, row.getHeight() / 2 ) );

        MainLogic.icons = new Sprite( TestImages.frames( 10, 10, -1, -1, -1, -1 ), 10, 10 );
        InputTextItem input = new InputTextItem( 200, 30, 12, -1, 1, font, null );
        input.init();
        input.draw( g );
        input.active = true;
        input.draw( g );
        assertEquals( 0xFF808080, screen.getPixel( 1, MainLogic.height / 2 ) );

        ProgressBarItem progress = new ProgressBarItem( 200, 40, ProgressBarItem.PROGRESS_TYPE, "Loading", 1, font, null );
        progress.update( 0, 100, null, null, 0 );
        progress.draw( g );
    }
}

/*
 * Checks the app's bundled resources without starting the Activity: that the inflated layouts hold
 * the view types Main looks up, that sprites and the bitmap font load with the expected frames and
 * widths, and that the language strings and the properties file read back. setUp puts the
 * application context and resources into the static fields of com.lannolor.agave.Main and sets its
 * image type by reflection, so the loaders can run on their own.
 */
package com.lannolor.checkers2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannolor.agave.AppTestRunner;
import com.lannolor.agave.MainLogic;
import com.lannolor.agave.system.io.ReadManager;
import com.lannolor.agave.ui.Sprite;
import com.lannolor.mof.checkers2.gfont.FontWrapper;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppTestRunner.class)
public class ResourcesTest
{
    /**
     * Runs before each test, so each loader finds the static context, resources and image type
     * already set.
     */
    @Before
    public void setUp()
    {
        com.lannolor.agave.Main.context = RuntimeEnvironment.getApplication();
        com.lannolor.agave.Main.resources = com.lannolor.agave.Main.context.getResources();
        // The field is private, so it is set by reflection.
        ReflectionHelpers.setStaticField( com.lannolor.agave.Main.class, "_imageType", 1 );
    }

    /** Each layout with the views Main looks up in it, of the types it casts them to. */
    @Test
    public void layoutsHoldTheViewsMainLooksUp()
    {
        // Each row holds the layout id and its root's class, then id and class pairs for the views
        // inside it.
        Object[][] layouts = {
            { R.layout.main_layout, FrameLayout.class, R.id.play_button, LinearLayout.class,
              R.id.playbutton_title, TextView.class, R.id.navigation_home, ImageButton.class,
              R.id.navigation_right, ImageButton.class, R.id.navigation_left, ImageButton.class,
              R.id.main_menu_button_1, Button.class, R.id.main_menu_button_2, Button.class,
              R.id.main_menu_button_3, Button.class, R.id.main_menu_button_4, Button.class,
              R.id.main_menu_button_5, Button.class, R.id.content_view, LinearLayout.class },
            { R.layout.scroll_view, ScrollView.class, R.id.scroll_content, LinearLayout.class },
            { R.layout.main_content_box, LinearLayout.class, R.id.content_box_title, TextView.class,
              R.id.content_box_text_strong, TextView.class, R.id.content_box_text, TextView.class,
              R.id.content_box_image, ImageView.class, R.id.content_box_more, ImageButton.class },
            { R.layout.menu_list, LinearLayout.class, R.id.list_menu_title, TextView.class,
              R.id.list_menu_content, ListView.class },
            { R.layout.menu_list_button, Button.class },
            { R.layout.menu_leaderboard_row, LinearLayout.class, R.id.leaderboard_position, TextView.class,
              R.id.leaderboard_name, TextView.class, R.id.leaderboard_score, TextView.class },
            { R.layout.menu_profile, LinearLayout.class, R.id.profile_title, TextView.class,
              R.id.profile_input_mail_title, TextView.class, R.id.profile_input_pass_title, TextView.class,
              R.id.profile_input_nick_title, TextView.class, R.id.profile_input_mail, EditText.class,
              R.id.profile_input_pass, EditText.class, R.id.profile_input_nick, EditText.class,
              R.id.profile_checkbox_newsletter, CheckBox.class, R.id.profile_send, Button.class },
            { R.layout.menu_recommend, LinearLayout.class, R.id.recommend_title, TextView.class,
              R.id.recommend_text, TextView.class, R.id.recommend_input_title, TextView.class,
              R.id.recommend_sms_number, EditText.class, R.id.recommend_send, Button.class },
        };
        LayoutInflater inflater = LayoutInflater.from( RuntimeEnvironment.getApplication() );
        for ( Object[] layout : layouts )
        {
            // Inflated with no parent, so each root is checked on its own.
            View root = inflater.inflate( (Integer) layout[0], null );
            assertTrue( root.toString(), ( (Class<?>) layout[1] ).isInstance( root ) );
            // Starts at index 2 and steps by two over the id/class pairs; a missing id gives null,
            // and isInstance(null) is false, so the assertion fails.
            for ( int i = 2; i < layout.length; i += 2 )
                assertTrue( root + " id " + layout[i], ( (Class<?>) layout[i + 1] ).isInstance( root.findViewById( (Integer) layout[i] ) ) );
        }
    }

    @Test
    public void spritesLoadWithTheFramesOfTheirNames()
    {
        // Sprite 21 has 4 frames of 40×37 px; sprite 72 has 4 frames and sprite 48 has 1.
        Sprite icons = MainLogic.loadTqmSprite( 21 );
        assertEquals( 4, icons.getFrameSequenceLength() );
        assertEquals( 40, icons.getWidth() );
        assertEquals( 37, icons.getHeight() );
        assertEquals( 4, MainLogic.loadTqmSprite( 72 ).getFrameSequenceLength() );
        assertEquals( 1, MainLogic.loadTqmSprite( 48 ).getFrameSequenceLength() );

        FontWrapper font = new FontWrapper( "g_graphicfont_126x120.png", null, "g_graphicfont.ch", null, 1 );
        assertTrue( font.getHeight() > 0 );
        // A longer string measures wider, so widths add up per glyph.
        assertTrue( font.stringWidth( "Grand Master" ) > font.stringWidth( "Master" ) );
        // The two characters with no glyph add 2 px between them to the width of "Zo" and draw
        // nothing.
        assertEquals( "chars without a glyph are only spacing", font.stringWidth( "Zo" ) + 2, font.stringWidth( "Zo\u00eb\u0416" ) );
        // Passes as long as drawing those same characters onto a small bitmap does not throw.
        font.drawString( Graphics.getGraphics( new Canvas( Bitmap.createBitmap( 60, 20, Bitmap.Config.ARGB_8888 ) ) ), "Zo\u00eb\u0416", 0, 0, 0 );
    }

    @Test
    public void stringsAndPropertiesReadBack() throws Exception
    {
        // The array is indexed by string number; index 93, "Play", is the one GameTest clicks.
        String[] strings = new ReadManager().readRawLanguage( "strings_en" );
        assertEquals( "Player X1, you play X2", strings[36] );
        assertEquals( "Grand Master", strings[57] );
        assertEquals( "Play", strings[93] );

        // initialize is emptied, so the instance serves only to call readPropertyFile.
        com.lannolor.agave.Main main = new com.lannolor.agave.Main()
        {
            @Override
            protected void initialize()
            {
            }
        };
        Hashtable properties = main.readPropertyFile( "properties" );
        assertEquals( "50", properties.get( "Sound-Volume-Percentage" ) );
        // The portal URL points at localhost, where the tests run the billing stub.
        assertTrue( ( (String) properties.get( "Portal-URL" ) ).startsWith( "http://localhost:" ) );
    }
}

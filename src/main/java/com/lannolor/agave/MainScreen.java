/*
 * Connects the Android view and Activity to MainLogic. It writes screen sizes into MainLogic's
 * static fields, paces frames with tick, and turns keys, trackball motion and touches into
 * MainLogic calls. It also keeps the pause, quit and exit flags that callers poll through
 * isPaused, isReadyToFinish and isReadyToExit. Main builds one instance in initApp, configures it
 * through the setters and forwards lifecycle and orientation events to it. createCanvas must run
 * before startCanvas and restore, since both use the view it stores.
 */
package com.lannolor.agave;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.lannolor.agave.system.canvas.AndroidView;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public class MainScreen
{  

    // keycode flags
    private static final int NO_KEY = 999;
    private static final float TRACKBALL_OFFSET = 0.3f;

    /**
     * Set by tick to the time the last frame is counted as taking. It is static and public, so
     * code reads it without a MainScreen reference.
     */
    public static int frameTick;

    /**
     * finish sets both flags, suspend sets only wantQuit, and startCanvas clears both. exit acts
     * on wantQuit alone.
     */
    public boolean wantQuit = false;
    public boolean wantExit = false;

    private String _platformName;

    /**
     * Registers itself with the logic at once, so the logic holds this screen before any canvas
     * exists. getProperty returns null where the platform property is not set.
     */
    public MainScreen( MainLogic midlet, Main main ) 
    {
        mainLogic = midlet;
        this.main = main;
        mainLogic.setCanvasReference( this );
        _platformName = System.getProperty( "microedition.platform" );
    }
    
    // ---------------------------------------------------------------------------
    //SurfaceView size    
    public void setSize( int w, int h )
    {
        // setSize sets the main dimensions unless landscape support keeps them portrait; then
        // sizeChanged stores a landscape size in the tmp fields instead.
        if ( !Main.hasLandscapeSupport() || w <= h )
        {
            MainLogic.width = w;
            MainLogic.height = h;
            MainLogic.halfWidth = MainLogic.width / 2;  
            MainLogic.halfHeight = MainLogic.height / 2;
        }
        sizeChanged( w, h );
    }
    
    /**
     * With landscape support on, a wider-than-tall size goes into the tmp fields and leaves width
     * and height unchanged. For example, 800x480 sets tmpWidth 800, tmpHeight 480 and halves of
     * 400 and 240, then reports landscape. A size with w <= h, square included, becomes the main
     * size and reports portrait. Without landscape support every size becomes the main size and
     * nothing is reported.
     */
    public void sizeChanged( int w, int h ) 
    {
        if ( Main.hasLandscapeSupport() )
        {
            if (w > h )
            {
                MainLogic.tmpWidth = w;
                MainLogic.tmpHeight = h;
                MainLogic.tmpHalfWidth = w / 2;  
                MainLogic.tmpHalfHeight = h / 2;

                /* for notifying about landscape mode */
                mainLogic.notifyLandscapeMode( true );
            }
            else
            {
                MainLogic.width = w;
                MainLogic.height = h;
                MainLogic.halfWidth = w / 2;  
                MainLogic.halfHeight = h / 2;

                /* for notifying about landscape mode */
                mainLogic.notifyLandscapeMode( false );
            }            
        }
        else
        {
            MainLogic.width = w;
            MainLogic.height = h;
            MainLogic.halfWidth = w / 2;  
            MainLogic.halfHeight = h / 2;
        }
    }

    public void showLandscape( boolean landscape )
    {
        // for notifying about landscape mode
        mainLogic.notifyLandscapeMode( landscape );
    }

    /**
     * False only when landscape support is on and the main size is wider than it is tall.
     */
    public boolean hasProperDimensions()
    {
        if ( Main.hasLandscapeSupport() && ( MainLogic.width > MainLogic.height ) )
            return false;    
        else
            return true;
    } 
    
    // ---------------------------------------------------------------------------
    // startCanvas & sleep functions
    private long _interruptInterval;    
    /**
     * _limitMs is the per-frame budget in milliseconds that tick sleeps up to. Both fields stay 0
     * until setMaxFps runs.
     */
    private int _limitFps;
    private int _limitMs;    
    private boolean _keyBack;
    private boolean _keyClear;
    private MainLogic mainLogic;
    private Main main;    
    private View _activeCanvas;
    private Thread _thread;
    private int activePID;
   
    public void setInterruptInterval( final long interrupt )
    {
        _interruptInterval = interrupt;
    }
    
    /**
     * fps must not be 0, or the division throws ArithmeticException. 16 gives 62 ms, because
     * integer division drops the remainder.
     */
    public void setMaxFps( final int fps )
    {
        _limitFps = fps;
        _limitMs = 1000 / _limitFps;
    }
        
    public void useKeyBack( final boolean use )
    {
        _keyBack = use;
    }
    
    public void useKeyClear( final boolean use )
    {
        _keyClear = use;
    }    

    // ---------------------------------------------------------------------------
    // Java functions defined here
    public boolean goToUrl( String url )
        throws ConnectionNotFoundException
    {
        return main.platformRequest( url );
    }
  
    public void finish() 
    {      
        wantQuit = true;
        wantExit = true;
        
        if ( Main.hasAccelerometer() )
        	main.deinitSensor();
    }
   
    public void suspend() 
    {
        wantQuit = true;
        wantExit = false;
    }
    
    /**
     * MainLogic is notified both when pausing and when resuming, and it can read isPaused to tell
     * which.
     */
    public void pause( final boolean value )
    {        
        _pause = value;
        mainLogic.notifyInterruption();
    }

    /**
     * Finishes the Activity only after finish or suspend has set wantQuit; otherwise the call does
     * nothing.
     */
    public void exit() {
        if ( isReadyToFinish() )
            main.exitMidlet();
    }
    
    public boolean isReadyToFinish()
    {
        return wantQuit;
    }
    
    public boolean isReadyToExit()
    {
        return wantExit;
    }
    
    public boolean isPaused()
    {
        return _pause;
    }
    
    public boolean hasKeyBack()
    {
        return _keyBack;
    }
    
    public boolean hasKeyClear()
    {
        return _keyClear;
    }
    
    public String getPlatformName()
    {
        return _platformName;
    }

    /**
     * Puts the canvas built by createCanvas back as the Activity's content view. Like any
     * setContentView call, it must run on the UI thread.
     */
    public void restore()
    {
        main.setContentView( _activeCanvas );
    }

    /* flags */
    private boolean _pause;

    // ---------------------------------------------------------------------------
    // ANDROID ONRUN
    public void think() 
    {
        mainLogic.think();
        // Incremented once per logic step; draw does not touch it.
        MainLogic.counter++;
    }

    public void draw( Graphics g ) 
    {
        drawImpl( g );
    }

    public void drawImpl( Graphics g ) 
    {
        mainLogic.draw( g );
    }

    // ---------------------------------------------------------------------------
    // ANDROID SLEEP and time functions
    public void sleep( int time ) 
    {
        try { Thread.sleep( time ); } catch ( InterruptedException exception ) { exception.printStackTrace(); }
    }

    /**
     * A frame over 500 ms counts as exactly one budget, so a long stall does not become a huge
     * frameTick. A shorter frame sleeps away the rest of the budget and reports the budget. With a
     * 62 ms budget: 20 sleeps 42 and gives 62, 80 gives 80 with no sleep, and 600 gives 62 with no
     * sleep.
     */
    public void tick( int totalLoop ) 
    {
        if ( totalLoop > 500 )
            frameTick = _limitMs;
        else
            frameTick = totalLoop;
        
        long delay = _limitMs - frameTick;

        if ( delay > 0 ) 
        {
            frameTick = _limitMs;
            try { Thread.sleep( delay ); } catch ( InterruptedException exception ) { exception.printStackTrace(); }
        }
    }

    public void handleInterruption( final long startTime, final long endTime )
    {
        // Notifies only when the gap exceeds the interval. With the default of 0, any positive gap
        // counts and a zero gap never does.
        if ( ( endTime - startTime ) > _interruptInterval ) 
        {
            mainLogic.notifyInterruption();
        } 
    }

    // ---------------------------------------------------------------------------
    // KEYS & Touch screen    
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        // Codes that translateKeyCode maps to -1 reach no MainLogic call and are reported as
        // unhandled with false.
        keyCode = translateKeyCode( keyCode, event );    
        if ( keyCode != -1 )
        {
            mainLogic.keyPressed( keyCode );
            return true;
        }        
        return false;
    }

    // ---------------------------------------------------------------------------
    // KEY UP
    public boolean onKeyUp( int keyCode, KeyEvent event )
    {
        keyCode = translateKeyCode( keyCode, event );    
        if ( keyCode != -1 )
        {
            mainLogic.keyReleased( keyCode );
            return true;
        }        
        return false;
    } 

    /**
     * buffTrackBall holds the trackball key currently pressed, and NO_KEY (999, outside every
     * translated code) means none. A motion below TRACKBALL_OFFSET presses newKey when nothing is
     * held; otherwise it only releases the held key. A larger motion releases any held key and
     * presses newKey. Example: with left (88) held, a right motion of 0.1 releases 88 and presses
     * nothing, while 0.5 releases 88 and presses 86.
     */
    private void handleTrackballEvent( final float val, final int oldKey, final int newKey )
    {
        if ( val < TRACKBALL_OFFSET )
        {
            if ( oldKey == NO_KEY )
            {
                mainLogic.keyPressed( newKey );
                buffTrackBall = newKey;
            }
            else
            {
                mainLogic.keyReleased( oldKey );
                buffTrackBall = NO_KEY;
            }
        }   
        else
        {
            if ( oldKey == NO_KEY )
            {
                mainLogic.keyPressed( newKey );
                buffTrackBall = newKey;
            }
            else
            {
                mainLogic.keyReleased( oldKey );
                mainLogic.keyPressed( newKey );
                buffTrackBall = newKey;
            }
        }          
    }
    
    private int buffTrackBall;

        
    /**
     * A press passes 1.0, so it always takes the strong branch. x is tested before y, so a
     * diagonal move acts on x alone. A zero move that is not a press returns false.
     */
    public boolean onTrackballEvent( MotionEvent ev )
    {
        final float x = ev.getX();
        final float y = ev.getY();

        if ( ev.getAction() == MotionEvent.ACTION_DOWN )
        {
            // fire
            handleTrackballEvent( 1.0f, buffTrackBall, 91 );
            return true;
        }        
        else if( x < 0 )
        {
            // left
            handleTrackballEvent( Math.abs( x ), buffTrackBall, 88 );
            return true;
        }
        else if( x > 0 )
        {
            // right
            handleTrackballEvent( Math.abs( x ), buffTrackBall, 86 );
            return true;
        }
        else if( y < 0 )
        {
            // up
            handleTrackballEvent( Math.abs( y ), buffTrackBall, 85 );
            return true;
        }
        else if( y > 0 )
        {
            // down
            handleTrackballEvent( Math.abs( y ), buffTrackBall, 87 );
            return true;
        }
        
        return false;
    }

    private void pointerWait( final long time )
    {
        try { Thread.sleep( time ); } catch ( InterruptedException e ) { e.printStackTrace(); }
    }

    /**
     * Calls MainLogic while holding the holder's lock, so pointer handling never overlaps other
     * code synchronized on the same holder. Each handled event then sleeps 15 ms on the calling
     * thread, which limits how fast move events are processed. Coordinates are rounded, so 10.5
     * becomes 11. Actions other than down, up and move return false.
     */
    public boolean onTouchEvent( MotionEvent me, SurfaceHolder sh)
    {
        final int action = me.getAction();
        int x = Math.round( me.getX() ), y = Math.round( me.getY() );
        Log.i( "MainScreen", "action=" + action + ", (x,y)=" + x + "," + y );

        switch ( action )
        {
        case MotionEvent.ACTION_DOWN:
            
            synchronized ( sh )
            {
                mainLogic.pointerPressed( x, y );
            }
            pointerWait( 15 );
            return true;

        case MotionEvent.ACTION_UP:
            
            synchronized ( sh )
            {
                mainLogic.pointerReleased( x, y );
            }
            pointerWait( 15 );
            return true;

        case MotionEvent.ACTION_MOVE:
            
            synchronized ( sh )
            {
                mainLogic.pointerDragged( x, y );
            }
            pointerWait( 15 );
            return true;
        }
    
        return false;
    }
    
    // ---------------------------------------------------------------------------
    // n/u stub functions
    public void showNotify() 
    {
        // Both showing and hiding count as an interruption for MainLogic.
        mainLogic.notifyInterruption();
    }

    public void hideNotify() 
    {
        mainLogic.notifyInterruption();
    }
    
    public void setExtendedKeyboard( boolean value ) 
    {
        // n/u
    }
    
    // maps Android key codes to the game's key codes, -1 if unmapped
    public int translateKeyCode( int keyCode, KeyEvent event ) 
    {
        // The codes must agree with the trackball mapping: left 88, right 86, up 85, down 87, fire
        // 91. Digits, star and pound are the MIDP codes that ChGameCodes and the selector read.
        switch ( keyCode )
        {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            {
                 keyCode = 88;
                 break;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            {
                keyCode = 86;
                break;
            }
            case KeyEvent.KEYCODE_DPAD_CENTER:
            {
                keyCode = 91;
                break;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN:
            {
                keyCode = 87;
                break;
            }
            case KeyEvent.KEYCODE_DPAD_UP:
            {
                keyCode = 85;
                break;
            }
            case KeyEvent.KEYCODE_MENU:
            {
                keyCode = 93;
                break;
            }
            case KeyEvent.KEYCODE_BACK:
            {
                keyCode = 95;
                break;
            }
            case KeyEvent.KEYCODE_STAR:
            {
                keyCode = 17;
                break;
            }
            case KeyEvent.KEYCODE_POUND:
            {
                keyCode = 18;
                break;
            }
            // Android's KEYCODE_0 to KEYCODE_9 are 7 to 16, so a digit keeps its value; KEYCODE_5
            // (12) gives 12 - 7 + 7 = 12. Any other unlisted key becomes -1, which onKeyDown and
            // onKeyUp reject.
            default:
                // the digit keys 0-9 are 7-16
                keyCode = keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9
                        ? keyCode - KeyEvent.KEYCODE_0 + 7 : -1;
        }
        return keyCode;
    }

    public void retrieveKeyCodes( final String platformName, final boolean keyBack, final boolean keyClear ) 
    {
        // n/u
    }
    
    public void addCommand( Command cmd )
    {
        // n/u
    }
    
    public void removeCommand( Command cmd )
    {
        // n/u
    }
    
        
    /**
     * The canvas must come from createCanvas and implement Runnable, or the cast throws
     * ClassCastException. Each call starts another thread, and only the newest is kept in _thread.
     */
    public void startCanvas() 
    {
        wantQuit = false;
        wantExit = false;
        _thread = new Thread( (Runnable) _activeCanvas );
        _thread.start();
    }
   
    /**
     * Any type other than SURFACE_VIEW throws IllegalArgumentException before anything is stored.
     */
    public View createCanvas( final int canvasType, Context context, MainScreen ms )
        throws ClassNotFoundException
    {
        // create required canvas to be added into main frame
        switch ( canvasType )
        {
            case Main.SURFACE_VIEW:
            {
                _activeCanvas = createSurfaceView( context, ms );
                return _activeCanvas;
            }
            default:
                throw new IllegalArgumentException( "canvas type not supported" );
        }
    }
    /*
     * SURFACE VIEW
     */
    private View createSurfaceView( Context context, MainScreen ms )
        throws ClassNotFoundException
    {
        AndroidView sv = new AndroidView( context );
        sv.init( ms );
        return sv;
    }
}

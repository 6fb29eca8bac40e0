/*
 * Base Activity that hosts the game. onCreate sets up a full-screen window, a UI-thread Handler,
 * the properties table and the sensor service, then calls the subclass's initialize().
 * initialize() must call initApp, which creates the MainScreen and its canvas and applies the
 * default feature flags; onCreate then shows that canvas. Lifecycle and configuration callbacks
 * forward pause, suspend and orientation to MainScreen. The feature flags, image type, context and
 * resources are static, so any code in the process reads them through the has* getters, getResId
 * and getRawResId.
 */
package com.lannolor.agave;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lannolor.agave.utils.Accelerometer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.NoSuchElementException;

public abstract class Main extends Activity 
{
    // ---------------------------------------------------------------------------
    // static
    public static final int IMAGE_ANDROID = 1;
    //
    public static final int SURFACE_VIEW = 1;  

    // message handling fot MyView menu
    private static final int SHOW = 1;
    private static final int HIDE = 2;
    
    // resources destination catalogs
    private static final String RES_DRAWABLE = "drawable";
    private static final String RES_RAW = "raw";
        
    // ---------------------------------------------------------------------------
    // singleton
    private static Main main;
    /**
     * Each Activity built replaces the static instance, so getInstance returns the most recently
     * created one, or null before any exists.
     */
    public Main() 
    {
        main = this;
    }
    public static Main getInstance()
    {
        return main;
    }    
    
    // defined functions
    public static Context context;
    /**
     * This field and context are assigned in onCreate, and getResId and getRawResId read both, so
     * those lookups only work after onCreate has run.
     */
    public static android.content.res.Resources resources;
    
    
    // supported modes
    private static boolean _supportsManualInterrupts;
    /**
     * The feature flags are written by the use* setters, which initApp calls with defaults, and
     * are read through the static has* getters; all are false until then.
     */
    private static boolean _supportsBackBuffer;
    private static boolean _supportsServiceRepaints;
    private static boolean _supportsCommands;
    private static boolean _supportsTouchScreen;
    private static boolean _supportsLandscapeMode;
    private static boolean _supportsExtendedKeyboard;
    private static boolean _supportsAccelerometer;

    // accelerometer
    private SensorManager sm;
    private Accelerometer accel;

    private static int _imageType;
    private MainLogic mainLogic;
    private boolean mainMidletCreated = false;

    // ---------------------------------------------------------------------------
    // properties file
    private Hashtable properties;

    // ---------------------------------------------------------------------------
    // MyView's menu
    public void showDialog(MyView view)
    {
        // Posts a SHOW message to the Handler built in onCreate, so showMe() runs on the UI thread
        // even when this is called from the game thread. The call returns before the view changes,
        // and it needs onCreate to have created mHandler.
        Message msg = mHandler.obtainMessage();
        // The view goes with the message, so a later call cannot change which view it acts on.
        msg.obj = view;
        Bundle b = new Bundle();
        b.putInt("dialog", SHOW);
        msg.setData(b);
        mHandler.sendMessage(msg);
    }

    /**
     * Works like showDialog but sends HIDE; the Handler processes the two kinds of message in the
     * order they were sent.
     */
    public void hideDialog(MyView view)
    {
        Message msg = mHandler.obtainMessage();
        msg.obj = view;
        Bundle b = new Bundle();
        b.putInt("dialog", HIDE);
        msg.setData(b);
        mHandler.sendMessage(msg);
    }

    private Handler mHandler;
    // ---------------------------------------------------------------------------

    @Override
    public void onCreate( Bundle savedInstanceState ) 
    {
        super.onCreate(savedInstanceState);
        Log.i("Main", "--- onCreate ---");

        // These statics are stored first because readPropertyFile and getResId, called further
        // down, read them.
        context = this;
        resources = getResources();

        // Created on the UI thread, so this Handler runs messages on that thread's looper. msg.obj
        // must be a MyView. A message with no dialog key, or with a value other than SHOW or HIDE,
        // is ignored.
        mHandler = new Handler()
        {
            @Override
            public void handleMessage( Message msg )
            {
                if ( msg.getData().containsKey( "dialog" ) )
                {
                    int nextView = msg.getData().getInt("dialog");

                    switch ( nextView )
                    {
                        case SHOW:
                        {
                            Log.i( "Main", "show myView" );
                            ( (MyView) msg.obj ).showMe();
                            break;
                        }
                        case HIDE:
                        {
                            Log.i( "Main", "hide myView" );
                            ( (MyView) msg.obj ).hideMe();
                            break;
                        }
                    }
                }
            }
        };

        /* no windows mode */
    	requestWindowFeature( Window.FEATURE_NO_TITLE );

        /* no status bar */
    	getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
    			              WindowManager.LayoutParams.FLAG_FULLSCREEN );
        
        /* no sleep mode */
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        		              WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );

        // Read before initialize() so the subclass can call getAppProperty there. A missing file
        // makes getResId throw IllegalArgumentException, which the IOException handler does not
        // catch, so it leaves onCreate.
        properties = readPropertyFile( "properties" );
        // Obtained before initialize() because initSensor passes it to the Accelerometer.
        sm = (SensorManager)getSystemService( Context.SENSOR_SERVICE );

        /* subclass initialization */
        initialize();

        // mainCanvas is set only by initApp; if initialize() did not call initApp, no content view
        // is set here.
        if( mainCanvas != null ) 
	        setContentView( mainCanvas );
    }
    
    /**
     * screen comes from initApp, so these callbacks rely on initialize() having called it. Pausing
     * also notifies MainLogic of an interruption.
     */
    @Override
    protected void onPause()
    {
        Log.i("Main", "--- onPause ---");
        screen.pause(true);
    	super.onPause();
    }
    
    /**
     * Pauses the screen, then sets wantQuit without wantExit. After that, a call to
     * MainScreen.exit finishes the Activity.
     */
    @Override
    protected void onStop() 
    {
        Log.i("Main", "--- onStop ---");
    	screen.pause(true);
	    screen.suspend();
    	super.onStop();
    }    
        
    /**
     * Only clears the pause flag; the quit flag set by onStop stays set until startCanvas resets
     * it.
     */
    @Override
    protected void onResume()
    {
        Log.i("Main", "--- onResume ---");
        screen.pause(false);
        super.onResume();
    }
    
    @Override
    protected void onDestroy() 
    {
        Log.i("Main", "--- onDestroy ---");
    	super.onDestroy(); 
    }   

    /**
     * Landscape is reported when the orientation is landscape or a hardware keyboard is exposed,
     * and this test runs first. Portrait is reported when the orientation is portrait or the
     * keyboard is hidden. Example: portrait with the keyboard open reports landscape. If neither
     * test matches, nothing is reported.
     */
    @Override
    public void onConfigurationChanged( Configuration newConfig )
    {
        if ( ( newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ) ||
             ( newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_NO ) )
            screen.showLandscape(true);
        else if ( ( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ) ||
                  ( newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_YES ) )
            screen.showLandscape(false);
        super.onConfigurationChanged(newConfig);
    }

    // ---------------------------------------------------------------------------
    /* init Canvas */
    public MainScreen screen;
    protected View mainCanvas;

    /**
     * Splits each line at its first colon, trimming the value but not the key, and looks the file
     * up among drawable resources through getResId. Example: 'server: host:8080' gives key
     * 'server' and value 'host:8080', while 'a : b' gives key 'a ' and value 'b'. A later
     * duplicate key replaces an earlier one. On an IOException the entries read so far are
     * returned.
     */
    public Hashtable readPropertyFile( String fileName )
    {
        Log.i( "readPropertyFile", "fileName = " + fileName );
        String line;
        Hashtable ht = new Hashtable();

        try 
        {
            int resid = getResId(fileName);
    	    InputStreamReader isr = new InputStreamReader( resources.openRawResource(resid) );
    	    BufferedReader buff = new BufferedReader( isr );

    	    while ( (line = buff.readLine()) != null ) 
    	    {              	
    		    // A line without a colon, such as an empty line, is skipped. A value may itself
    		    // hold colons, as a URL does.
    		    String[] entry = line.split( ":", 2 );
    		    if ( entry.length == 2 )
    		        ht.put( entry[0], entry[1].trim() );
    	    }
    	    buff.close();
    	} 
    	catch (IOException e) { e.printStackTrace(); }
    	
    	return ht;
    }
    
    /**
     * Pauses MainLogic first, then finishes the Activity, after which Android runs onPause, onStop
     * and onDestroy.
     */
    public void exitMidlet()
    {
        mainLogic.pause( true );
        finish();
    }
    
    /**
     * Hands the URL to whichever Activity handles ACTION_VIEW for it and returns true at once. If
     * no app can handle it, startActivity throws ActivityNotFoundException instead of returning
     * false.
     */
    public boolean platformRequest( String url )
    {
        Intent i = new Intent(Intent.ACTION_VIEW);
        Uri u = Uri.parse( url );
        i.setData( u );
        startActivity( i );
        return true;
    }

    /**
     * Returns null for a key the properties file did not define. Keys must match exactly,
     * including any spaces before the colon.
     */
    public String getAppProperty( String property )
    {
        return (String) properties.get( property );
    }

    /**
     * getIdentifier returns 0 for an unknown name. That case becomes an IllegalArgumentException
     * here, so callers never receive a 0 id. Names are given without a file extension, for example
     * 'properties'.
     */
    public static int getResId( String filePath ) throws IllegalArgumentException
    {
        // get resources ID
        int resid = resources.getIdentifier( filePath, RES_DRAWABLE, context.getPackageName() );
        if ( resid == 0 )
            throw new IllegalArgumentException( "file " + filePath + " not found" );
        
        return resid;
    }
    
    public static int getRawResId( String filePath ) throws IllegalArgumentException
    {
        // get resources ID
        int resid = resources.getIdentifier( filePath, RES_RAW,context.getPackageName() );
        if ( resid == 0 )
            throw new IllegalArgumentException( "file " + filePath + " not found" );
        
        return resid;
    }
  
    /**
     * Must be called from initialize(). It stores the logic and creates MainScreen, which
     * registers itself with the logic, then creates the canvas. A canvasType other than
     * SURFACE_VIEW throws IllegalArgumentException. The screen must exist before the defaults
     * below, because setMaxFps, useManualInterrupts, setKeyBack and setKeyClear forward to it.
     */
    protected final void initApp( MainLogic midlet, final int canvasType ) throws ClassNotFoundException
    {
        Log.v("initApp", "start");

        mainLogic = midlet;
        screen = new MainScreen( midlet, this );        
        mainCanvas = screen.createCanvas( canvasType, context, screen );
        
        useServiceRepaints( true );
        useLandscapeMode( true );
        useCommands( false );
        useBackBuffer( false );
        useTouchScreen( true );
        useExtendedKeyboard( false );
        useManualInterrupts( false, 0L ); 
        // MainScreen turns this into a 62 ms frame budget (1000 / 16 with integer division).
        setMaxFps( 16 );
        setKeyBack( true );
        setKeyClear( false );
 
        // disable accelerometer
        _supportsAccelerometer = false;

        Log.v("initApp", "finish");
    }
    
    /**
     * Needs initApp for mainLogic and onCreate for sm. The flag is set only after init() returns,
     * so if init throws, hasAccelerometer stays false and MainScreen.finish skips deinitSensor.
     */
    public void initSensor() throws ClassNotFoundException, NoSuchElementException, IOException
    {
        accel = new Accelerometer( mainLogic, sm );
        accel.init();
        _supportsAccelerometer = true;
    }
    
    /**
     * Only valid after initSensor has created accel; MainScreen.finish calls it only while
     * hasAccelerometer is true.
     */
    public void deinitSensor() 
    {
        accel.deinit();
    }       
    
    protected final void setImageType( final int type )
    {
        _imageType = type;
    }
    
    protected final void setMaxFps( int fps )
    {
        screen.setMaxFps( 16 );
    }
    
    protected final void useServiceRepaints( final boolean allow )
    {
        _supportsServiceRepaints = allow;
    }
    
    protected final void useLandscapeMode( final boolean allow )
    {
        _supportsLandscapeMode = allow;
    }
    
    protected final void useCommands( final boolean allow )
    {
        _supportsCommands = allow;
    }
    
    protected final void useBackBuffer( final boolean allow )
    {
        _supportsBackBuffer = allow;
    }
    
    protected final void useTouchScreen( final boolean allow )
    {
        _supportsTouchScreen = allow;
    }
    
    protected final void useExtendedKeyboard( final boolean allow )
    {
        _supportsExtendedKeyboard = allow;
    }
    
    /**
     * The interval is used by MainScreen.handleInterruption. initApp passes 0, so there every
     * positive gap between two times counts as an interruption.
     */
    protected final void useManualInterrupts( final boolean allow, final long interval ) 
    {
        _supportsManualInterrupts = allow;
        
        screen.setInterruptInterval( interval );
    }
    
    protected final void setKeyBack( final boolean use )
    {
        screen.useKeyBack( use );
    }
    
    protected final void setKeyClear( final boolean use )
    {
        screen.useKeyClear( use );
    }
    
    
    public static final boolean hasServiceRepaintsSupport()
    {
        return _supportsServiceRepaints;
    }
    
    public static final boolean hasLandscapeSupport()
    {
        return _supportsLandscapeMode;
    }
    
    public static final boolean hasCommandsSupport()
    {
        return _supportsCommands;
    }
    
    public static final boolean hasTouchScreenSupport()
    {
        return _supportsTouchScreen;
    }
    
    public static final boolean hasExtendedKeyboardSupport()
    {
        return _supportsExtendedKeyboard;
    }
    
    public static final boolean hasManualInterruptionSupport()
    {
        return _supportsManualInterrupts;
    }

    public static final boolean hasBackBufferSupport()
    {
        return _supportsBackBuffer;
    }
    
    public static final boolean hasAccelerometer()
    {
        return _supportsAccelerometer;
    }
   
    public static final int getImageType()
    {
        return _imageType;
    }
    
    /**
     * Called from onCreate after the window, properties and sensor service are ready and before
     * the content view is set. The subclass creates its MainLogic here and calls initApp.
     */
    protected abstract void initialize();
}

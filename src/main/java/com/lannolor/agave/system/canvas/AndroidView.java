package com.lannolor.agave.system.canvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lannolor.agave.Main;
import com.lannolor.agave.MainLogic;
import com.lannolor.agave.MainScreen;

import javax.microedition.lcdui.Graphics;

public class AndroidView extends SurfaceView implements Runnable,SurfaceHolder.Callback {
	private MainScreen _cm;
	private Context _context;
	private final SurfaceHolder surfaceHolder;
	
     public AndroidView(Context context) {
         super(context);
         setFocusable(true);
         setFocusableInTouchMode(true);
         surfaceHolder = getHolder();
         surfaceHolder.addCallback(this);
         Log.i("AndroidView","start");
     }
     public void init(MainScreen cm){
    	 _cm=cm;
     }
     public void run()
     {   
    	    long startLoopTime,endLoopTime;
    	    int diff;
    	    Log.i("run","width="+MainLogic.width+" , height="+MainLogic.height);
    	    // With back buffering, frames are drawn off screen into this bitmap, sized from
    	    // MainLogic rather than the surface.
    	    Bitmap bitmap = Bitmap.createBitmap(MainLogic.width,MainLogic.height, Bitmap.Config.ARGB_8888);
    	    while(!_cm.isReadyToFinish()) {
    	    		startLoopTime= System.currentTimeMillis();    	                        
    	    		Canvas canvas=null;
    	    		Canvas bitmapCanvas=null;
    	    		try { 
    	    			// While paused the loop sleeps and skips think, draw and tick, so game
    	    			// time does not advance.
    	    			if(_cm.isPaused()){
    	    				_cm.sleep(100);
    	    				continue;
    	    			}   	    			
	    	    			if(Main.hasBackBufferSupport()){
	                			// The canvas wraps the bitmap here, so the finally block must not
	                			// post it; it is reassigned to the locked surface canvas after
	                			// drawing.
	                			canvas = bitmapCanvas = new Canvas(bitmap);
	                		}else{
	                			canvas = surfaceHolder.lockCanvas(null);
	                		}
		            	if(canvas==null){
		            		Log.v("c", "is null");
		            		// No surface to draw on, before it is ready or after it is gone: wait
		            		// as while paused.
		            		_cm.sleep(100);
		            		continue;
		            	}
		            	Graphics g=Graphics.getGraphics(canvas);	           
	    	    		// Logic and drawing run while holding the holder's lock, so other threads
	    	    		// using the same lock never see a half-drawn frame.
	    	    		synchronized(surfaceHolder) {
		                	_cm.think();
		                	_cm.draw(g);
	                    }
	                 if(Main.hasBackBufferSupport()){
	                	 // The surface is locked only for the copy, keeping the time it stays
	                	 // locked short.
	                	 canvas = surfaceHolder.lockCanvas(null);
		                 if(canvas!=null){
		                	 canvas.drawBitmap(bitmap,0,0, Graphics.paint);
		                 }
	                 }
	              
	    	    }
	    	        finally {
		             // Do this in a finally so that if an exception is thrown
		             // during the above, we don't leave the Surface in an
		             // inconsistent state
	    	        	if (canvas != null && canvas != bitmapCanvas) {
		                 // Runs even after an exception, so the surface is never left locked; a
		                 // bitmap-backed canvas left here is not posted.
		                 surfaceHolder.unlockCanvasAndPost(canvas);
		             }
		         }
	    	        endLoopTime = System.currentTimeMillis();    	                	            
	    	        diff=(int)(endLoopTime - startLoopTime);
	    	    	 // The frame time includes the drawing and posting, e.g. 16 ms means one frame
	    	    	 // took 16 ms.
	    	    	 _cm.tick(diff);
    	    }
	      // Leaving the loop ends the game loop; exit happens only if the screen also asks for it.
	      if( _cm.isReadyToExit()){
	    	  _cm.exit();
	      }
    }
    // Callback invoked when the Surface has been created and is ready to be used.
    public void surfaceCreated(SurfaceHolder holder) {        
        // Pass the surface size on and start the canvas
    	 int width, height;
         width = getWidth();
         height = getHeight();
    	 Log.i("surfaceCreated", "width="+width+" , height="+height);
    	 // The size is passed on before starting the canvas, so the first frame uses the real
    	 // surface size.
    	 _cm.sizeChanged(width,height);
    	 _cm.startCanvas();
    }
    // Callback invoked when the Surface has been changed and is ready to be used.
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    	Log.i("surfaceChanged", "width="+width+" , height="+height);
    }
    // Callback invoked when the Surface should be destroyed
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
    /* Handles various events fired from the Keypad. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return _cm.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);        
    }

	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
		return _cm.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);        
    }   
	@Override
    public boolean onTrackballEvent(MotionEvent event) {
		// Trackball and touch events are not passed to the superclass, even when not handled.
		return _cm.onTrackballEvent(event);        
    }
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		return _cm.onTouchEvent(event,surfaceHolder);        
    }
	
}

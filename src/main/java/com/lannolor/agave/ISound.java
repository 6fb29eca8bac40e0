/*
 * Contract for a sound player that is set up with a list of sound names. It switches the current
 * audio by id with a loop count and optional fade, and supports volume, pause and resume,
 * enabling, preloading and a listener.
 */
package com.lannolor.agave;

import com.lannolor.agave.system.sound.ISoundListener;

public interface ISound 
{
    static final int LOOP_INDEFINITELY = -1;
    static final int NO_AUDIO = -1;

    public void init( final String[] sounds, final IReader manager, final int soundType );
    
    public void change( final int audioID, final int loop, final boolean fade );

    public void setVolume( final int volume );
    
    public void enable( final boolean allow );   
   
    public void pause();

    public void resume();

    public boolean isEnabled();

    public int getCurrAudio();

    /**
     * Buffering
     */

    public void buffer( final int soundIDs[] );

    public void setBuffering( final boolean allow );

    public void setListener( ISoundListener listener );
    
}

package com.lannolor.agave;

/**
 * Vibration control; the Android factory returns null instead of an instance, so callers must
 * check for that.
 */
public interface IVibra
{
    /**
     * Wlaczenie wibracji
     * 
     * @param enable
     */
    public void enable( boolean enable );
    
    /**
     * Sprawdzanie, czy jest wlaczona wibracja
     */
    public boolean isEnabled();
    
    /**
     * Wlaczenie wibracji
     */
    public void vibrate( int duration );
}

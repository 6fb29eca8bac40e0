/*
 * Abstract factory through which game code gets storage, HTTP, resource reading, sound, SMS and
 * vibration services, with AndroidSystemFactory as the Android implementation. Creating a player
 * or an SMS connection may throw ClassNotFoundException.
 */
package com.lannolor.agave;

public interface ISystemFactory 
{ 
    // data
    public IData createDataManager( final String storeName );

    // extended HTTP
    public IHttpConnection createHttpConnection( final String url, final int type );

    // extended resource manager
    public IReader createIOManager();

    // sound player
    public ISound createPlayer( final int mode, final String[] sounds, final IReader manager, final int soundType )
        throws ClassNotFoundException;

    // SMS connection
    public ISMSConnection createSmsConnection( final int mode )
        throws ClassNotFoundException;

    // vibration
    public IVibra createVibra();

}

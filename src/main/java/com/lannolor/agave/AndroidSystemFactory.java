/*
 * Supplies the Android implementations of the platform services that shared game code reaches
 * through ISystemFactory. Callers get the single factory from createFactory() and then ask it for
 * a store, an HTTP connection, a resource reader, a sound player or an SMS module. Each create
 * call except createVibra builds a new object. The factory keeps no state beyond its one instance.
 */
package com.lannolor.agave;

import com.lannolor.agave.net.InternetConnection;
import com.lannolor.agave.net.SmsModule;
import com.lannolor.agave.system.io.DataManager;
import com.lannolor.agave.system.io.ReadManager;
import com.lannolor.agave.system.sound.SoundModule;

public class AndroidSystemFactory implements ISystemFactory
{
    // ---------------------------------------------------------------------------
    // static
    public static final int ANDROID_SMS_API = 1;

    // ---------------------------------------------------------------------------
    // singleton
    private static AndroidSystemFactory _factory = null;

    private AndroidSystemFactory()
    {
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static AndroidSystemFactory createFactory()
    {
        if ( _factory == null )
            _factory = new AndroidSystemFactory();
        return _factory;
    }

    // ---------------------------------------------------------------------------
    // interface ISystemFactory

    @Override
    public IData createDataManager( final String storeName )
    {
        return new DataManager( storeName );
    }

    @Override
    public IHttpConnection createHttpConnection( final String url, final int type )
    {
        return new InternetConnection( url, type );
    }

    @Override
    public IReader createIOManager()
    {
        return new ReadManager();
    }

    @Override
    public ISound createPlayer( final int mode, final String[] sounds,
                                final IReader manager, final int soundType )
        throws ClassNotFoundException
    {
        return new SoundModule( sounds, soundType );
    }

    @Override
    public ISMSConnection createSmsConnection( final int mode )
        throws ClassNotFoundException
    {
        return new SmsModule();
    }

    /**
     * No vibration object exists on this platform, so callers must check the result for null
     * before using it.
     */
    @Override
    public IVibra createVibra()
    {
        // vibration is not supported
        return null;
    }
}

/*
 * Contract for SMS messaging, with a server side opened and closed on a port and a client side
 * used to send data. A listener receives events and getErrorInfo exposes an error.
 */
package com.lannolor.agave;

import com.lannolor.agave.net.ISMSListener;

import java.io.IOException;

public interface ISMSConnection
{
    public static final int PORT_UNDEFINED = -1;

    public void openServer( int port ) throws IOException;

    public void closeServer() throws IOException;

    public void openClient();

    public void closeClient();

    public void send( String inbox, int type, String data );

    /**
     * Listener
     */
    public void setListener( ISMSListener listener );

    public void setSecurityPermission( boolean allow );

    public Exception getErrorInfo();
}

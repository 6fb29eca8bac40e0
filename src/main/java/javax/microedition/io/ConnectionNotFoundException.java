package javax.microedition.io;

import java.io.IOException;

/**
 * Thrown when a URL cannot be handed to the platform.
 */
public class ConnectionNotFoundException extends IOException
{
    public ConnectionNotFoundException()
    {
    }

    /**
     * The no-argument form leaves the message null.
     */
    public ConnectionNotFoundException( String message )
    {
        super( message );
    }
}

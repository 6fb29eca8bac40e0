/*
 * Contract for one HTTP exchange. Callers attach a listener, set request properties, call send,
 * and can then poll send and total progress and read any error. The STATUS_ constants report
 * transmission results and GET and POST name the send methods.
 */
package com.lannolor.agave;

import com.lannolor.agave.net.IHttpListener;

public interface IHttpConnection
{
    /**
     * Wyniki transmisji
     */
    public static final int STATUS_OK = 1;
    public static final int STATUS_CONNECTION_ERROR = 2;
    public static final int STATUS_SERVER_ERROR = 3;
    
    /**
     * Kody odpowiedzi serwera
     */
    public static final int SERVER_CODE_OK = 200;
    
    /**
     * Metody wysylania danych
     */
    public static final int GET = 1;
    public static final int POST = 2;
    
    /**
     * Listener
     */
    public void setListener( IHttpListener listener );
    
    public void setProperty( String id, String value );
    
    public void send( String userCode );
    
    public int getSendProgress();
    
    public int getTotalProgress();
    
    public Exception getError();
}

/*
 * Sends InternetConnection POSTs to a local ServerSocket. A background thread answers each
 * accepted connection with the next raw reply, in order. The server thread puts each request body
 * it reads into bodies, and the listener puts each response into results. next waits up to 10
 * seconds on either queue, so a missing answer fails instead of hanging.
 */
package com.lannolor.agave.net;

import static org.junit.Assert.assertEquals;

import com.lannolor.agave.AppTestRunner;
import com.lannolor.agave.IHttpConnection;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Requests against a local socket that answers each connection with the next given raw reply. */
@RunWith(AppTestRunner.class)
public class InternetConnectionTest
{
    private final BlockingQueue<String> bodies = new LinkedBlockingQueue<String>();
    private final BlockingQueue<String> results = new LinkedBlockingQueue<String>();

    private String serve( final String... replies ) throws Exception
    {
        // Port 0 lets the system pick a free port, and the URL below uses it.
        final ServerSocket server = new ServerSocket( 0 );
        new Thread( () -> {
            for ( String reply : replies )
            {
                // One connection per reply. Closing the socket after writing ends the response,
                // which is what cuts the body short in the failure test.
                try ( Socket socket = server.accept() )
                {
                    BufferedReader in = new BufferedReader( new InputStreamReader( socket.getInputStream(), StandardCharsets.US_ASCII ) );
                    int length = 0;
                    // Header lines are read up to the blank line. If the stream ends first,
                    // readLine returns null, and the exception lands in bodies.
                    for ( String line = in.readLine(); !line.isEmpty(); line = in.readLine() )
                    {
                        if ( line.toLowerCase().startsWith( "content-length:" ) )
                            length = Integer.parseInt( line.substring( 15 ).trim() );
                    }
                    StringBuilder body = new StringBuilder();
                    // Reads exactly Content-Length chars, one per byte since the stream is ASCII.
                    // Without a length header the body is empty.
                    while ( body.length() < length )
                        body.append( (char) in.read() );
                    bodies.add( body.toString() );
                    socket.getOutputStream().write( reply.getBytes( StandardCharsets.US_ASCII ) );
                }
                catch ( Exception e )
                {
                    // The error text is queued as the body, so the test sees it rather than
                    // waiting out the timeout.
                    bodies.add( e.toString() );
                }
            }
        } ).start();
        return "http://localhost:" + server.getLocalPort() + "/score";
    }

    private InternetConnection connection( String url )
    {
        InternetConnection connection = new InternetConnection( url, IHttpConnection.POST );
        connection.setListener( new IHttpListener()
        {
            public void dataDownloaded( int receivedBytes, int totalBytes )
            {
            }

            public void notifyHttpResponse( int connectionStatus, int httpStatus, String responseSource )
            {
                // Queued as "connectionStatus httpStatus source".
                results.add( connectionStatus + " " + httpStatus + " " + responseSource );
            }
        } );
        return connection;
    }

    private String next( BlockingQueue<String> queue ) throws InterruptedException
    {
        // poll gives null after the timeout, which then fails the assertEquals.
        return queue.poll( 10, TimeUnit.SECONDS );
    }

    @Test
    public void postSendsItsDataAsTheBodyAndCountsItSent() throws Exception
    {
        String url = serve( "HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok", "HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n" );
        InternetConnection connection = connection( url );
        connection.send( "nick=Ann" );
        assertEquals( "nick=Ann", next( bodies ) );
        // Status 1 with HTTP 200, and the body "ok" comes back with a newline appended.
        assertEquals( "1 200 ok\n", next( results ) );
        // 8 is the length of "nick=Ann", counted as both total and sent.
        assertEquals( 8, connection.getTotalProgress() );
        assertEquals( 8, connection.getSendProgress() );

        InternetConnection empty = connection( url );
        empty.send( "" );
        assertEquals( 0, empty.getSendProgress() );
        assertEquals( "", next( bodies ) );
        // The second reply has Content-Length 0, so the source part is empty.
        assertEquals( "1 200 ", next( results ) );
    }

    @Test
    public void aBodyCutShortIsAFailedConnection() throws Exception
    {
        // The reply promises 10 bytes but sends "abc" and closes. The listener gets status 2, HTTP
        // status 0 and the exception text.
        connection( serve( "HTTP/1.1 200 OK\r\nContent-Length: 10\r\n\r\nabc" ) ).send( "nick=Ann" );
        assertEquals( "2 0 org.apache.http.ConnectionClosedException: Premature end of Content-Length delimited message body (expected: 10; received: 3)", next( results ) );
    }
}

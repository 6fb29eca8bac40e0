package com.lannolor.agave.net;

/**
 * The IHttpListener interface provides a mechanism for receiving
 * different event callbacks from the InternetConnection class. This
 * provides a mechanism to build applications using a callback model
 * rather than a blocking or polling mechanism for retrieving the current
 * state of the server connection. A class implementing the IHttpListener
 * interface should be registered with the InternetConnection class using the
 * setListener() method in that class.
 */
public interface IHttpListener {
	/**
	 * This is called to indicate to the implementing class that you
	 * received a response in the amount of receivedBytes from the
	 * total Bytes that are under download.  You can develop a status
	 * meter using the ratio received/total*100 where (0 to 100) 
	 * indicates the percent completed.
	 * 
	 * @param receivedBytes			Number of bytes received
	 * @param totalBytes			Total number of bytes to receive
	 */
	public void dataDownloaded(int receivedBytes, int totalBytes);
	
	
	/**
	 * Notifies the implementor that the current connection has
	 * received a response or failed.
	 * 
	 * @param connectionStatus			Can be one of:
	 * 									
	 * 									1 - The server answered with HTTP status 200 <br>
	 * 
	 * 									2 - An exception was thrown <br>
	 * 
	 * 									3 - The server answered with another HTTP status
	 * 
	 * @param httpStatus				The HTTP status returned by the server, or 0
	 * 									when an exception was thrown
	 * 
	 * @param responseSource			The body of the response when the status is 200,
	 * 									the exception description when an exception was
	 * 									thrown, and empty otherwise
	 */
	
	public void notifyHttpResponse(int connectionStatus, int httpStatus, String responseSource);
}

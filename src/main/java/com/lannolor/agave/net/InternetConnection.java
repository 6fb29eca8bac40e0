package com.lannolor.agave.net;

import android.util.Log;

import com.lannolor.agave.IHttpConnection;
import com.lannolor.agave.utils.UTFEncoder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * The InternetConnection class handles HTTP communication with a server
 * on a separate thread. The class uses the IHttpListener class to
 * communicate event callbacks upon completion of a transmission.
 */
public class InternetConnection implements IHttpConnection, Runnable
{
	private final int WAIT_ITERATIONS = 100;
	private final int FINISH_CONNECTION_TIME = 500;
    private IHttpListener _listener;
    private String _url;
	private AbstractHttpMessage _httpMessage;
	private Map<String, String> _properties;
	private Exception _exception;
	private int _dataTotalSize;
	private int _dataSentSize;
	private int _method;
	private String _data;
	private HttpContext _httpContext;
	
	/**
	 * The constructor for the class.
	 * 
	 * @param url				The URL to send.
	 * @param method			The method used to send: 1 for GET, 2 for POST
	 * @throws IllegalArgumentException 	If the method is neither GET nor POST
	 */
	public InternetConnection(String url, int method) throws IllegalArgumentException{
		// Only GET and POST are accepted; useGET and usePOST rely on this.
		if((method!=GET)&&(method!=POST)){
			throw new IllegalArgumentException("Connection type not supported. Use either GET or POST.");
		}
		this._url=url;
		this._method=method;
		_properties=new HashMap<String, String>();
		_httpContext = new BasicHttpContext();
		if(useGET()){
			_httpMessage= new HttpGet(url);
		}else{
			_httpMessage= new HttpPost(url);
		}
	}
	
	public void setProperty(String key, String value){
		_properties.put(key,value);
	}	
	/**
	 * This method is used to register a class derived from
	 * IHttpListener so that event callbacks can be sent from
	 * the InternetConnection class.
	 * 
	 * @param listener			The class implementing the IHttpListener interface
	 */

	public void setListener(IHttpListener listener) {
		_listener = listener;
	}	
  	/**
	 * This method is called to start the connection on 
	 * its own thread.
	 * 								
	 * @param data			The message to send; for GET it is appended
	 * 						to the URL as the query string
	 */
	public void send(String data) {
		_data=data;
		_dataTotalSize=getDataSize(data);
		_dataSentSize=0;
		Thread t= new Thread(this);
		t.start();
	}
	
	private int getDataSize(String message){
		int size=0;
		if(useGET()){
			// GET has no body, so size is a fixed 1 to keep the progress ratio defined.
			size=1;
		}else{
			byte []data=UTFEncoder.UTF8Encode(message);
			size=data.length;
		}
		return size;
	}
	public void run() {	
		HttpClient http = null;	
		String msg=_data; 
		boolean error=false;
		try {
			http= new DefaultHttpClient();	
			HttpParams params= new BasicHttpParams();
			params.setParameter("msg",msg);
			if(useGET()){
				// For GET the request is rebuilt here, replacing the one made in the constructor,
				// so the data ends up as the query string after "?"; it is appended as given, with
				// no URL encoding.
				_httpMessage= new HttpGet(_url+"?"+msg);
			}else{
				// For POST the data is the request body, UTF-8 encoded as getDataSize counts it.
				((HttpPost)_httpMessage).setEntity(new ByteArrayEntity(UTFEncoder.UTF8Encode(msg)));
			}
			// Headers set through setProperty are applied only now, so they must be set before
			// send() starts the thread.
			setAttributes(_httpMessage);
			HttpResponse responseReceived=null;
			if(usePOST()){
				responseReceived = http.execute((HttpPost)_httpMessage, _httpContext);
			}else{//Can add more methods
				responseReceived = http.execute((HttpGet)_httpMessage, _httpContext);
			}
			_dataSentSize=_dataTotalSize;
			readData(responseReceived);
			// The listener has already been notified by readData, so this pause only delays the
			// end of the thread.
			Thread.sleep(FINISH_CONNECTION_TIME); //wait in order to get all variables filled or updated
		} catch (IOException e1) {
			_exception=e1;
			error=true;
			e1.printStackTrace();
		}catch(Exception ex){
			_exception=ex;
			error=true;
			ex.printStackTrace();
		}finally{
			// Releases the connection, also when a response body was not read.
			if(http!=null){
				http.getConnectionManager().shutdown();
			}
		}
		if(error){
			// Only exceptions reach the listener from here; a null listener would throw on this
			// thread instead.
			_listener.notifyHttpResponse(STATUS_CONNECTION_ERROR, 0,_exception.toString());
		}
	}
	private void readData(HttpResponse response) throws IOException{
		int responseCode= response.getStatusLine().getStatusCode();
		switch(responseCode){
			case SERVER_CODE_OK:
			    InputStream instream = response.getEntity().getContent();
			    String httpResponse= convertStreamToString(instream);
			    // Closing the input stream will trigger connection release
			    instream.close();
			    // Progress is reported only once, as 100 of 100, after the whole body has been
			    // read.
			    _listener.dataDownloaded(100, 100);
				_listener.notifyHttpResponse(STATUS_OK, responseCode, httpResponse);
				break;
			default:
				// Any status other than 200, including redirects and other 2xx, is reported as
				// code 3 with an empty body.
				_listener.notifyHttpResponse(STATUS_SERVER_ERROR,responseCode,"");
				break;
		}
	}
	 private String  convertStreamToString(InputStream is) throws IOException
	 
	 { 
	 /* 
	 * To convert the InputStream to String we use the 
	 * BufferedReader.readLine() method. We iterate until the BufferedReader 
	 * return null which means there's no more data to read. Each line will 
	 * appended to a StringBuilder and returned as String. 
	 */ 
		 try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null)	{ 
			   // Line endings are normalized to "\n" and a trailing one is always added, so
			   // "a\r\nb" becomes "a\nb\n".
			   sb.append(line + "\n"); 
			} 
			is.close(); // now it's safe to close
			return sb.toString();
		} catch (IOException e) {
			Log.e("InternetConnection", "Error converting InputStream to String."); 
			// A read error is reported to the listener as a failed connection.
			throw e;
		}
	 }
	 
	private void waitIter(int num){
		int temp=0;
		for(int i=0; i< num; i++){
			temp+=1;
		}
	}
	public Exception getError() {
		return _exception;
	}
	public int getTotalProgress() {
		return _dataTotalSize;
	}
	public int getSendProgress() {
		// 0 after send(), and getTotalProgress once the request has been sent.
		return _dataSentSize;
	}
	private void setAttributes(AbstractHttpMessage httpMessage){
		Set<String> keys=_properties.keySet();
		for(String key : keys)
		{
			String value=_properties.get(key);
			httpMessage.setHeader(key, value);
		}
	}
	private boolean useGET(){
		return _method==GET;
	}	
	private boolean usePOST(){
		return _method==POST;
	}

}

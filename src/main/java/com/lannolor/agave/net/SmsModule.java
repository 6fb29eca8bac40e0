/*
 * Sends text messages through the platform SmsManager and passes send results and incoming
 * messages to one registered ISMSListener. openClient registers a receiver for the "SMS_SENT"
 * broadcast that send requests, so send results reach the listener only while that receiver is
 * registered, until closeClient. openServer registers a receiver for incoming SMS broadcasts, and
 * closeServer removes it. Both receivers read the listener field when each event arrives and skip
 * the callback when it is null.
 */
package com.lannolor.agave.net;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.gsm.SmsManager;
import android.telephony.gsm.SmsMessage;
import android.util.Log;

import com.lannolor.agave.ISMSConnection;
import com.lannolor.agave.Main;

import java.util.ArrayList;

/**
 * This module provides SMS capabilities to the application, so it can send and receive SMS.
 */
public class SmsModule implements ISMSConnection{
	private BroadcastReceiver _inReceiver;
	private BroadcastReceiver _outReceiver = new OutgoingReceiver();
	private ISMSListener _listener;
	
	
	/**
	 * Builds one SmsMessage from each PDU in the broadcast extras and calls notifySmsReceived once
	 * per PDU. A message that came in several parts therefore reaches the listener as several
	 * calls, each with the same sender.
	 */
	private class IncomingReceiver extends BroadcastReceiver{
		
	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	Log.i("IncomingReceiver", "message received");
	    	if(_listener!=null){
	    		//---get the SMS message passed in---
		        Bundle bundle = intent.getExtras();        
		        SmsMessage[] msgs = null;
		        String address, str;
		        if (bundle != null)
		        {
		            //---retrieve the SMS message received---
		            Object[] pdus = (Object[]) bundle.get("pdus");
		            msgs = new SmsMessage[pdus.length];            
		            for (int i=0; i<msgs.length; i++){
		                msgs[i] = SmsMessage.createFromPdu((byte[])pdus[i]);                
		                address =msgs[i].getOriginatingAddress();
		                str = msgs[i].getMessageBody().toString();             
			    		_listener.notifySmsReceived(address, str);
		            }
		        }    		
	    	}
	    }
	}
	
	/**
	 * Turns the result code that the platform sets on the sent broadcast into an ISMSListener
	 * constant. No-service and radio-off both become SEND_ERROR_IO, and a null PDU becomes
	 * SEND_ERROR_ILLEGAL_ARGUMENT.
	 */
	private class OutgoingReceiver extends BroadcastReceiver{
		@Override
	    public void onReceive(Context context, Intent intent) {
         	Log.i("OutgoingReceiver", "message sent");
         	if(_listener!=null){
         		String result="SMS sent";
	    		int resultCode=ISMSListener.SEND_OK;
	    		switch (getResultCode())
	    		{
	    			case Activity.RESULT_OK:
	    				result = "SMS sent";	
	    				resultCode=ISMSListener.SEND_OK;
	    				break;
	    			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
	    				result =  "SMS generic failure";
	    				resultCode=ISMSListener.SEND_ERROR_GENERIC;
	    				break;
	    			case SmsManager.RESULT_ERROR_NO_SERVICE:
	    				result =  "SMS no service";
	    				resultCode=ISMSListener.SEND_ERROR_IO;
	    				break;
	    			case SmsManager.RESULT_ERROR_NULL_PDU:
	    				result =  "SMS null PDU";
	    				resultCode=ISMSListener.SEND_ERROR_ILLEGAL_ARGUMENT;
	    				break;
	    			case SmsManager.RESULT_ERROR_RADIO_OFF:
	    				result =  "SMS radio off";
	    				resultCode=ISMSListener.SEND_ERROR_IO;
	    				break;
	    			default:
	    				// unknown result codes are not reported
	    				return;
	    			}
	    		// The second argument is the text description chosen above, such as "SMS radio
	    		// off", not a phone number.
	    		_listener.notifySmsSent(resultCode, result);	    		
         	}
		}		
	}
    public SmsModule(){
    	
    }
    /**
     * registers the receiver for the results of sent SMS
     */
	public void openClient() {
		//---when the SMS has been sent---
		Main.context.registerReceiver(_outReceiver, new IntentFilter("SMS_SENT"));
	}
	public void closeClient() {
		Main.context.unregisterReceiver(_outReceiver);
	  }
	/**
	 * Only senders holding the BROADCAST_SMS permission can deliver to this receiver. The receiver
	 * is kept in _inReceiver so closeServer can unregister it.
	 */
	public void openServer(int port) {
		//---when the SMS has been received---
		_inReceiver = new IncomingReceiver();	
        Main.context.registerReceiver(_inReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"),
        		"android.permission.BROADCAST_SMS", null);        
        Log.i("openServer", "sms listener registered");
	}
	public void closeServer() {
		// Skips the unregister when openServer has never run and no receiver exists.
		if(_inReceiver!=null){
			Main.context.unregisterReceiver(_inReceiver);
		}
	}
	public void setSecurityPermission(boolean perm) {
		// TODO  Error handling
	}
	public void send(String number, int outgoingPort, String data) {
		// TODO Error handling
		Log.i("SMS", "sending");
		String SENT = "SMS_SENT";
		String DELIVERED = "SMS_DELIVERED";

		// The SMS_SENT action matches the filter registered in openClient, which is how a send
		// result gets to OutgoingReceiver.
		PendingIntent sentPI = PendingIntent.getBroadcast(Main.context, 0,new Intent(SENT), 0);
		ArrayList<PendingIntent> sentList= new ArrayList<PendingIntent>();
		sentList.add(sentPI);
		PendingIntent deliveredPI = PendingIntent.getBroadcast(Main.context, 0,
		new Intent(DELIVERED), 0);
		ArrayList<PendingIntent> deliveredList= new ArrayList<PendingIntent>();
		deliveredList.add(deliveredPI);
		//---send an SMS---
		SmsManager sms = SmsManager.getDefault();
		// divideMessage splits the text into parts that each fit one SMS, and the parts go out
		// together as one multipart message.
		ArrayList<String> smstext= sms.divideMessage(data);
		sms.sendMultipartTextMessage(number, null, smstext, sentList, deliveredList);
	}
	public void setListener(ISMSListener listener) {
		this._listener=listener;
	}
	public Exception getErrorInfo() {
		return null;
	}

}

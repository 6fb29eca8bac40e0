package com.lannolor.agave.net;

/**
 * Interface to be implented to communicate SMS events to other modules.
 * @see ISMSConnection
 */
public interface ISMSListener{
	/**
	 * Result codes passed as the first argument of notifySmsSent; SmsModule maps both no-service
	 * and radio-off to SEND_ERROR_IO.
	 */
	public static final int SEND_OK = 1;
	public static final int SEND_ERROR_GENERIC = 2;
	/**
	 * Modify application's configuration in order to allow security permissions 
	 * to send SMS messages
	 * */
	public static final int SEND_ERROR_SECURITY = 3;
	/**
	 * SmsModule never reports this code, nor SEND_ERROR_NULLPOINTER.
	 */
	public static final int SEND_ERROR_INTERRUPTED= 4;
	public static final int SEND_ERROR_ILLEGAL_ARGUMENT = 5;
	public static final int SEND_ERROR_IO = 6;
	public static final int SEND_ERROR_NULLPOINTER = 7;
	
	/**
	 * Implemented by a module to receive SMS events from another module.
	 * This gives you the ability to handle each return type accordingly.
	 * @see ISMSConnection
	 * @param result Possible results include
	 * <UL>
	 * <LI> SEND_OK A message was sent to the SMSC
	 * <LI> SEND_ERROR_GENERIC and exception was thrown.
	 * <LI> SEND_ERROR_SECURITY A security exception was thrown due to the lack of correct permissions
	 *(Change application permissions configuration in phone)
	 * </UL>
	 * @param destPhoneNumber Description of the send result
	 */
	public void notifySmsSent(int result, String destPhoneNumber);
	/**
	 * Called once per PDU in the received broadcast, so a multipart message arrives as several
	 * calls.
	 */
	public void notifySmsReceived(String senderPhoneNumber, String message);
}

package com.lannolor.agave.system.sound;

/** Extension interface to allow system specific sound classes
 * to communicate with the MainLogic class.
 *  */
public interface ISoundListener {	
	
	/** 
	 * Notifies the game to restart the same audio,
	 * auto-play only
	 */
	public static final int EVENT_RESTART = 1;

	/** 
	 * Notifies the game it can play audio again.
	 */
	public static final int EVENT_PLAYER_AVAILABLE = 2;

	/** 
	 * Notifies the game it can't play audio.
	 */
	public static final int EVENT_PLAYER_UNAVAILABLE = 3;


	
	
	/** 
	 * Notification of some events happening in the 
	 * sound player. Respond to the events by enabling/disabling
	 * audio accordingly.
	 * 
	 * @param value 		event type @see ISoundListener.EVENT_RESTART
	 * 									@see ISoundListener.EVENT_PLAYER_AVAILABLE
	 * 									@see ISoundListener.EVENT_PLAYER_UNAVAILABLE	
	 * */
	public void notifySound(int value);
}

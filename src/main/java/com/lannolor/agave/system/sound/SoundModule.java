package com.lannolor.agave.system.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.lannolor.agave.IReader;
import com.lannolor.agave.ISound;
import com.lannolor.agave.Main;

/**
 * The interface takes care of codebase file to Android resource mapping.
 * Android resources are specified in string array fileNames
 * and instructions for their handling in int array params.
 *  
 *  
*/

public class SoundModule implements ISound {

	private MediaPlayer player;
	
	/** active audio index */
	private int currAudio;

	/** is audio opted to be played */
	private boolean audio;

	/** volume of audio */
	private float volumePercent;

	private String[] fileNames;

	private int params;
	
	
	/**
	 * Stores the resource names and parameters.
	 */
	public SoundModule(String[] fileNames, int params) {
		this.fileNames = fileNames;
		this.params = params;
	}


	public void buffer(int[] audioIndices) {
		// NO-OP
	}


	public void change(int audioId, int loop, boolean fade) {
		// stops current audio, and plays the one with index audioId
		stop(true);
		play(audioId, loop);
	}

	/**
	 * Plays requested audio
	 * 
	 * @param id 	index of the audio in fileNames, -1 for none
	 * @param loop 	not used, the audio always loops
	 * */
	private void play(int id, int loop) {
		// currAudio is recorded even when audio is disabled, so getCurrAudio reports the requested
		// track even if nothing is playing.
		currAudio = id;
		if (audio) {
			if (id != -1) {
				int audioId = Main.getResId(fileNames[id]);
				// A new MediaPlayer is created on every play. stop() releases the earlier one.
				player = MediaPlayer.create(Main.context, audioId);

				AudioManager mgr = (AudioManager)Main.context.getSystemService(Context.AUDIO_SERVICE);
				float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
				float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				float volume = streamVolumeCurrent / streamVolumeMax;
				// This is the same scaling as the effects player: volumePercent is 0..100 times
				// the current/max stream ratio, capped at 0.99.
				volume = Math.min(0.99f, (volumePercent * volume / 100f));


				// Looping is always forced on, whatever the loop argument says.
				player.setLooping(true);
				player.setVolume(volume,volume);
				player.start();
			}
		}
	}


	/** 
	 * Stops playing an audio.
	 * 
	 * @param userStop		not used in this case
	 */
	private void stop(boolean userStop) {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}



	public void enable(boolean value) {
		this.audio = value;
	}

	public int getCurrAudio() {
		return currAudio;
	}

	public void init(String[] names, IReader reader, int settings) {
		this.fileNames = names;
		this.params = settings;
	}

	public boolean isEnabled() {
		return audio;
	}

	public void pause() {
		// NO-OP
	}

	public void resume() {
		// NO-OP
	}

	public void setBuffering(boolean enable) {
		// NO-OP
	}

	public void setListener(ISoundListener observer) {
		// NO-OP
	}

	public void setVolume(int volume) {
		// The int value is stored as a percentage and divided by 100 when playing. A new value
		// affects only tracks started after this call.
		volumePercent = volume;		
	}

}

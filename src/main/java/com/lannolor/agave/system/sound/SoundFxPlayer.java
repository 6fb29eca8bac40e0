/*
 * Plays short sound effects through an Android SoundPool on the music stream: addFx loads a
 * resource and maps a caller-chosen id to the pool's sample id, and play looks that id up and
 * plays it at a volume scaled by the stream level and a percentage.
 */
package com.lannolor.agave.system.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * A SoundFxPlayer is able to play predefined Sound Effects.
 * It uses the Android SoundPool for this purpose.
 */
public class SoundFxPlayer {

	private Context _context;
	private SoundPool _soundPool;
	private boolean _enabled;
	private float _volumePercent;
	private HashMap _soundsMap;

	
	
	public SoundFxPlayer(Context context,int maxStreams,int quality) {
		super();
		this._context = context;
		this._soundPool = new SoundPool(maxStreams,AudioManager.STREAM_MUSIC,quality);
		this._soundsMap = new HashMap();
	}

	
	public void addFx(int id,int resid) {
		// SoundPool.load returns the pool's sample id, which is stored under the caller's id.
		_soundsMap.put(new Integer(id), new Integer(_soundPool.load(_context, resid, 1)));
	}

	
	public void enable(boolean value) {
		this._enabled = value;
	}


	public boolean isEnabled() {
		return this._enabled ;
	}

	
	public void setVolume(float percent) {
		this._volumePercent = percent;
	}
	
	
	public void play(int sound) {
		play (sound, 1.0f);
	}
	
	public void play(int sound,float fSpeed) {
		
		AudioManager mgr = (AudioManager)_context.getSystemService(Context.AUDIO_SERVICE);
		float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volume = streamVolumeCurrent / streamVolumeMax;
		// With the stream at 10 of 15 and a percent of 60, volume is 0.6 × 0.667 ≈ 0.4. The result
		// is capped at 0.99. The percent stays 0 until setVolume is called.
		volume = Math.min(0.99f, (this._volumePercent * volume / 100f));

		// addFx must have been called for this id first, or the cast value is null and unboxing
		// throws.
		int id = ((Integer)_soundsMap.get(new Integer(sound))).intValue();
		_soundPool.play(id, volume, volume, 1, 0, fSpeed);
	}


	
}

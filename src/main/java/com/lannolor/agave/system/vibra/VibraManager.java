package com.lannolor.agave.system.vibra;

import com.lannolor.agave.IVibra;

/**
 * Vibration manager that only keeps the enabled flag;
 * no vibration is performed.
 */

public class VibraManager implements IVibra
{
	
	
	
	private boolean _vibra;

	/** Creates the manager with vibration disabled */
	public VibraManager() {
		
		// The flag starts false, so isEnabled reports false until enable(true) is called.
		this.enable(false);
	}

	
	public void enable(boolean vibra) {
		this._vibra = vibra;
	}


	public boolean isEnabled() {
		return this._vibra;

	}

	/*******
	 * Does nothing; vibration is not supported.
	 */
	@Override
	public void vibrate(int milliSeconds) {
		// With vibration enabled this still returns without doing anything.
		try {
			if (!_vibra)
				return;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}

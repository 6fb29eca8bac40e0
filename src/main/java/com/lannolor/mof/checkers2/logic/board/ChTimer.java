package com.lannolor.mof.checkers2.logic.board;

/**
 * Measures game time in milliseconds, leaving out the time spent paused.
 */
public class ChTimer {

	private long startTime;
	
	private long stopTime;
	
	private long pauseTime;
	
	private long timeInPause;
	
	private boolean stopped=true;
	
	private boolean paused = false;
	
	
	/**
	 * starting this timer
	 */
	public void startTimer()
	{
		startTime=System.currentTimeMillis();
		this.stopped=false;
		// A pause taken while the timer was stopped ends here.
		this.paused=false;
	}
	
	/**
	 * stopping this timer
	 */
	public void stopTimer()
	{
		stopTime=System.currentTimeMillis();
		this.stopped=true;
	}
	
	/**
	 *returns if timer is stopped 
	 * @return
	 */
	public boolean isStopped() {
		return stopped;
	}
	
	/**
	 * return if this timer is paused
	 * @return
	 */
	public boolean isPaused() {
		return paused;
	}
	
	/**
	 * pause this timer
	 *
	 */
	public void pauseTimer() {
		if(!paused) {
			paused = true;
			pauseTime = System.currentTimeMillis();
			
		}
	}
	
	/**
	 * unpause this timer
	 *
	 */
	public void unpauseTimer() {
		// A pause only counts once the timer is running; unpausing a stopped timer keeps it
		// paused.
		if(!stopped && paused) {
			timeInPause += System.currentTimeMillis() - pauseTime;
			paused = false;
			
		}
	}
	
	/**
	 * resets this timer
	 */
	public void resetTimer() {
		startTime = 0;
		timeInPause = 0;
		paused = false;
	}
	/**
	 * returns the string representation of this timer (eg: 00:05)
	 * @return
	 */
	public String getStringTimer()
	{
		if (startTime == 0) {
			return"00:00";
		}
		StringBuffer sb = new StringBuffer();
		long endTime = this.stopped?stopTime:this.paused?pauseTime:System.currentTimeMillis();
		// Time spent paused is subtracted, e.g. 125000 ms elapsed with 5000 ms paused gives 02:00;
		// while paused the time stays where the pause began.
		long t = endTime - startTime - timeInPause;
		
		int min = (int)(t/(1000*60));
		int sec = (int)(t/(1000) % 60);
		
		if(min<10)
		sb.append("0").append(min);
		else sb.append(min);
		
		sb.append(":");
		
		if(sec<10)
			sb.append("0").append(sec);
		else sb.append(sec);
		
		return sb.toString();
	}

	/**
	 * returns the measured time in seconds
	 * @return
	 */
	public int getSeconds() {
		// Uses stopTime, so the value is only meaningful once the timer has been stopped.
		return (int)((stopTime - startTime - timeInPause)/1000);
	}

}

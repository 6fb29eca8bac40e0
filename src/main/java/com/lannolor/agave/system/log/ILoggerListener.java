/*
 * Callback that receives a log message together with the Logger it came from.
 */
package com.lannolor.agave.system.log;

public interface ILoggerListener {
	void notifyMessage(String message, Logger log);
}

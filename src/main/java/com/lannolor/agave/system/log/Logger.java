package com.lannolor.agave.system.log;

import java.util.Calendar;
import java.util.Vector;

/**
 * To disable logging set the level to SILENT.
 * To change the log level to ERROR for example use the setLevel(Logger.ERROR) function.
 * The DEBUG, INFO, WARN, ERROR, FATAL, SILENT logging levels are declared as constants.
 */

public class  Logger {
	/**
	 * Debug logging level. Set this to see all the log messages that appear from debug() calls
	 */
	public static final int DEBUG = 0;
	/** 
	 * Info logging level. Set this to see all the log messages that appear from info() and debug() calls
	 */
	public static final int INFO 	= 1;
	/** 
	 * Warn logging level. Set this to see all the log messages that appear from warn(), info() and debug() calls
	 */
	public static final int WARN 	= 2;
	/** 
	 * Error logging level. Set this to see all the log messages that appear from error(), warn(), info() and debug() calls
	 */
	public static final int ERROR 	= 3;
	/** 
	 * Fatal logging level. Set this to see all the log messages that appear from fatal(), error(), warn(), info() and debug() calls
	 */
	public static final int FATAL 	= 4;
	/** 
	 * Silent logging level. Set this to disable all logging.
	 */
	public static final int SILENT 	= 5;
	
	/**
	 * Logs line by line. Logs will be in a format like: date [logging level] class - value
	 */
	public static final int FORMAT_CONSOLE = 0;
	/**
	 * Logs line by line with no class name.
	 */
	public static final int FORMAT_SHORT   = 1;
	/**
	 * Logs line by line with no class name, format only for short date.
	 */
	public static final int FORMAT_SHORT_DATE   = 2;
	/**
	 * Logs line by line with no class name, with full date as dd/mm/yyyy and time hh:mm:ss.
	 */
	public static final int FORMAT_FULL_DATE   = 3;
	
	/**
	 * Vector with listeners that want to be notified on each log message.
	 */
	private static Vector listeners = new Vector();
	
	// Member variables
	private int logLevel = DEBUG;
	/**
	 * Stays true in every code path shown, so setLevel and the level constructors always apply the
	 * level.
	 */
	private boolean allowOverwriteLevel = true;
	private boolean showClassName = true;
	private boolean showDate = true;
	private boolean showLogLevel = true;
	private boolean useTabulators = false;
	private boolean fullDate = false;
	private String className = null;


	/**
	 * Instances are made only through getLogger; defaults are DEBUG level with date, level and
	 * class name shown.
	 */
	private Logger(String className) {
		super();
		this.className = className;
	}

	/**
	 * Messages pass when the logger level is at or below the message level; INFO lets info, warn,
	 * error and fatal through.
	 */
	private Logger(String className, int level) {
		this(className);
		if (allowOverwriteLevel) {
			logLevel = level;
		}		
	}
	
	/**
	 * FORMAT_CONSOLE and unknown values keep the defaults from the field initializers.
	 */
	private Logger(String className, int level, int format){
		this(className, level);
		switch (format) {
		case FORMAT_SHORT  :
			showClassName = false;
			showDate = false;
			showLogLevel = false;
			useTabulators = false;
			break;
		case FORMAT_SHORT_DATE  :
			showClassName = false;
			showDate = true;
			showLogLevel = false;
			useTabulators = false;
			fullDate = false;
			break;
		case FORMAT_FULL_DATE  :
			showClassName = false;
			showDate = true;
			showLogLevel = false;
			useTabulators = false;
			fullDate = true;
			break;
		}
	}
	
	/**
	 * useTabulators keeps its default of false here.
	 */
	private Logger(String className, int level, boolean showClassName, boolean showDate, boolean fullDate, boolean showLogLevel) {
		this(className, level);
		this.showClassName = showClassName;
		this.showDate = showDate;
		this.fullDate = fullDate;
		this.showLogLevel = showLogLevel;
	}

	/**
	 * Method setLevel. You can set the logging level with this method
	 * @param level
	 */
	public void setLevel(int level) {
		if (allowOverwriteLevel) {
			logLevel = level;
		}
	}
	
	/**
	 * Method getLevel. Returns the current logging level
	 * @return int
	 */
	public int getLevel() {
		return logLevel;
	}
	
	/**
	 * Method getClassName. Returns the current logger class name
	 * @return String
	 */
	public String getClassName() {
		return className;
	}
	
	/**
	 * Method debug. 
	 * Prints a debug log message with the Object value
	 * @param object
	 */
	public void debug(Object object) {
		// Each method logs only when logLevel is at or below its own level, so SILENT, at 5,
		// blocks every one.
		if (logLevel <= DEBUG) {
			print(object,"DEBUG");
		}
	}
	
	/**
	 * Method debug. 
	 * Prints a debug log message with the string value
	 * @param value
	 */
	public void debug(String value) {
		if (logLevel <= DEBUG) {
			print(value,"DEBUG");
		}
	}
	
	/**
	 * Method debug. 
	 * Prints a debug log message with the string array value
	 * @param value
	 */
	public void debug(String[] value) {
		if (logLevel <= DEBUG) {
			print(value,"DEBUG");
		}
	}
	
	/**
	 * Method debug. 
	 * Prints a debug log message with the integer array value
	 * @param value
	 */
	public void debug(int[] value) {
		if (logLevel <= DEBUG) {
			print(value,"DEBUG");
		}	
	}
	
	/**
	 * Method debug. 
	 * Prints a debug log message with the boolean array value
	 * @param value
	 */
	public void debug(boolean[] value) {
		if (logLevel <= DEBUG) {
			print(value,"DEBUG");
		}
	}
	
	/**
	 * Method info. 
	 * Prints an INFO log message with the Object value
	 * @param object
	 */
	public void info(Object object) {
		if (logLevel <= INFO) {
			print(object,"INFO");
		}
	}
	
	/**
	 * Method info. 
	 * Prints a INFO log message with the string value
	 * @param value
	 */
	public void info(String value) {
		if (logLevel <= INFO) {
			print(value,"INFO");
		}
	}
	
	/**
	 * Method info. 
	 * Prints a INFO log message with the string array value
	 * @param value
	 */
	public void info(String[] value) {
		if (logLevel <= INFO) {
			print(value,"INFO");
		}
	}
	
	/**
	 * Method info. 
	 * Prints a INFO log message with the integer array value
	 * @param value
	 */
	public void info(int[] value) {
		if (logLevel <= INFO) {
			print(value,"INFO");
		}	
	}
	
	/**
	 * Method info. 
	 * Prints a INFO log message with the boolean array value
	 * @param value
	 */
	public void info(boolean[] value) {
		if (logLevel <= INFO) {
			print(value,"INFO");
		}
	}
	
	/**
	 * Method warn. 
	 * Prints a WARN log message with the Object value
	 * @param object
	 */
	public void warn(Object object) {
		if (logLevel <= WARN) {
			print(object,"WARN");
		}
	}
	
	/**
	 * Method warn. 
	 * Prints a WARN log message with the string value
	 * @param value
	 */
	public void warn(String value) {
		if (logLevel <= WARN) {
			print(value,"WARN");
		}
	}
	
	/**
	 * Method warn. 
	 * Prints a WARN log message with the string array value
	 * @param value
	 */
	public void warn(String[] value) {
		if (logLevel <= WARN) {
			print(value,"WARN");
		}
	}
	
	/**
	 * Method warn. 
	 * Prints a WARN log message with the integer array value
	 * @param value
	 */
	public void warn(int[] value) {
		if (logLevel <= WARN) {
			print(value,"WARN");
		}	
	}
	
	/**
	 * Method warn. 
	 * Prints a WARN log message with the boolean array value
	 * @param value
	 */
	public void warn(boolean[] value) {
		if (logLevel <= WARN) {
			print(value,"WARN");
		}
	}
	
	/**
	 * Method error. 
	 * Prints an ERROR log message with the Object value
	 * @param object
	 */
	public void error(Object object) {
		if (logLevel <= ERROR) {
			print(object,"ERROR");
		}
	}
	
	/**
	 * Method error. 
	 * Prints an ERROR log message with the string value
	 * @param value
	 */
	public void error(String value) {
		if (logLevel <= ERROR) {
			print(value,"ERROR");
		}
	}
	
	/**
	 * Method error. 
	 * Prints a ERROR log message with the string array value
	 * @param value
	 */
	public void error(String[] value) {
		if (logLevel <= ERROR) {
			print(value,"ERROR");
		}
	}
	
	/**
	 * Method error. 
	 * Prints an ERROR log message with the integer array value
	 * @param value
	 */
	public void error(int[] value) {
		if (logLevel <= ERROR) {
			print(value,"ERROR");
		}	
	}
	
	/**
	 * Method error. 
	 * Prints an ERROR log message with the boolean array value
	 * @param value
	 */
	public void error(boolean[] value) {
		if (logLevel <= ERROR) {
			print(value,"ERROR");
		}
	}
	
	/**
	 * Method fatal. 
	 * Prints a FATAL log message with the Object value
	 * @param object
	 */
	public void fatal(Object object) {
		if (logLevel <= FATAL) {
			print(object,"FATAL");
		}
	}
	
	/**
	 * Method fatal. 
	 * Prints a FATAL log message with the string value
	 * @param value
	 */
	public void fatal(String value) {
		if (logLevel <= FATAL) {
			print(value,"FATAL");
		}
	}
	
	/**
	 * Method fatal. 
	 * Prints a FATAL log message with the string array value
	 * @param value
	 */
	public void fatal(String[] value) {
		if (logLevel <= FATAL) {
			print(value,"FATAL");
		}
	}
	
	/**
	 * Method fatal. 
	 * Prints an FATAL log message with the integer array value
	 * @param value
	 */
	public void fatal(int[] value) {
		if (logLevel <= FATAL) {
			print(value,"FATAL");
		}	
	}

	/**
	 * Method fatal. 
	 * Prints a FATAL log message with the boolean array value
	 * @param value
	 */
	public void fatal(boolean[] value) {
		if (logLevel <= FATAL) {
			print(value,"FATAL");
		}
	}
	
	/**
	 * Method print. 
	 * Helper method that builds the log message from level, date and value
	 * @param value
	 * @param level
	 */
	private void print(Object value, String level) {
		// The line is built in buffer but not written or passed to listeners.
		StringBuffer buffer = new StringBuffer();
		if (showDate) {
			buffer.append(formatTime(System.currentTimeMillis(), fullDate));
			buffer.append(" ");
		}

		if (showLogLevel) {
			buffer.append("[");
			buffer.append(level);
			buffer.append("]");
			buffer.append(" ");
		}
		
		if (showClassName) {
			buffer.append(className);
			if (useTabulators) {
				buffer.append("\t");
			} else {
				buffer.append(" - ");
			}			
		}
		buffer.append(value);
	}
	
	/**
	 * Method print. 
	 * Helper method that builds the log message from level, date and value
	 * @param value
	 * @param level
	 */
	private void print(String value, String level) {
		StringBuffer buffer = new StringBuffer();
		if (showDate) {
			buffer.append(formatTime(System.currentTimeMillis(), fullDate));
			buffer.append(" ");
		}

		if (showLogLevel) {
			buffer.append("[");
			buffer.append(level);
			buffer.append("]");
			buffer.append(" ");
		}
		
		if (showClassName) {
			buffer.append(className);
			if (useTabulators) {
				buffer.append("\t");
			} else {
				buffer.append(" - ");
			}			
		}
		buffer.append(value);
	}
	
	/**
	 * The array overloads loop over the elements without building any output; a null array throws
	 * NullPointerException.
	 */
	private void print(String[] value, String level) {
		for (int i=0; i<value.length; i++) {
		}
	}
	
	private void print(int[] value, String level) {
		for (int i=0; i<value.length; i++) {
		}
	}
	
	private void print(boolean[] value, String level) {
		for (int i=0; i<value.length; i++) {
		}
	}

	/**
	 * Formats the current time, preceded by the date when fullDate is set.
	 * The milis argument is not used.
	 */
	public static String formatTime(long milis, boolean fullDate) {
		// Fields are not zero-padded, so 9:05:03 on 7 March reads "7/3/2024 9:5:3" with the date
		// shown; the month is shifted by one because Calendar counts from 0.
		Calendar cal = Calendar.getInstance();
		String date =  String.valueOf(cal.get(Calendar.DAY_OF_MONTH))
					+ "/"
					+ String.valueOf(cal.get(Calendar.MONTH) + 1)
					+ "/"
					+ String.valueOf(cal.get(Calendar.YEAR));
		String time = String.valueOf(cal.get(Calendar.HOUR_OF_DAY))
					+ ":"
					+ String.valueOf(cal.get(Calendar.MINUTE))
					+ ":"
					+ String.valueOf(cal.get(Calendar.SECOND));
		return fullDate ? date + " " + time : time;
	}
	
	/**
     * Method getLogger. 
     * Returns a Logger instance based on the given class name.
     * Creates the Logger object with default FORMAT_CONSOLE format
     * @param className
     * @return Logger
     */
	public static Logger getLogger(String className) {
		return new Logger(className);
	}
	
	/**
     * Method getLogger. 
     * Returns a Logger instance based on the given class name and level.
     * Creates the Logger object with default FORMAT_CONSOLE format
     * @param className
     * @param level
     * @return Logger
     */
	public static Logger getLogger(String className, int level) {
		return new Logger(className, level);
	}
	
	/**
     * Method getLogger. 
     * Returns a Logger instance based on the given class name, level and format.
     * @param className
     * @param level
     * @param format
     * @return Logger
     */
	public static Logger getLogger(String className, int level, int format) {
		return new Logger(className, level, format);
	}
	
	/**
     * Method getLogger. 
     * Returns a Logger instance based on the given class name, level and display options.
     * @param className
     * @param level
     * @param showClassName
     * @param showDate
     * @param fullDate
     * @param showLogLevel
     * @return Logger
     */
	public static Logger getLogger(String className, int level, boolean showClassName, boolean showDate, boolean fullDate, boolean showLogLevel) {
		return new Logger(className, level, showClassName, showDate, fullDate, showLogLevel);
	}
	
	public void freeMemory() {		 
	}
	
	public long getFreeMemory() {	
		// Runs the garbage collector first, so the figure reflects memory left after collection.
		Runtime.getRuntime().gc();
		return Runtime.getRuntime().freeMemory();
	}
	
}

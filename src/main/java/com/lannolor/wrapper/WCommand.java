package com.lannolor.wrapper;

/**
 * Represents a command.
 */
public class WCommand {
	
	/**
	 * ID of the simple command 
	 */
	static final int WCOMMAND_NONE = 100;
		
	/*
	 * Common Commands
	 */
	
	/**
	 * The id for 'Ok' of the simple command
	 */
	public static final int WCOMMAND_OK = 101;
	
	/**
	 * ID of the 'Cancel' of the simple command
	 */
	public static final int WCOMMAND_CANCEL = 102;
	
	/**
	 * ID of the 'Back' of the simple command
	 */
	public static final int WCOMMAND_BACK = 103;
	
	/**
	  * ID of the 'Next' of the simple command
	  */  
	public static final int WCOMMAND_NEXT = 104;
	
	/**
	  * ID of the 'Prev' of the simple command
	  */  
	public static final int WCOMMAND_PREV = 105;

  /**
   * ID of the 'Launch URL' command of the simple command
   */
  public static final int WCOMMAND_LAUNCH_URL = 106;
  
  /**
   * Id of the 'Send / Submit' command
   */
  public static final int WCOMMAND_SEND = 107;
  
	/**
	 * Command ids are the WCOMMAND_ constants, 100 to 107. Menu-type and list-type constants in
	 * WrapperMenuProvider use the 200 and 300 ranges, so the ranges do not overlap.
	 */
	public String name;
	public int id;
	
	/**
	 * Package-private, so commands can only be built inside this package.
	 */
	WCommand(String name, int id){
		this.name = name;
		this.id = id;
	}
}

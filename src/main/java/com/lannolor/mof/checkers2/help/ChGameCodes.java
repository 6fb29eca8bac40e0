/*
 * Collects a key sequence of the form star, digits, pound, and on pound sets the current match
 * number of the difficulty level from ChReportManagement when the digits read 1 to 13. The buffer
 * accepts digits only after it starts with '*', and onKeyEvent reports whether a key belonged to
 * this sequence.
 */
package com.lannolor.mof.checkers2.help;

import com.lannolor.mof.checkers2.algorithm.ChDifficultyLevel;
import com.lannolor.mof.checkers2.screen.game.report.ChReportManagement;

public class ChGameCodes
{

	/**
	 * Either empty, or '*' followed by the digits typed so far.
	 */
	private StringBuffer buffer;

	public ChGameCodes()
	{
		this.buffer = new StringBuffer();
	}

	/**
	 * Returns true for key codes 7 to 18 whether or not the buffer changed, and false for any
	 * other key so the caller can handle it.
	 */
	public boolean onKeyEvent( int keyCode )
	{
		switch( keyCode )
		{
			// digit keys 0-9
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
				// Digits typed before a star are dropped.
				if( buffer.length() > 0 ) addCode( keyCode );
				break;
			// star key
			case 17:
				System.out.println( "game code *" );
				// A second star while a code is in progress is ignored.
				if( buffer.length() == 0 ) buffer.append( "*" );
				break;
			// pound key
			case 18:
				System.out.println( "game code #" );
				doAction();
				break;
			default:
				return false;
		}
		return true;
	}

	private void addCode( int keyCode )
	{
		switch( keyCode )
		{
			case 7:
				buffer.append( "0" );
				break;
			case 8:
				buffer.append( "1" );
				break;
			case 9:
				buffer.append( "2" );
				break;
			case 10:
				buffer.append( "3" );
				break;
			case 11:
				buffer.append( "4" );
				break;
			case 12:
				buffer.append( "5" );
				break;
			case 13:
				buffer.append( "6" );
				break;
			case 14:
				buffer.append( "7" );
				break;
			case 15:
				buffer.append( "8" );
				break;
			case 16:
				buffer.append( "9" );
				break;
		}
	}

	/**
	 * Strips the leading '*': star, 1, 2, pound gives code '12' and match 12. Any other code, such
	 * as '0' or '14', changes nothing but still clears the buffer. An empty buffer returns early
	 * and stays empty.
	 */
	private void doAction()
	{
		if( buffer.length() == 0 ) return;

		String code = buffer.toString().substring( 1, buffer.toString().length() );
		ChDifficultyLevel difficultyLevel = ChReportManagement.getDifficultyLevel();

		System.out.println( "do action on code *" + code + "#" );

		if( code.equals( "1" ) ) difficultyLevel.initCurrentMatchNumber( 1 );
		else if( code.equals( "2" ) ) difficultyLevel.initCurrentMatchNumber( 2 );
		else if( code.equals( "3" ) ) difficultyLevel.initCurrentMatchNumber( 3 );
		else if( code.equals( "4" ) ) difficultyLevel.initCurrentMatchNumber( 4 );
		else if( code.equals( "5" ) ) difficultyLevel.initCurrentMatchNumber( 5 );
		else if( code.equals( "6" ) ) difficultyLevel.initCurrentMatchNumber( 6 );
		else if( code.equals( "7" ) ) difficultyLevel.initCurrentMatchNumber( 7 );
		else if( code.equals( "8" ) ) difficultyLevel.initCurrentMatchNumber( 8 );
		else if( code.equals( "9" ) ) difficultyLevel.initCurrentMatchNumber( 9 );
		else if( code.equals( "10" ) ) difficultyLevel.initCurrentMatchNumber( 10 );
		else if( code.equals( "11" ) ) difficultyLevel.initCurrentMatchNumber( 11 );
		else if( code.equals( "12" ) ) difficultyLevel.initCurrentMatchNumber( 12 );
		else if( code.equals( "13" ) ) difficultyLevel.initCurrentMatchNumber( 13 );
		buffer = new StringBuffer();
	}

}
